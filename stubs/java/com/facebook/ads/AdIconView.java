// Stand-in for the Audience Network ad SDK (not served): plain views and objects with the members the app calls. No network, no tracking.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.ImageView;

/** The advertiser's icon: a plain dark square. */
public class AdIconView extends ImageView {
    public AdIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.DKGRAY);
    }
}
