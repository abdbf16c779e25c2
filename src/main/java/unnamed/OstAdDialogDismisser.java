package unnamed;

import com.torrabex.apps.k_pop_lyrics.activity.OstListActivity;

/**
 * Posted 1500 ms after the OST screen's ad dialog opens: closes the dialog and shows the
 * interstitial.
 */
public class OstAdDialogDismisser implements Runnable {

    public final OstListActivity activity;

    public OstAdDialogDismisser(OstListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The dialog closes first, so it is gone before the interstitial takes the screen.
        activity.adDialog.dismiss();
        activity.interstitialAd.show();
    }
}
