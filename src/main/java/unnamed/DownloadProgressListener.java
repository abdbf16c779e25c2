package unnamed;

/**
 * Called on the main thread after every block read.
 */
public interface DownloadProgressListener {

    /**
     * Runs once per block, so it should return quickly.
     */
    void onProgress(DownloadProgress progress);
}
