package unnamed;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.torrabex.apps.k_pop_lyrics.activity.FavouriteAudioActivity;

/**
 * Opens the tapped favourite once the interstitial shown for it closes, after the screen loads a
 * fresh ad; if the ad fails instead, the song opens at once.
 */
public class FavouriteAdShowListener implements InterstitialAdListener {

    public final FavouriteItemClickListener host;

    public FavouriteAdShowListener(FavouriteItemClickListener host) {
        this.host = host;
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        // adapter.context must be the favourites screen. The next ad starts loading before the
        // song opens, for a later third tap.
        FavouriteAudioActivity.loadInterstitialAd((FavouriteAudioActivity) host.adapter.context);
        host.openLyrics();
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        // An ad error never keeps the song from opening.
        host.openLyrics();
    }

    /**
     * Only dismissal and error lead to an action.
     */
    @Override
    public void onInterstitialDisplayed(Ad ad) { }

    @Override
    public void onAdLoaded(Ad ad) { }

    @Override
    public void onAdClicked(Ad ad) { }

    @Override
    public void onLoggingImpression(Ad ad) { }
}
