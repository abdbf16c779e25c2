/*
 * Runs one download on a worker thread. It reads any saved progress record for the task, prepares
 * a connection, and uses the status code to decide whether to resume or restart. It then copies
 * the body into a file sink in 4 KB chunks, posting progress and, for resumable downloads,
 * periodically storing the byte count. The task's state is polled between stages and after every
 * chunk, so a cancel or pause takes effect at the next check and yields a TaskResult flagged
 * accordingly. The connection, streams, status code and ETag live in fields shared by the helpers,
 * and closeStreams in the finally block releases them on every exit.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

public class DownloadRunnable {

    /**
     * The request being served; its state is polled repeatedly to honour cancel and pause.
     */
    public final DownloadRequest task;
    public HttpConnection connection;
    public InputStream inputStream;
    public FileSink outputStream;
    public String filePath;
    public String etag;
    public long totalBytes;
    public boolean resumable;
    public int responseCode;
    /**
     * Both start at zero, so the first time check always passes; a resumed task already holding 1
     * MB passes the 64 KB check on its first chunk too and flushes at once.
     */
    public long lastSaveTime, lastSaveBytes;
    public ProgressHandler progressHandler;

    public DownloadRunnable(@NonNull final DownloadRequest task) {
        this.task = task;
    }

    @NonNull
    public static DownloadRunnable create(@NonNull final DownloadRequest task) {
        return new DownloadRunnable(task);
    }

    @NonNull
    @WorkerThread
    public TaskResult download() {
        TaskResult result = new TaskResult();
        // Checked before any I/O, so a task cancelled or paused while queued returns without
        // touching the network or disk.
        if (task.getState() == TaskState.CANCELLED) {
            result.setCancelled(true);
            return result;
        }

        if (task.getState() == TaskState.PAUSED) {
            result.setPaused(true);
            return result;
        }
        try {
            // Created only when a listener is set; notifyProgress skips posting while this is
            // null.
            if (task.getOnProgressListener() != null) progressHandler = new ProgressHandler(task.getOnProgressListener());
            this.filePath = DownloadUtils.buildFilePath(task.getDirPath(), task.getFileName());

            DownloadInfo downloadInfo;
            File outputFile = new File(this.filePath);
            downloadInfo = getDownloadInfo();
            if (downloadInfo != null) {
                // A saved record counts only if the partial file still exists; otherwise the
                // record is deleted and the counters are zeroed, so the download starts from byte
                // 0.
                if (outputFile.exists()) {
                    task.setTotalBytes(downloadInfo.getTotalBytes());
                    task.setDownloadedBytes(downloadInfo.getDownloadedBytes());
                } else {
                    removeDownloadInfo();
                    task.setDownloadedBytes(0);
                    task.setTotalBytes(0);
                    downloadInfo = null;
                }
            }

            connection = DownloadManager.getInstance().newConnection();
            connection.configure(task);

            if (task.getState() == TaskState.CANCELLED) {
                result.setCancelled(true);
                return result;
            }
 
            if (task.getState() == TaskState.PAUSED) {
                result.setPaused(true);
                return result;
            }
            // The value prepareConnection returns replaces the configured connection and is the
            // one queried from here on.
            connection = DownloadUtils.prepareConnection(connection, task);
            responseCode = connection.getResponseCode();
            // Kept both to compare with a saved record's ETag and to store in a new record.
            etag = connection.getHeader("ETag");

            // A restart has already removed the saved record, so the local copy is cleared; a new
            // record can then be saved below if the fresh answer is resumable.
            if (handleResponse(downloadInfo)) downloadInfo = null;

            // Any status outside 200-299, including one from a restarted request, becomes a server
            // error; for example, 404 returns at once and nothing is written.
            if (!isSuccessful()) {
                DownloadError error = new DownloadError();
                error.setServerError(true);
                result.setError(error);
                return result;
            }

            // Only 206 marks the download resumable. Any other 2xx means the body starts at byte
            // 0, so a leftover partial file is deleted before writing, and restored counters and a
            // saved record no longer hold.
            updateResumable();
            if (!resumable) {
                if (downloadInfo != null) removeDownloadInfo();
                task.setDownloadedBytes(0);
                task.setTotalBytes(0);
            }
            totalBytes = task.getTotalBytes();

            if (!resumable) deleteOutputFile();
            // A restored record supplies the total when resuming; a zero total, as after a
            // restart, is filled from the response's content length.
            if (totalBytes == 0) {
                totalBytes = connection.getContentLength();
                task.setTotalBytes(totalBytes);
            }

            // A new record is saved only for a fresh resumable start; a restored record is kept
            // and later updated through flushFile.
            if (resumable && downloadInfo == null) saveDownloadInfo();

            if (task.getState() == TaskState.CANCELLED) {
                result.setCancelled(true);
                return result;
            }
            if (task.getState() == TaskState.PAUSED) {
                result.setPaused(true);
                return result;
            }

            task.markRunning();

            inputStream = connection.getInputStream();
            final byte[] buffer = new byte[4096];

            // The file, and any missing parent directories, are created before the sink opens; if
            // mkdirs returns false, the file is not created here.
            if (!outputFile.exists()) {
                if (outputFile.getParentFile() != null && !outputFile.getParentFile().exists()) {
                    if (outputFile.getParentFile().mkdirs())
                        outputFile.createNewFile();
                } else {
                    outputFile.createNewFile();
                }
            }

            this.outputStream = FileSinkFactory.openSink(outputFile);
            
            // A resume continues at the restored offset; for example, 300000 stored bytes means
            // seek(300000), and the next chunk lands right after them.
            if (resumable && task.getDownloadedBytes() != 0)
                this.outputStream.seek(task.getDownloadedBytes());
            if (task.getState() == TaskState.CANCELLED) {
                result.setCancelled(true);
                return result;
            }
 
            if (task.getState() == TaskState.PAUSED) {
                result.setPaused(true);
                return result;
            }

            int bytesCopied;
            while ((bytesCopied = inputStream.read(buffer, 0, buffer.length)) != -1) {
                this.outputStream.write(buffer, 0, bytesCopied);
                // The counter advances before the progress post and the possible flush, so both
                // see the bytes just written.
                task.setDownloadedBytes(task.getDownloadedBytes() + bytesCopied);
                notifyProgress();
                flushIfDue(this.outputStream);
                if (task.getState() == TaskState.CANCELLED) {
                    result.setCancelled(true);
                    return result;
                }

                if (task.getState() == TaskState.PAUSED) {
                    // A pause flushes first so the stored byte count matches the file and a later
                    // run can resume from it; a cancel skips this.
                    flushFile(this.outputStream);
                    result.setPaused(true);
                    return result;
                }
            }
            final String fileName = DownloadUtils.buildFinalName(task.getDirPath(), task.getFileName());
            DownloadUtils.renameFile(filePath, fileName);
            result.setCompleted(true);

            // Nothing remains to resume after completion, so the record is dropped.
            if (resumable) removeDownloadInfo();

        } catch (final IOException | IllegalAccessException e) {
            // On an I/O or access failure, a non-resumable partial file is deleted; a resumable
            // one is kept along with its record.
            if (!resumable) deleteOutputFile();
            final DownloadError error = new DownloadError();
            error.setConnectionError(true);
            result.setError(error);
        } finally {
            // Runs on every exit, including the early returns.
            closeStreams(outputStream);
        }
        return result;
    }

      /**
       * Restarts from scratch on a 416 answer or a changed ETag: the record and file are removed,
       * the counters zeroed and a new connection prepared. It returns true when it restarted. Only
       * the status code is refreshed; the etag field keeps the first answer's value.
       */
      @WorkerThread
    public final boolean handleResponse(@Nullable DownloadInfo downloadInfo) throws IOException, IllegalAccessException {
        if (this.responseCode == 416 || this.isEtagChanged(downloadInfo)) {
            if (downloadInfo != null) removeDownloadInfo();
            deleteOutputFile();

            task.setDownloadedBytes(0);
            task.setTotalBytes(0);
 
            // The first answer's connection is closed before a new one takes its place.
            connection.close();
            connection = DownloadManager.getInstance().newConnection();
            connection.configure(task);
 
            connection = DownloadUtils.prepareConnection(connection, task);
            responseCode = connection.getResponseCode();

            return true;
        }

        return false;
    }

    /**
     * Counts as changed only when both the response and the saved record carry an ETag and the two
     * differ; a missing tag on either side means no change.
     */
    public final boolean isEtagChanged(@Nullable DownloadInfo downloadInfo) {
        return etag != null && downloadInfo != null && downloadInfo.getEtag() != null && !downloadInfo.getEtag().equals(etag);
    }

    public final void updateResumable() {
        this.resumable = this.responseCode == HttpURLConnection.HTTP_PARTIAL;
    }

    public final void deleteOutputFile() {
        final File output = new File(filePath);
        if (output.exists()) output.delete();
    }

    // Persists progress at most once per 64 KB and 2 seconds
    @WorkerThread
    public final void flushIfDue(@NonNull final FileSink file) {
        final long downloaded = task.getDownloadedBytes();
        final long now = System.currentTimeMillis();
        final long delta = downloaded - lastSaveBytes;
        final long tdelta = now - lastSaveTime;
         // Both limits must be exceeded: 70 KB after 1.5 s waits, while 70 KB after 2.5 s flushes;
         // with strict comparisons, exactly 65536 bytes does not trigger.
         if (delta > 64 * 1024 && tdelta > 2000) {
            flushFile(file);
            lastSaveBytes = downloaded;
            lastSaveTime = now;
        }
    }

    public final void notifyProgress() {
        if (task.getState() == TaskState.CANCELLED) return;

        if (progressHandler != null) {
            // Carries the task's counter together with the totalBytes fixed earlier in download().
            progressHandler.obtainMessage(1, new DownloadProgress(task.getDownloadedBytes(), totalBytes)).sendToTarget();
        }
    }

    /**
     * Each resource is closed in its own try, so one failure does not skip the rest; the sink is
     * flushed, which also records progress when resumable, before it is closed.
     */
    public final void closeStreams(FileSink outputStream) {
        if (connection != null) {
            try {
                connection.close();
            } catch (final Exception e) {
                e.printStackTrace();
            }
        }

        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (final IOException e) {
                e.printStackTrace();
            }
        }

        if (outputStream != null) {
            try {
                flushFile(outputStream);
            } catch (final Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (outputStream != null)
                        outputStream.close();
                } catch (final IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Stores a record keyed by task id, with the ETag and byte counts that a later run checks
     * before resuming.
     */
    public final void saveDownloadInfo() {
        final DownloadInfo downloadInfo = new DownloadInfo();
        downloadInfo.setId(task.getId());
        downloadInfo.setMimeType(task.getMimeType());
        downloadInfo.setEtag(etag);
        downloadInfo.setUrl(task.getUrl());
        downloadInfo.setFileName(task.getFileName());
        downloadInfo.setDownloadedBytes(task.getDownloadedBytes());
        downloadInfo.setTotalBytes(totalBytes);
        downloadInfo.setLastModified(System.currentTimeMillis());

        DownloadManager.getInstance().getDatabase().save(downloadInfo);
    }

    @WorkerThread
    public final void flushFile(@NonNull final FileSink file) {
        boolean success = true;
        try {
            file.flush();
        } catch (final IOException e) {
            success = false;
            e.printStackTrace();
        }
        if (success && resumable) {
            DownloadManager.getInstance().getDatabase().updateProgress(task.getId(), task.getDownloadedBytes(), System.currentTimeMillis());
        }
    }

    @Nullable
    public final DownloadInfo getDownloadInfo() {
        return DownloadManager.getInstance().getDatabase().get(task.getId());
    }

    public final void removeDownloadInfo() {
        DownloadManager.getInstance().getDatabase().remove(task.getId());
    }

    public final boolean isSuccessful() {
        return this.responseCode >= 200 && this.responseCode < 300;
    }
}
