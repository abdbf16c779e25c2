package unnamed;

import com.torrabex.apps.k_pop_lyrics.activity.NewAddedActivity;

/**
 * Posted 1500 ms after the new-added screen's ad dialog opens: closes the dialog and shows the
 * interstitial.
 */
public class NewAddedDialogTask implements Runnable {

    public final NewAddedActivity activity;

    public NewAddedDialogTask(NewAddedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The dialog closes first, so it is gone before the interstitial covers the screen.
        NewAddedActivity.getAdDialog(activity).dismiss();
        NewAddedActivity.getInterstitialAd(activity).show();
    }
}
