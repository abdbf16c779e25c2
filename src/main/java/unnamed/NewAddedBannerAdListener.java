package unnamed;

import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.torrabex.apps.k_pop_lyrics.activity.NewAddedActivity;

/**
 * Logs the new-added screen's banner load failures as error code and message; loaded, click and
 * impression callbacks are no-ops.
 */
public class NewAddedBannerAdListener implements AdListener {

    public final NewAddedActivity activity;

    public NewAddedBannerAdListener(NewAddedActivity activity) {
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
