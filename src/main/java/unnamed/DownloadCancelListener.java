package unnamed;

/**
 * Called on the main thread when a request was cancelled.
 */
public interface DownloadCancelListener {

    /**
     * Takes no arguments; it belongs to the request it was set on.
     */
    void onCancel();
}
