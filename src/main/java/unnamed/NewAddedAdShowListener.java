package unnamed;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.torrabex.apps.k_pop_lyrics.activity.NewAddedActivity;

/**
 * The interstitial shown before a new song's lyrics: when it closes the screen loads a new one and
 * the lyrics open; after an error the lyrics open anyway.
 */
public class NewAddedAdShowListener implements InterstitialAdListener {

    public final NewAddedItemClickListener host;

    public NewAddedAdShowListener(NewAddedItemClickListener host) {
        this.host = host;
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        // Loads the next interstitial for a later third tap. The cast requires the adapter's
        // activity to be a NewAddedActivity.
        NewAddedActivity.callLoadInterstitialAd((NewAddedActivity) host.adapter.activity);
        host.openLyrics();
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        // A failed ad never blocks the song; the lyrics open without one.
        host.openLyrics();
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
