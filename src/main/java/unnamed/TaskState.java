package unnamed;

/**
 * The state of one download request. Nothing in the app cancels, but DownloadRunnable checks
 * CANCELLED and DownloadRequest reports it.
 */
public enum TaskState {
    /**
     * Reordering these constants changes their ordinal() and compareTo results.
     */
    QUEUED,
    RUNNING,
    PAUSED,
    CANCELLED
}
