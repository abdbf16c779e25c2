/*
 * Records one download run's outcome as three flags and an error; each setter writes its one
 * field, and the public fields can also be read or written directly.
 */
package unnamed;

/**
 * The outcome of one DownloadRunnable.download(): completed, paused, cancelled or an error.
 */
public class TaskResult {

    public boolean completed;
    public boolean paused;
    public boolean cancelled;
    public DownloadError error;

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    public void setError(DownloadError error) {
        this.error = error;
    }
}
