// Stand-in for the Audience Network ad SDK (not served): plain views and objects with the members the app calls. No network, no tracking.
package com.facebook.ads;

import android.content.Context;
import android.widget.TextView;

/** The ad-choices mark of a list's native ad row: the word "AdChoices". */
public class AdChoicesView extends TextView {
    /**
     * Ignores nativeAd and expandable.
     */
    public AdChoicesView(Context context, NativeAd nativeAd, boolean expandable) {
        super(context);
        setText("AdChoices");
    }
}
