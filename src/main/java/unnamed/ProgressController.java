package unnamed;

/**
 * A screen with a flag that a delayed task clears: ResetFlagRunnable calls setFlag(false) on it
 * (the start screen's double-back-to-exit flag).
 */
public interface ProgressController {

    /**
     * False ends the window in which a second back press exits.
     */
    void setFlag(boolean flag);
}
