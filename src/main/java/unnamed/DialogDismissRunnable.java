package unnamed;

import com.torrabex.apps.k_pop_lyrics.activity.MoreOstActivity;

/**
 * Posted 1500 ms after the More OST screen's ad dialog opens: closes the dialog and shows the
 * interstitial.
 */
public class DialogDismissRunnable implements Runnable {

    public final MoreOstActivity activity;

    public DialogDismissRunnable(MoreOstActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The dialog closes first, then the interstitial opens over the screen.
        activity.adDialog.dismiss();
        activity.interstitialAd.show();
    }
}
