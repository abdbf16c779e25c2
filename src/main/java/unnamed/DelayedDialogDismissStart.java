package unnamed;

import com.torrabex.apps.k_pop_lyrics.activity.StartActivity;

/**
 * Runs when the start screen's loading dialog has shown for its delay: closes it and shows the
 * interstitial.
 */
public class DelayedDialogDismissStart implements Runnable {

    public final StartActivity activity;

    public DelayedDialogDismissStart(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The dialog closes first, then the interstitial opens over the screen.
        activity.dialog.dismiss();
        activity.interstitialAd.show();
    }
}
