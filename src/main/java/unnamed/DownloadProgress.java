package unnamed;

/**
 * One progress update: the bytes held so far and the file's total length.
 */
public class DownloadProgress {

    public final long currentBytes;
    /**
     * With currentBytes 1000 and totalBytes 4000, the download is at 25 %.
     */
    public final long totalBytes;

    public DownloadProgress(long currentBytes, long totalBytes) {
        this.currentBytes = currentBytes;
        this.totalBytes = totalBytes;
    }
}
