package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * An HttpConnection on HttpURLConnection. The JVM's proxy settings decide where it connects.
 */
public class DefaultHttpConnection implements HttpConnection {

    /**
     * Null until configure runs; close copes with that.
     */
    public HttpURLConnection connection;

    /**
     * Always asks for the bytes after those already held (bytes=0- on a first run), so the server
     * answers 206 and DownloadRunnable can resume the file later.
     */
    @Override
    public void configure(DownloadRequest request) throws IOException {
        DownloadConfig config = DownloadManager.getInstance().config;
        connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
        connection.setConnectTimeout(config.getConnectTimeout());
        connection.setReadTimeout(config.getReadTimeout());
        // With 1500 bytes held the header reads bytes=1500-, asking for everything from offset
        // 1500.
        connection.setRequestProperty("Range", "bytes=" + request.getDownloadedBytes() + "-");
        // Connects here, so timeouts and connect failures come out of configure as IOException.
        connection.connect();
    }

    @Override
    public int getResponseCode() throws IOException {
        return connection.getResponseCode();
    }

    @Override
    public String getHeader(String name) {
        return connection.getHeaderField(name);
    }

    @Override
    public long getContentLength() {
        // -1 when the server sends no length.
        return connection.getContentLengthLong();
    }

    @Override
    public InputStream getInputStream() throws IOException {
        return connection.getInputStream();
    }

    @Override
    public void close() {
        if (connection != null) connection.disconnect();
    }
}
