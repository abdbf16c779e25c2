/*
 * Interstitial ad listener that acts only on dismissal; the error, load, click, impression and
 * display callbacks do nothing.
 */
package unnamed;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.torrabex.apps.k_pop_lyrics.activity.MoreOstActivity;

public class InterstitialDismissListener implements InterstitialAdListener {

    /**
     * Provides both the MoreOstActivity whose interstitial is reloaded, through
     * host.owner.moreOstActivity, and the openLyrics call that runs after it.
     */
    public final SoundClickListener host;

    public InterstitialDismissListener(SoundClickListener host) {
        this.host = host;
    }

    @Override
    public void onError(Ad ad, AdError adError) { }

    @Override
    public void onAdLoaded(Ad ad) { }

    @Override
    public void onAdClicked(Ad ad) { }

    @Override
    public void onLoggingImpression(Ad ad) { }

    @Override
    public void onInterstitialDisplayed(Ad ad) {

    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        // Order on dismissal: MoreOstActivity reloads its interstitial first, then the host's
        // song opens.
        MoreOstActivity.loadInterstitialOf(host.owner.moreOstActivity);
        host.openLyrics();
    }
}
