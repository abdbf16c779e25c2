package unnamed;

import android.app.Activity;
import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

/**
 * The load listener of a screen's interstitial (the search screen's, and the base of the other
 * screens' ones): logs load failures; the other callbacks are no-ops.
 */
public class InterstitialListener implements InterstitialAdListener {

    public final Activity activity;

    public InterstitialListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        // Only load failures are logged, with code and message; nothing here retries, so the
        // screen goes on without an ad.
        Log.e("Error : InterstitialAd", adError.getErrorCode() + " :: " + adError.getErrorMessage());
    }

    /**
     * The remaining callbacks need no action.
     */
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
