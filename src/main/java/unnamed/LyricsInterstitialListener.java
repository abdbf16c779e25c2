package unnamed;

import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.torrabex.apps.k_pop_lyrics.activity.OnlyLyricsActivity;

/**
 * The only-lyrics grid's interstitial while it loads: logs a failure as error code and message;
 * the other callbacks are no-ops.
 */
public class LyricsInterstitialListener implements InterstitialAdListener {

    public final OnlyLyricsActivity activity;

    public LyricsInterstitialListener(OnlyLyricsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        Log.e("Error : InterstitialAd", adError.getErrorCode() + " :: " + adError.getErrorMessage());
    }

    @Override
    public void onAdLoaded(Ad ad) {
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
    }

    @Override
    public void onAdClicked(Ad ad) {
    }

    @Override
    public void onLoggingImpression(Ad ad) {
    }
}
