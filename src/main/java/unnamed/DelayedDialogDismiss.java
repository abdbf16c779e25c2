package unnamed;

import com.torrabex.apps.k_pop_lyrics.activity.SearchActivity;

/**
 * Posted 1500 ms after the search screen's ad dialog opens: closes the dialog and shows the
 * interstitial.
 */
public class DelayedDialogDismiss implements Runnable {

    public final SearchActivity activity;

    public DelayedDialogDismiss(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The dialog closes first, then the interstitial opens over the screen.
        activity.dialog.dismiss();
        activity.interstitialAd.show();
    }
}
