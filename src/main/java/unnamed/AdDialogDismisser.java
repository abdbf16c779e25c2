package unnamed;

import com.torrabex.apps.k_pop_lyrics.activity.OnlyLyricsListActivity;

/**
 * Runs 1500 ms after the lyrics list shows its ad dialog: closes the dialog and shows the
 * interstitial.
 */
public class AdDialogDismisser implements Runnable {

    public final OnlyLyricsListActivity activity;

    public AdDialogDismisser(OnlyLyricsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The dialog is dismissed before the ad shows, so it does not stay over it.
        activity.adDialog.dismiss();
        activity.interstitialAd.show();
    }
}
