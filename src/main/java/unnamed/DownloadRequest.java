package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.net.URLConnection;

/**
 * One audio download: what to fetch, where to put it, its listeners and its state. run() does one
 * DownloadRunnable pass on the worker thread and reports the outcome on the main thread.
 */
public class DownloadRequest implements Runnable {

    public final String url;
    public final String dirPath;
    public final String fileName;
    /**
     * Package-private: set only by AudioDownloader.enqueue, and 0 until start runs.
     */
    int id;
    // Set by the main thread (pause, resume) and by the worker, so shared between threads.
    private volatile TaskState state = TaskState.QUEUED;
    /**
     * volatile, since the worker writes the byte counts and other threads read them.
     */
    private volatile long totalBytes;
    private volatile long downloadedBytes;
    /**
     * Set these before start; each one runs through the handler on the main thread.
     */
    private DownloadStartListener onStartListener;
    private DownloadPauseListener onPauseListener;
    private DownloadCancelListener onCancelListener;
    private DownloadProgressListener onProgressListener;
    private DownloadResultListener resultListener;
    /**
     * Made in start on the main looper, so every callback lands on the main thread whichever
     * thread called start.
     */
    private Handler handler;

    public DownloadRequest(String url, String dirPath, String fileName) {
        this.url = url;
        this.dirPath = dirPath;
        this.fileName = fileName;
    }

    /**
     * Returns itself; the constructor already holds everything.
     */
    public DownloadRequest build() {
        return this;
    }

    public void setOnStartListener(DownloadStartListener listener) {
        onStartListener = listener;
    }

    public void setOnPauseListener(DownloadPauseListener listener) {
        onPauseListener = listener;
    }

    public void setOnCancelListener(DownloadCancelListener listener) {
        onCancelListener = listener;
    }

    public void setOnProgressListener(DownloadProgressListener listener) {
        onProgressListener = listener;
    }

    /** Queues the request on the worker and returns its id for pause, resume and getStatus. */
    public int start(DownloadResultListener listener) {
        resultListener = listener;
        handler = new Handler(Looper.getMainLooper());
        // start resets the state even for a request that ran before, and each start gets a new id.
        state = TaskState.QUEUED;
        return AudioDownloader.enqueue(this);
    }

    public TaskState getState() {
        return state;
    }

    /** The progress listener, which DownloadRunnable wraps in a ProgressHandler; may be null. */
    public DownloadProgressListener getOnProgressListener() {
        return onProgressListener;
    }

    public String getUrl() {
        return url;
    }

    public String getDirPath() {
        return dirPath;
    }

    public String getFileName() {
        return fileName;
    }

    /** Guessed from the file name; it only goes into the saved record. */
    public String getMimeType() {
        // Null when the extension is not known.
        return URLConnection.guessContentTypeFromName(fileName);
    }

    public int getId() {
        return id;
    }

    public long getTotalBytes() {
        return totalBytes;
    }

    public void setTotalBytes(long totalBytes) {
        this.totalBytes = totalBytes;
    }

    public long getDownloadedBytes() {
        return downloadedBytes;
    }

    public void setDownloadedBytes(long downloadedBytes) {
        this.downloadedBytes = downloadedBytes;
    }

    /**
     * The transfer begins. Only a queued request moves on, so a pause that landed just before is
     * not overwritten; the read loop then stops at its first check.
     */
    public synchronized void markRunning() {
        if (state != TaskState.QUEUED) return;
        state = TaskState.RUNNING;
        // Posted, so onStart runs later on the main thread, outside this lock.
        handler.post(() -> {
            if (onStartListener != null) onStartListener.onStart();
        });
    }

    /**
     * synchronized with markRunning and requeue, so the check and the set act as one step. A
     * paused or finished request stays as it is.
     */
    synchronized void pause() {
        if (state == TaskState.QUEUED || state == TaskState.RUNNING) state = TaskState.PAUSED;
    }

    /** True when a paused request was queued again and must be submitted. */
    synchronized boolean requeue() {
        if (state != TaskState.PAUSED) return false;
        state = TaskState.QUEUED;
        return true;
    }

    /**
     * A resume that lands while the paused run is still ending queues a second run; when the
     * first run finished the request after all, the second finds it gone and does nothing.
     */
    @Override
    public void run() {
        // Also skips a request that was never enqueued or has already finished.
        if (!AudioDownloader.isLive(this)) return;
        // Blocks the worker until this pass ends, so the next queued request waits.
        final TaskResult result = DownloadRunnable.create(this).download();
        DownloadConfig config = DownloadManager.getInstance().config;
        if (config.isVerbose()) {
            // The line reads like "Download 3 paused at 1500/4000".
            Log.d(config.getTag(), "Download " + id + " " + (result.completed ? "completed" : result.paused ? "paused"
                    : result.cancelled ? "cancelled" : "failed") + " at " + downloadedBytes + "/" + totalBytes);
        }
        if (result.paused) {
            // A paused request stays live, so resume finds it.
            handler.post(() -> {
                if (onPauseListener != null) onPauseListener.onPause();
            });
            return;
        }
        // A finished request leaves the live map before its listener hears of it, so getStatus
        // is already null there.
        AudioDownloader.finish(this);
        // The lambda reads result, which is why it is final.
        handler.post(() -> {
            if (result.completed) {
                if (resultListener != null) resultListener.onDownloadComplete();
            } else if (result.cancelled) {
                if (onCancelListener != null) onCancelListener.onCancel();
            } else if (resultListener != null) {
                resultListener.onError(result.error);
            }
        });
    }
}
