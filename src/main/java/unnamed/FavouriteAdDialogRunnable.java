package unnamed;

import com.torrabex.apps.k_pop_lyrics.activity.FavouriteAudioActivity;

/**
 * Runs when the favourites screen's loading dialog has shown for its delay: closes it and shows
 * the interstitial.
 */
public class FavouriteAdDialogRunnable implements Runnable {

    public final FavouriteAudioActivity activity;

    public FavouriteAdDialogRunnable(FavouriteAudioActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The dialog closes before the ad shows, so the two are never on screen together.
        FavouriteAudioActivity.getDialog(activity).dismiss();
        // FavouriteAdShowListener was set on the tap and opens the song after this ad.
        FavouriteAudioActivity.getInterstitialAd(activity).show();
    }
}
