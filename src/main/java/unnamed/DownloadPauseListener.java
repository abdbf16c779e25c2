package unnamed;

/**
 * Called on the main thread when a request has paused.
 */
public interface DownloadPauseListener {

    /**
     * Takes no arguments; it belongs to the request it was set on.
     */
    void onPause();
}
