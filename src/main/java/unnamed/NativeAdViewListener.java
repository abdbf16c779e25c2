/*
 * Fills an ad slot once its native ad has loaded. When the loaded ad is the one this listener was
 * built for, it shows the container and copies the advertiser name, social context, body text and
 * call-to-action into the holder's views. It then places a new AdChoices view and registers the
 * container, with its media and icon views, for interaction. On any error the container is hidden.
 */
package unnamed;

import android.view.View;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;

import java.util.ArrayList;
import java.util.List;

public class NativeAdViewListener implements NativeAdListener {
    public final AdapterWrapper2 holder;
    public final NativeAd nativeAd;
    public final AdapterWrapper2.AdViewHolder viewHolder;

    public NativeAdViewListener(AdapterWrapper2 holder, NativeAd nativeAd, AdapterWrapper2.AdViewHolder viewHolder) {
        this.holder = holder;
        this.nativeAd = nativeAd;
        this.viewHolder = viewHolder;
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        viewHolder.adContainer.setVisibility(View.GONE);
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // Callbacks for any other ad object are ignored, so the views stay as they were.
        if (ad != this.nativeAd) {
            return;
        }
        this.viewHolder.adContainer.setVisibility(View.VISIBLE);
        this.viewHolder.adTitle.setText(this.nativeAd.getAdvertiserName());
        this.viewHolder.socialContext.setText(this.nativeAd.getAdSocialContext());
        this.viewHolder.adBody.setText(this.nativeAd.getAdBodyText());
        this.viewHolder.callToAction.setText(this.nativeAd.getAdCallToAction());
        AdChoicesView adChoicesView = new AdChoicesView(this.viewHolder.getContext(), this.nativeAd, true);
        // The old children are cleared first, so a holder filled more than once holds a single
        // AdChoices view.
        this.viewHolder.adChoicesContainer.removeAllViews();
        this.viewHolder.adChoicesContainer.addView(adChoicesView);
        // Only the title and the call-to-action are passed as the clickable views.
        List<View> arrayList = new ArrayList<>();
        arrayList.add(this.viewHolder.adTitle);
        arrayList.add(this.viewHolder.callToAction);
        nativeAd.registerViewForInteraction(viewHolder.adContainer, viewHolder.adMedia, viewHolder.adIcon, arrayList);
        // Set only after every view has been filled and registered.
        this.viewHolder.adLoaded = true;
    }

    @Override
    public void onAdClicked(Ad ad) {
    }

    @Override
    public void onLoggingImpression(Ad ad) {
    }

    @Override
    public void onMediaDownloaded(Ad ad) {
    }
}
