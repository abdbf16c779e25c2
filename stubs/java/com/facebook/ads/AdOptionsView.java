// Stand-in for the Audience Network ad SDK (not served): plain views and objects with the members the app calls. No network, no tracking.
package com.facebook.ads;

import android.content.Context;
import android.widget.TextView;

/** The ad-options mark of the start screen's native ad: the words "Ad options". */
public class AdOptionsView extends TextView {
    /**
     * Ignores nativeAd and layout.
     */
    public AdOptionsView(Context context, NativeAd nativeAd, NativeAdLayout layout) {
        super(context);
        setText("Ad options");
    }
}
