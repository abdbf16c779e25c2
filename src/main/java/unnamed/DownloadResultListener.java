package unnamed;

/**
 * Called on the main thread when a request has finished: completed, or failed with its error.
 */
public interface DownloadResultListener {

    /**
     * Called once the request has completed, with no error passed.
     */
    void onDownloadComplete();

    /**
     * Carries the error the request failed with.
     */
    void onError(DownloadError error);
}
