package unnamed;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.torrabex.apps.k_pop_lyrics.activity.StartActivity;

/**
 * Opens home once the interstitial shown for Start closes, after the screen loads a fresh ad for
 * the next third tap; if the ad fails instead, home opens at once.
 */
public class StartInterstitialShowListener implements InterstitialAdListener {

    public final StartActivity activity;

    public StartInterstitialShowListener(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        // The reload runs before home opens, so a fresh ad is loading for the next ad tap.
        activity.setupInterstitialAd();
        activity.openMainActivity();
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        // An error opens home without a reload.
        activity.openMainActivity();
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) { }

    @Override
    public void onAdLoaded(Ad ad) { }

    @Override
    public void onAdClicked(Ad ad) { }

    @Override
    public void onLoggingImpression(Ad ad) { }
}
