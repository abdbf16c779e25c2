package unnamed;

import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.torrabex.apps.k_pop_lyrics.activity.OnlyLyricsActivity;

/**
 * Logs the only-lyrics grid's banner load failures as error code and message; the other callbacks
 * are no-ops.
 */
public class LyricsBannerAdListener implements AdListener {

    public final OnlyLyricsActivity activity;

    public LyricsBannerAdListener(OnlyLyricsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        Log.e("Error : BANNER", adError.getErrorCode() + " :: " + adError.getErrorMessage());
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
