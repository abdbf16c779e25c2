package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Holds the engine's config and the records of resumable downloads. The records live in memory:
 * request ids are numbered per process, so a record kept across restarts would mean nothing.
 */
public class DownloadManager {

    /**
     * Created when the class loads; every caller shares it.
     */
    private static final DownloadManager INSTANCE = new DownloadManager();

    /** The config AudioDownloader.initialize gave, else the defaults. */
    public volatile DownloadConfig config = DownloadConfig.builder().build();

    /**
     * Concurrent, since the worker updates records while other threads may read them.
     */
    private final Map<Integer, DownloadInfo> records = new ConcurrentHashMap<>();

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    public HttpConnection newConnection() {
        // A new connection on every call; a connection is never shared between passes.
        return new DefaultHttpConnection();
    }

    /** The record store is this same instance. */
    public DownloadManager getDatabase() {
        return this;
    }

    public DownloadInfo get(int id) {
        return records.get(id);
    }

    public void save(DownloadInfo downloadInfo) {
        records.put(downloadInfo.id, downloadInfo);
    }

    /**
     * With no record for the id the update is dropped, not created.
     */
    public void updateProgress(int id, long downloadedBytes, long lastModified) {
        DownloadInfo downloadInfo = records.get(id);
        if (downloadInfo != null) {
            downloadInfo.setDownloadedBytes(downloadedBytes);
            downloadInfo.setLastModified(lastModified);
        }
    }

    public void remove(int id) {
        records.remove(id);
    }
}
