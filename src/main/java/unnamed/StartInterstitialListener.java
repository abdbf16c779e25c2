package unnamed;

import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.torrabex.apps.k_pop_lyrics.activity.StartActivity;

/**
 * The start screen's interstitial while it loads: only load failures are logged; showing it
 * swaps in StartInterstitialShowListener.
 */
public class StartInterstitialListener implements InterstitialAdListener {

    public final StartActivity activity;

    public StartInterstitialListener(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        Log.e("Error : InterstitialAd", adError.getErrorCode() + " :: " + adError.getErrorMessage());
    }

    @Override
    public void onAdLoaded(Ad ad) { }

    @Override
    public void onInterstitialDismissed(Ad ad) { }

    @Override
    public void onInterstitialDisplayed(Ad ad) { }

    @Override
    public void onAdClicked(Ad ad) { }

    @Override
    public void onLoggingImpression(Ad ad) { }
}
