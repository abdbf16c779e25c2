package unnamed;

/**
 * What the player bar reports, each at the event its name gives.
 */
public interface PlaybackEventListener {

    void onPrepared(PlaybackState state);

    /**
     * Completion carries no state, unlike the other callbacks.
     */
    void onCompleted();

    void onPaused(PlaybackState state);

    void onContinued(PlaybackState state);

    void onPlaying(PlaybackState state);

    /** Called every second while a song plays. */
    void onTimeChanged(PlaybackState state);

    void onStopped(PlaybackState state);

    /**
     * This receives the failure itself instead of a snapshot.
     */
    void onError(Throwable throwable);
}
