package unnamed;

import com.torrabex.apps.k_pop_lyrics.activity.OnlyLyricsActivity;

/**
 * Runs 1500 ms after the only-lyrics grid shows its ad dialog: closes the dialog and shows the
 * interstitial.
 */
public class LyricsDialogTask implements Runnable {

    public final OnlyLyricsActivity activity;

    public LyricsDialogTask(OnlyLyricsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // It touches the dialog and the ad, so it must run on the main thread. The dialog closes
        // before the ad shows.
        OnlyLyricsActivity.getAdDialog(activity).dismiss();
        OnlyLyricsActivity.getInterstitialAd(activity).show();
    }
}
