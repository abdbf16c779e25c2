package unnamed;

import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;
import com.torrabex.apps.k_pop_lyrics.activity.StartActivity;

/**
 * The start screen's native ad: once the screen's current ad has loaded, it is rendered into the
 * screen; load failures are logged.
 */
public class StartNativeAdListener implements NativeAdListener {

    public final StartActivity activity;

    public StartNativeAdListener(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // A late report of an earlier ad is ignored.
        if (ad == activity.nativeAd) {
            activity.renderNativeAd(activity.nativeAd);
        }
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        // A failure is only logged, so the screen shows no ad. The code and message go to the log
        // under this tag.
        Log.e("Error : NativeAd", adError.getErrorCode() + " :: " + adError.getErrorMessage());
    }

    /**
     * Media downloads, clicks and impressions need no action here.
     */
    @Override
    public void onMediaDownloaded(Ad ad) { }

    @Override
    public void onAdClicked(Ad ad) { }

    @Override
    public void onLoggingImpression(Ad ad) { }
}
