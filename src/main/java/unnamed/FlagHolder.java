package unnamed;

public class FlagHolder {
    public boolean enabled;
    public boolean visible;

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /** True for a non-2xx answer; false for a connection error. */
    public boolean isServerError() {
        return enabled;
    }

    /** Nothing hands an exception in, so the texts are fixed; null when neither flag is set. */
    public String getMessage() {
        if (enabled) return "Server Error";
        if (visible) return "Connection Error";
        return null;
    }
}
