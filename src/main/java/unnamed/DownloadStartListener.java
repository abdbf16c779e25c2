package unnamed;

/**
 * Called on the main thread when a transfer begins.
 */
public interface DownloadStartListener {

    /**
     * Takes no arguments, so the listener must already know which transfer began.
     */
    void onStart();
}
