/*
 * A plain data holder: setters fill each field, and only the etag and the two byte counts have
 * getters. DownloadManager files each record under its id.
 */
package unnamed;

/**
 * The saved record of a resumable download: what was asked for and how many bytes are on disk.
 */
public class DownloadInfo {

    /**
     * The request's per-process id, which DownloadManager uses as the map key when saving.
     */
    public int id;
    public String mimeType;
    public String etag;
    public String url;
    public String fileName;
    /**
     * DownloadManager.updateProgress changes this field and lastModified together, leaving the
     * other fields as saved.
     */
    public long downloadedBytes;
    public long totalBytes;
    public long lastModified;

    public void setId(int id) {
        this.id = id;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public void setEtag(String etag) {
        this.etag = etag;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setDownloadedBytes(long downloadedBytes) {
        this.downloadedBytes = downloadedBytes;
    }

    public void setTotalBytes(long totalBytes) {
        this.totalBytes = totalBytes;
    }

    public void setLastModified(long lastModified) {
        this.lastModified = lastModified;
    }

    public String getEtag() {
        return etag;
    }

    public long getDownloadedBytes() {
        return downloadedBytes;
    }

    public long getTotalBytes() {
        return totalBytes;
    }
}
