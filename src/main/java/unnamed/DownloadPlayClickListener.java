package unnamed;

import android.view.View;

import com.torrabex.apps.k_pop_lyrics.activity.DownloadActivity;

/**
 * Plays or stops one row of the downloads screen. A tap on the playing row stops it; a tap on
 * another row plays that file in the screen's one player and starts the progress updater, which
 * reads this listener's helper and holder. Every row is rebound afterwards so only the playing one
 * shows the pause icon.
 */
public class DownloadPlayClickListener implements View.OnClickListener {

    public final DownloadActivity.DownloadAdapter helper;
    public final int position;
    public final DownloadActivity.DownloadAdapter.DownloadViewHolder holder;

    public DownloadPlayClickListener(DownloadActivity.DownloadAdapter helper, int position,
                                     DownloadActivity.DownloadAdapter.DownloadViewHolder holder) {
        this.helper = helper;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        DownloadActivity activity = helper.activity;
        // Only one updater may run, for the row that plays.
        DownloadActivity.getHandler(activity).removeCallbacksAndMessages(null);
        // Rows are matched by cover path, not by position; the cover must not be null here.
        String cover = helper.items.get(position).getCover();
        if (cover.equals(activity.playingCover)) {
            helper.stopPlayback();
            activity.playingCover = "";
            activity.audioPath = "";
        } else {
            activity.playingCover = cover;
            activity.audioPath = cover;
            activity.selectedIndex = position;
            helper.playAudio();
            // Checked right after playAudio, so the updater starts only for a file that really
            // plays.
            if (activity.mediaPlayer.isPlaying()) {
                // The duration is in milliseconds, so a bar fed the player's position ends exactly
                // at the end.
                holder.progressBar.setMax(activity.mediaPlayer.getDuration());
                DownloadActivity.getHandler(activity).post(new PlaybackProgressUpdater(this));
            } else {
                // playAudio only logs a file it cannot play, so nothing counts as playing.
                activity.playingCover = "";
                activity.audioPath = "";
            }
        }
        // Every row is rebound, whichever branch ran.
        helper.notifyDataSetChanged();
    }
}
