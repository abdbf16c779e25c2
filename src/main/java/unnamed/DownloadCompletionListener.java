package unnamed;

import android.media.MediaPlayer;

import com.torrabex.apps.k_pop_lyrics.activity.DownloadActivity;

/**
 * When a downloaded file ends, stops the progress updater and marks nothing as playing, so its
 * row goes back to the play icon.
 */
public class DownloadCompletionListener implements MediaPlayer.OnCompletionListener {

    public final DownloadActivity.DownloadAdapter helper;

    public DownloadCompletionListener(DownloadActivity.DownloadAdapter helper) {
        this.helper = helper;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Clears every pending updater, so no bar keeps moving for the ended file.
        DownloadActivity.getHandler(helper.activity).removeCallbacksAndMessages(null);
        helper.activity.playingCover = "";
        helper.activity.audioPath = "";
        // Rebinds every row, so the ended one shows the play icon again.
        helper.notifyDataSetChanged();
    }
}
