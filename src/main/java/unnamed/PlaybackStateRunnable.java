/*
 * Turns a playback state into a completed fraction and passes it, with the track, to the
 * activity's adapter.
 */
package unnamed;

import com.torrabex.apps.k_pop_lyrics.activity.MusicPlayerActivity;

public class PlaybackStateRunnable implements Runnable {

    public final MusicPlayerActivity activity;
    public final PlaybackState progress;

    public PlaybackStateRunnable(MusicPlayerActivity activity, PlaybackState progress) {
        this.activity = activity;
        this.progress = progress;
    }

    @Override
    public void run() {
        // 1 - remaining/duration equals position/duration, so 30 s into 120 s gives 0.25. A zero
        // duration makes this float division give NaN or infinity.
        float percent = 1 - (float) (progress.getDuration() - progress.getPosition()) / progress.getDuration();
        MusicPlayerActivity.getAdapter(activity).updateProgress(progress.getTrack(), percent);
    }
}
