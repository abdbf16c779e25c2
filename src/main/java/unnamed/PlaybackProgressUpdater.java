/*
 * Repeating task that copies the media player's current position into the activity, shows it as
 * mm:ss and as progress on the row's bar, then reposts itself on the activity's handler every 100
 * ms. It keeps running until it is removed from that handler.
 */
package unnamed;

import com.torrabex.apps.k_pop_lyrics.activity.DownloadActivity;

import java.util.concurrent.TimeUnit;

public class PlaybackProgressUpdater implements Runnable{

    public final DownloadPlayClickListener outer;

    public PlaybackProgressUpdater(DownloadPlayClickListener outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        // The stored position is in milliseconds and is read back by the steps below. The seconds
        // shown are total seconds minus whole minutes: 125000 ms gives 2 minutes and 125 - 120 = 5
        // seconds, which displays as 02:05.
        DownloadActivity.setPositionMinutes(outer.helper.activity, outer.helper.activity.mediaPlayer.getCurrentPosition());

        // Show the current playback position as mm:ss
        outer.holder.changeText.setText(String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(DownloadActivity.getPositionMinutes(outer.helper.activity)),
                TimeUnit.MILLISECONDS.toSeconds(DownloadActivity.getPositionMinutes(outer.helper.activity)) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(DownloadActivity.getPositionMinutes(outer.helper.activity)))));

        // Update the progress bar
        outer.holder.progressBar.setProgress(DownloadActivity.getPositionMinutes(outer.helper.activity));

        // Run again after 100 milliseconds
        DownloadActivity.getHandler(outer.helper.activity).postDelayed(this, 100);
    }
}
