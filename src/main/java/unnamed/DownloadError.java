package unnamed;

/**
 * getMessage checks server first, so with both flags set the text is "Server Error".
 */
public class DownloadError {
    public boolean serverError;
    public boolean connectionError;

    public void setConnectionError(boolean connectionError) {
        this.connectionError = connectionError;
    }

    public void setServerError(boolean serverError) {
        this.serverError = serverError;
    }

    /** True for a non-2xx answer; false for a connection error. */
    public boolean isServerError() {
        return serverError;
    }

    /** Nothing hands an exception in, so the texts are fixed; null when neither flag is set. */
    public String getMessage() {
        if (serverError) return "Server Error";
        if (connectionError) return "Connection Error";
        return null;
    }
}
