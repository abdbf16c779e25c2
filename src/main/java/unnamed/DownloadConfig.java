/*
 * Holds download settings (two timeouts, a tag, an HTTP connection and a verbose flag), copied
 * once from a Builder whose constructor fills in defaults. Only the verbose flag has a chaining
 * setter; the other values keep their defaults unless the builder's public fields are assigned
 * before build().
 */
package unnamed;

public class DownloadConfig {

    public int connectTimeout;
    public int readTimeout;
    public String tag;
    public HttpConnection httpClient;
    public boolean verbose;

    public int getReadTimeout() {
        return readTimeout;
    }

    public HttpConnection getHttpClient() {
        return httpClient;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public String getTag() {
        return tag;
    }

    public boolean isVerbose() {
        return verbose;
    }

    /**
     * Takes a snapshot of the builder's fields, so reassigning a builder field after this has no
     * effect on the config.
     */
    public DownloadConfig(Builder builder) {
        this.connectTimeout = builder.connectTimeout;
        this.readTimeout = builder.readTimeout;
        this.tag = builder.tag;
        this.httpClient = builder.httpClient;
        this.verbose = builder.verbose;
    }

    public static class Builder {

        public int connectTimeout;
        public int readTimeout;
        public String tag;
        public HttpConnection httpClient;
        public boolean verbose;

        public Builder() {
            // Both timeouts default to 20000, and the tag defaults to the string below.
            connectTimeout = 20000;
            readTimeout = 20000;
            tag = "PRDownloader";
            // Each builder creates its own DefaultHttpConnection, so configs built from separate
            // builders do not share one.
            httpClient = new DefaultHttpConnection();
            verbose = false;
        }

        public Builder setVerbose(boolean verbose) {
            this.verbose = verbose;
            return this;
        }

        public DownloadConfig build() {
            return new DownloadConfig(this);
        }

    }

    public static Builder builder() {
        return new Builder();
    }

}
