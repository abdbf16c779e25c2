package com.example.jean.jcplayer;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import unnamed.BaseTextView;
import unnamed.StringIds;

/**
 * Text view that loads its typeface from an asset file named by a string resource each time it is
 * constructed, and renders it bold.
 */
public class CustomTextView extends BaseTextView {

    public CustomTextView(Context context) {
        super(context);
        applyTypeface();
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyTypeface();
    }

    public CustomTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyTypeface();
    }

    public void applyTypeface() {
        // The asset is read on every construction; a missing asset file makes createFromAsset
        // throw and the view fails to inflate.
        Typeface mTypeface = Typeface.createFromAsset(getContext().getAssets(), getContext().getResources().getString(StringIds.font_name));
        setTypeface(mTypeface, Typeface.BOLD);
    }


}
