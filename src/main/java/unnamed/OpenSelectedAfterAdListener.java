package unnamed;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.torrabex.apps.k_pop_lyrics.activity.MainActivity;

/**
 * The interstitial shown before a home menu target: when it closes the home screen loads a new
 * one and opens the chosen screen; after an error it opens the screen anyway.
 */
public class OpenSelectedAfterAdListener implements InterstitialAdListener {

    public final MainActivity activity;

    public OpenSelectedAfterAdListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        // A fresh interstitial, with MainInterstitialListener again, for the next third selection.
        MainActivity.reloadInterstitialAd(activity);
        // The screen opens only after the reload has started, so the next selection finds an
        // interstitial on its way.
        MainActivity.startSelectedActivity(activity);
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        // A failed ad must not block navigation, so the chosen screen opens without one.
        MainActivity.startSelectedActivity(activity);
    }

    @Override
    public void onAdLoaded(Ad ad) {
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
