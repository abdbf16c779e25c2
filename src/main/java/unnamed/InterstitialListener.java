package unnamed;

import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.torrabex.apps.k_pop_lyrics.activity.SearchActivity;

/**
 * The load listener of the search screen's interstitial: logs load failures; the other callbacks
 * are no-ops.
 */
public class InterstitialListener implements InterstitialAdListener {

    public final SearchActivity activity;

    public InterstitialListener(SearchActivity activity) {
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
