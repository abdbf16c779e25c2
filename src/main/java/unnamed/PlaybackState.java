package unnamed;

/**
 * One snapshot of the playback: the item, its duration and the position reached, in
 * milliseconds.
 */
public class PlaybackState {

    public final AudioItem track;
    public final long duration;
    public final long position;

    /**
     * Duration and position share one unit, so progress is position / duration. For example, 30000
     * / 120000 gives 0.25.
     */
    public PlaybackState(AudioItem track, long duration, long position) {
        this.track = track;
        this.duration = duration;
        this.position = position;
    }

    public AudioItem getTrack() {
        return track;
    }

    public long getDuration() {
        return duration;
    }

    public long getPosition() {
        return position;
    }
}
