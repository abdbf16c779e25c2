package unnamed;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

/**
 * Installed on the lyrics list's interstitial when a row tap shows it: once the ad is closed the
 * screen loads the next one and the tapped song opens; after an error the song opens at once.
 */
public class SampleLyricsAdListener implements InterstitialAdListener {

    public final SampleLyricsClickListener host;

    public SampleLyricsAdListener(SampleLyricsClickListener host) {
        this.host = host;
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        // A shown interstitial cannot be shown again, so the next one starts loading before the
        // song opens.
        host.owner.listActivity.loadInterstitialAd();
        SampleLyricsClickListener.launchFrom(host);
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        // An error opens the song as well, so the tap always ends at the lyrics.
        SampleLyricsClickListener.launchFrom(host);
    }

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
