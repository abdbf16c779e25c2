/*
 * Runnable that calls setFlag(false) on the ProgressController it was given at construction each
 * time it runs.
 */
package unnamed;

public class ResetFlagRunnable implements Runnable {
    public final ProgressController target;

    @Override // java.lang.Runnable
    public void run() {
        this.target.setFlag(false);
    }

    public ResetFlagRunnable(ProgressController target) {
        this.target = target;
    }
}
