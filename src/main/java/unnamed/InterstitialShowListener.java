package unnamed;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.torrabex.apps.k_pop_lyrics.activity.SearchActivity;

/**
 * The interstitial shown before a drama's OST list: when it closes the screen loads a new one for
 * the next third tap and the list opens; after an error the list opens anyway.
 */
public class InterstitialShowListener implements InterstitialAdListener {

    public final SearchActivity activity;

    public InterstitialShowListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        // The next ad is set up before the list opens, so a later third tap can show one.
        activity.setupInterstitialAd();
        activity.openOstList();
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        // An ad error never keeps the list from opening.
        activity.openOstList();
    }

    /**
     * Only dismissal and error act here.
     */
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
