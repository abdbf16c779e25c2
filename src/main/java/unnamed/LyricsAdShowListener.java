package unnamed;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.torrabex.apps.k_pop_lyrics.activity.OnlyLyricsActivity;

/**
 * Installed on the only-lyrics grid's interstitial when a card tap shows it: once the ad is closed
 * the screen loads the next one and opens the lyrics list; after an error the list opens at once.
 */
public class LyricsAdShowListener implements InterstitialAdListener {

    public final OnlyLyricsActivity activity;

    public LyricsAdShowListener(OnlyLyricsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        // The next ad starts loading before the list opens, so a later tap can show one.
        OnlyLyricsActivity.callLoadInterstitialAd(activity);
        OnlyLyricsActivity.callOpenLyricsList(activity);
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        // An ad error never keeps the list from opening.
        OnlyLyricsActivity.callOpenLyricsList(activity);
    }

    /**
     * Only dismissal and error act here.
     */
    @Override
    public void onInterstitialDisplayed(Ad ad) {
    }

    @Override
    public void onAdLoaded(Ad ad) {
    }

    @Override
    public void onAdClicked(Ad ad) {
    }

    @Override
    public void onLoggingImpression(Ad ad) {
    }
}
