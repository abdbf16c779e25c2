/*
 * Handles callbacks for the one native ad bound to one ad row's holder. An error collapses the
 * row. A load fills the row's text and its AdChoices slot, then registers the container, media and
 * icon views with the ad. Finally it sets the holder's adLoaded flag.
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

/**
 * Fills a NativeAdAdapter ad row once its ad loads and hides the row when it fails.
 */
public class NativeAdLoadListener implements NativeAdListener {

    public final NativeAdAdapter adapter;
    public final NativeAd nativeAd;
    public final NativeAdAdapter.AdViewHolder viewHolder;

    public NativeAdLoadListener(NativeAdAdapter adapter, NativeAd nativeAd, NativeAdAdapter.AdViewHolder viewHolder) {
        this.adapter = adapter;
        this.nativeAd = nativeAd;
        this.viewHolder = viewHolder;
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        // GONE also frees the row's space in the list, so a failed ad leaves no blank gap.
        viewHolder.adContainer.setVisibility(View.GONE);
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // A recycled holder may receive an older ad's callback; only its own ad fills it.
        if (ad != nativeAd) {
            return;
        }
        viewHolder.adContainer.setVisibility(View.VISIBLE);
        viewHolder.adTitle.setText(nativeAd.getAdvertiserName());
        viewHolder.adSocialContext.setText(nativeAd.getAdSocialContext());
        viewHolder.adBody.setText(nativeAd.getAdBodyText());
        viewHolder.adCallToAction.setText(nativeAd.getAdCallToAction());
        // Clearing first keeps a reused container to a single AdChoices view.
        viewHolder.adChoicesContainer.removeAllViews();
        viewHolder.adChoicesContainer.addView(new AdChoicesView(viewHolder.getAdContext(), nativeAd, true));
        // Only the title and the call-to-action are passed as clickable, so the body and social
        // text get no click handling from the ad.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(viewHolder.adTitle);
        clickableViews.add(viewHolder.adCallToAction);
        nativeAd.registerViewForInteraction(viewHolder.adContainer, viewHolder.adMedia, viewHolder.adIcon, clickableViews);
        // Set last, so the flag turns true only after every view above is filled and registered.
        viewHolder.adLoaded = true;
    }

    @Override
    public void onAdClicked(Ad ad) { }

    @Override
    public void onLoggingImpression(Ad ad) { }

    @Override
    public void onMediaDownloaded(Ad ad) { }
}
