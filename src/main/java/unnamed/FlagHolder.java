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
}
