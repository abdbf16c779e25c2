/*
 * Wraps a RecyclerView adapter and splices a native-ad row in after every adInterval items. For
 * non-ad positions, view types and binding are translated back to the wrapped adapter's positions.
 * Ad rows get view type 900, their own holder, and a NativeAd request when bound. The Builder
 * fills an AdConfig with defaults, and the constructor checks that config against an optional
 * GridLayoutManager before installing a span lookup. The wrapped adapter must not use view type
 * 900 itself, or its rows would be handled as ads.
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

public class AdapterWrapper2 extends AdapterWrapper {

    public final AdConfig config;

    public AdapterWrapper2(AdConfig config) {
        super(config.adapter);
        this.config = config;
        validateColumns();
        registerSpanSizeLookup();
    }

    public static boolean checkAdPosition(AdapterWrapper2 wrapper, int i) {
        return wrapper.isAdPosition(i);
    }

    /**
     * With a GridLayoutManager, adInterval must be a whole multiple of its span count: 7 items on
     * 3 columns gives 7 % 3 = 1 and throws, while 6 on 3 passes. When gridLayoutManager is unset,
     * as Builder.setAdapter leaves it, nothing is checked.
     */
    public final void validateColumns() {
        GridLayoutManager gridLayoutManager = config.gridLayoutManager;
        if (gridLayoutManager != null) {
            int columnCount = gridLayoutManager.getSpanCount();
            int adItemInterval = config.adInterval;
            if (adItemInterval % columnCount != 0) {
                throw new IllegalArgumentException(
                        String.format("The adItemInterval (%d) is not divisible by number of columns in GridLayoutManager (%d)", adItemInterval, columnCount));
            }
        }
    }

    public final void registerSpanSizeLookup() {
        final GridLayoutManager gridLayoutManager = config.gridLayoutManager;
        if (gridLayoutManager == null) {
            return;
        }

        // The current lookup is read before the new one is set, so AdSpanSizeLookup receives the
        // previous lookup rather than itself as its delegate.
        final GridLayoutManager.SpanSizeLookup delegateLookup = gridLayoutManager.getSpanSizeLookup();
        config.gridLayoutManager.setSpanSizeLookup(new AdSpanSizeLookup(this, delegateLookup));
    }

    /**
     * Subtracts the number of ad rows at or before the position: with adInterval 7, position 9
     * gives 9 - 10 / 8 = 8. An ad position such as 7 would give 6, so callers use this only for
     * non-ad positions.
     */
    public final int toOriginalPosition(int i) {
        return i - (i + 1) / (config.adInterval + 1);
    }

    /**
     * Every (adInterval + 1)-th position is an ad; with adInterval 7 these are 7, 15, 23 and so
     * on.
     */
    public final boolean isAdPosition(int i) {
        return (i + 1) % (config.adInterval + 1) == 0;
    }

    @Override
    public int getItemCount() {
        int itemCount = super.getItemCount();
        // Adds one ad row per full group of adInterval items, including a trailing one: 14 items
        // with interval 7 give 14 + 2 = 16 rows, the last an ad at 15, while 13 items give 14. A
        // zero adInterval makes this division throw ArithmeticException.
        return itemCount + itemCount / config.adInterval;
    }

    @Override
    public int getItemViewType(int position) {
        if (isAdPosition(position)) {
            return 900;
        } else {
            return super.getItemViewType(toOriginalPosition(position));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == 900) {
            return createAdViewHolder(viewGroup);
        } else {
            return super.onCreateViewHolder(viewGroup, viewType);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (getItemViewType(position) == 900) {
            loadAd(viewHolder);
        } else {
            super.onBindViewHolder(viewHolder, toOriginalPosition(position));
        }
    }

    /**
     * Inflates adLayoutRes without attaching it and nests the native-ad item layout inside the
     * adContainerId view; the holder then finds its views across the whole tree. If adContainerId
     * is absent, findViewById returns null and addView throws.
     */
    public RecyclerView.ViewHolder createAdViewHolder(ViewGroup parent) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        final View adLayout = inflater.inflate(config.adLayoutRes, parent, false);
        final ViewGroup viewGroup = adLayout.findViewById(config.adContainerId);
        viewGroup.addView(inflater.inflate(R.layout.item_facebook_native_ad_cast, parent, false));
        return new AdViewHolder(adLayout);
    }

    /**
     * The holder must come from createAdViewHolder, or the cast fails. With alwaysLoad on, the
     * Builder default, every bind starts a fresh request even for a holder marked adLoaded;
     * otherwise only holders with adLoaded still false request one. The placement id comes from
     * the fb_native_id string resource.
     */
    public void loadAd(RecyclerView.ViewHolder holder) {
        AdViewHolder adViewHolder = (AdViewHolder) holder;
        if (config.alwaysLoad || !adViewHolder.adLoaded) {
            NativeAd ad = new NativeAd(adViewHolder.getContext(), adViewHolder.getContext().getResources().getString(R.string.fb_native_id));
            ad.setAdListener(new NativeAdViewListener(this, ad, adViewHolder));
            ad.loadAd();
        }
    }

    /**
     * Caches the native-ad views of the inflated layout; an id missing from it leaves that field
     * null, and getContext needs adContainer to be found.
     */
    static class AdViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout adContainer;
        public ImageView adIcon;
        public TextView adTitle;
        public MediaView adMedia;
        public TextView socialContext;
        public TextView adBody;
        public Button callToAction;
        public LinearLayout adChoicesContainer;
        public boolean adLoaded;

        public AdViewHolder(View itemView) {
            super(itemView);
            adContainer = (LinearLayout) itemView.findViewById(R.id.fb_native_ad_container);
            adIcon = (ImageView) itemView.findViewById(R.id.native_ad_icon);
            adTitle = (TextView) itemView.findViewById(R.id.native_ad_title);
            adMedia = (MediaView) itemView.findViewById(R.id.native_ad_media);
            socialContext = (TextView) itemView.findViewById(R.id.native_ad_social_context);
            adBody = (TextView) itemView.findViewById(R.id.native_ad_body);
            callToAction = (Button) itemView.findViewById(R.id.native_ad_call_to_action);
            adChoicesContainer = (LinearLayout) itemView.findViewById(R.id.ad_choices_container);
            adLoaded = false;
        }

        public Context getContext() {
            return adContainer.getContext();
        }
    }

    public static class Builder {

        public final AdConfig config;

        public Builder(AdConfig config) {
            this.config = config;
        }

        /**
         * Static factory that starts a config around the given adapter with defaults: an ad after
         * every 7 items, the outline ad layout with ad_container as its slot, and alwaysLoad on.
         */
        public static Builder setAdapter(RecyclerView.Adapter adapter) {
            AdConfig config = new AdConfig();
            config.adapter = adapter;
            config.adInterval = 7;
            config.adLayoutRes = R.layout.item_facebook_native_ad_outline;
            config.adContainerId = R.id.ad_container;
            config.alwaysLoad = true;
            return new Builder(config);
        }

        public AdapterWrapper2 build() {
            return new AdapterWrapper2(config);
        }
    }

    private static class AdConfig {

        public RecyclerView.Adapter adapter;
        public int adInterval;
        public int adLayoutRes;
        public int adContainerId;
        public GridLayoutManager gridLayoutManager;
        public boolean alwaysLoad;

        public AdConfig() {}
    }

}
