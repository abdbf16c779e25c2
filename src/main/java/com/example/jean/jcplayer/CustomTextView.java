/*
 * Loads a typeface from the app's assets, at the path named by the font_name string resource, and
 * applies it in bold, whichever of the three constructors builds the view.
 */
package com.example.jean.jcplayer;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;
import com.torrabex.apps.k_pop_lyrics.R;

public class CustomTextView extends AppCompatTextView {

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
        // A new Typeface is created from assets on each call, so every view instance loads the
        // font again.
        Typeface mTypeface = Typeface.createFromAsset(getContext().getAssets(), getContext().getResources().getString(R.string.font_name));
        setTypeface(mTypeface, Typeface.BOLD);
    }


}
