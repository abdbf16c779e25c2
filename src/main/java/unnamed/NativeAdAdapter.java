/*
 * Wraps a content RecyclerView adapter and inserts a Facebook native ad row after every adInterval
 * content items, remapping positions so the wrapped adapter sees only its own indices. Item count,
 * view type and binding all go through isAdPosition and toContentPosition. An ad row is inflated
 * from a configured outline layout with an inner ad layout added to its container, and binding it
 * starts a NativeAd load whose listener receives the holder. When a GridLayoutManager is
 * configured, construction checks the interval against the column count and installs an ad-aware
 * span lookup.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.torrabex.apps.k_pop_lyrics.R;

public class NativeAdAdapter extends AdapterWrapper {

    /**
     * The builder and the adapter hold the same Config object, so a change made to it after
     * build() is seen by the adapter.
     */
    private static class Config {

        public RecyclerView.Adapter adapter;
        public GridLayoutManager layoutManager;
        public int adInterval;
        public int layoutRes;
        public int containerId;
        public boolean showAdsAlways;

        public Config() {}
    }

    public final Config config;

    public static class Builder {

        public final Config config;

        public Builder(Config config) {
            this.config = config;
        }

        public static Builder forAdapter(RecyclerView.Adapter adapter) {
            Config config = new Config();
            config.adapter = adapter;
            // Defaults: one ad after every 6 content items, and a fresh ad request on every bind
            // because showAdsAlways is true.
            config.adInterval = 6;
            config.layoutRes = R.layout.item_facebook_native_ad_outline;
            config.containerId = R.id.ad_container;
            config.showAdsAlways = true;
            return new Builder(config);
        }

        public NativeAdAdapter build() {
            return new NativeAdAdapter(config);
        }

    }

    public NativeAdAdapter(Config config) {
        super(config.adapter);
        this.config = config;
        // The check runs before the span lookup is installed, so an interval that does not divide
        // into the grid's columns fails at construction.
        checkColumnDivisibility();
        initSpanSizeLookup();
    }

    @Override
    public int getItemCount() {
        int contentCount = super.getItemCount();
        // Adds one ad for each full interval of content. With an interval of 6, 13 content items
        // give 13 + 13/6 = 15 rows, and a trailing partial group gets no ad. adInterval must be
        // positive, or this division throws.
        return contentCount + contentCount / config.adInterval;
    }

    // Ad rows use view type 900
    @Override
    public int getItemViewType(int position) {
        // Content rows ask the wrapped adapter using their content index, so the wrapped adapter's
        // own view types must not be 900.
        return isAdPosition(position) ? 900 : super.getItemViewType(toContentPosition(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return viewType == 900
                ? createAdViewHolder(parent)
                : super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Decides by view type rather than by calling isAdPosition, so it depends on the same 900
        // value.
        if (getItemViewType(position) == 900) {
            loadNativeAd(holder);
        } else {
            super.onBindViewHolder(holder, toContentPosition(position));
        }
    }

    public RecyclerView.ViewHolder createAdViewHolder(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(config.layoutRes, parent, false);
        // The outline layout must contain a ViewGroup with containerId; the inner ad layout is
        // added inside it, so the holder's id lookups on the outer view also find the ad views.
        ViewGroup adContainer = view.findViewById(config.containerId);

        LinearLayout fbAdLayout = (LinearLayout) inflater
                .inflate(R.layout.item_facebook_native_ad_download, parent, false);
        adContainer.addView(fbAdLayout);

        return new AdViewHolder(view);
    }

    public void loadNativeAd(RecyclerView.ViewHolder holder) {
        final AdViewHolder adHolder = (AdViewHolder) holder;

        // When showAdsAlways is off, a holder whose adLoaded flag is set gets no new request. When
        // it is on, every bind requests a new ad.
        if (!config.showAdsAlways && adHolder.adLoaded) {
            return;
        }

        // The placement id is read from the fb_native_id string resource through the holder's
        // context.
        NativeAd nativeAd = new NativeAd(adHolder.getAdContext(),
                adHolder.getAdContext().getResources().getString(R.string.fb_native_id));

        // The listener receives the adapter, the ad and the holder; loadAd then starts the
        // request.
        nativeAd.setAdListener(new NativeAdLoadListener(this,nativeAd,adHolder));

        nativeAd.loadAd();
    }

    public final void initSpanSizeLookup() {
        if (config.layoutManager == null) {
            return;
        }

        // The manager's current lookup is captured before it is replaced and is passed to
        // AdSpanSizeLookup together with this adapter.
        final GridLayoutManager.SpanSizeLookup contentSpanSizeLookup =
                config.layoutManager.getSpanSizeLookup();

        //set new span lookup into grid layout manager
        config.layoutManager
                .setSpanSizeLookup(new AdSpanSizeLookup(this,contentSpanSizeLookup));
    }

    public final void checkColumnDivisibility() {
        if (config.layoutManager == null) {
            return;
        }

        final int columns = config.layoutManager.getSpanCount();

        // Example: an interval of 6 with 3 columns passes; with 4 columns, 6 % 4 = 2 and
        // construction throws.
        if (config.adInterval % columns != 0) {
            throw new IllegalArgumentException(String.format(
                    "The adItemInterval (%d) is not divisible by number of columns in GridLayoutManager (%d)",
                    config.adInterval, columns));
        }
    }

    public final boolean isAdPosition(int position) {
        // Ads take every (adInterval + 1)th slot. With an interval of 6, positions 6, 13 and 20
        // are ads because 7, 14 and 21 are multiples of 7.
        return (position + 1) % (config.adInterval + 1) == 0;
    }

    public final int toContentPosition(int position) {
        // Subtracts the number of ads before this position. With an interval of 6, position 8
        // gives 8 - 9/7 = 7 and position 5 stays 5. The result is meaningful only for non-ad
        // positions.
        return position - (position + 1) / (config.adInterval + 1);
    }

    /**
     * Holds the ad views found by id in the inflated row; any id missing from the layouts leaves
     * its field null.
     */
    static class AdViewHolder extends RecyclerView.ViewHolder {
        public ImageView adIcon;
        public TextView adTitle;
        public TextView adSocialContext;
        public TextView adBody;
        public MediaView adMedia;
        public Button adCallToAction;
        public LinearLayout adContainer;
        public LinearLayout adChoicesContainer;
        public boolean adLoaded;

        public AdViewHolder(View view) {
            super(view);

            adContainer = view.findViewById(R.id.fb_native_ad_container);
            adIcon = view.findViewById(R.id.native_ad_icon);
            adTitle = view.findViewById(R.id.native_ad_title);
            adMedia = view.findViewById(R.id.native_ad_media);
            adSocialContext = view.findViewById(R.id.native_ad_social_context);
            adBody = view.findViewById(R.id.native_ad_body);
            adCallToAction = view.findViewById(R.id.native_ad_call_to_action);
            adChoicesContainer = view.findViewById(R.id.ad_choices_container);
            adLoaded = false;
        }

        public Context getAdContext() {
            // This context is used to create the NativeAd and to read its placement id.
            return adContainer.getContext();
        }
    }

}
