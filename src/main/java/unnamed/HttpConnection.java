/*
 * Wraps one HTTP exchange for a download: set up from a DownloadRequest, it gives the status code,
 * headers, content length and body stream, and can be closed.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * One HTTP exchange, as DownloadRunnable uses it.
 */
public interface HttpConnection {

    void configure(DownloadRequest request) throws IOException;

    int getResponseCode() throws IOException;

    String getHeader(String name);

    long getContentLength();

    InputStream getInputStream() throws IOException;

    void close();
}
