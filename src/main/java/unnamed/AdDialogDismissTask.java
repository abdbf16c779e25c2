package unnamed;

import com.torrabex.apps.k_pop_lyrics.activity.MainActivity;

/**
 * Posted 1500 ms after the home screen's ad dialog opens: closes the dialog and shows the
 * interstitial.
 */
public class AdDialogDismissTask implements Runnable {

    public final MainActivity activity;

    public AdDialogDismissTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Both come from the activity given here. The dialog goes first so it does not stay over
        // the ad.
        MainActivity.getDialog(activity).dismiss();
        MainActivity.getInterstitialAd(activity).show();
    }
}
