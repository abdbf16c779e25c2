package unnamed;

import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.torrabex.apps.k_pop_lyrics.activity.MoreOstActivity;

/**
 * Logs the More OST screen's banner load failures as error code and message; loaded, click and
 * impression callbacks are no-ops.
 */
public class BannerAdListener2 implements AdListener {

    public final MoreOstActivity activity;

    public BannerAdListener2(MoreOstActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        Log.e("Error : BANNER", adError.getErrorCode() + " :: " + adError.getErrorMessage());
    }

    @Override
    public void onAdLoaded(Ad ad) { }

    @Override
    public void onAdClicked(Ad ad) { }

    @Override
    public void onLoggingImpression(Ad ad) { }
}
