/*
 * Turns a click on the view it is attached to into the image preview activity's back-press
 * handling.
 */
package unnamed;

import android.view.View;

import com.torrabex.apps.k_pop_lyrics.activity.ImagePreviewActivity;

public class BackPressClickListener implements View.OnClickListener {
    public final ImagePreviewActivity activity;

    public BackPressClickListener(ImagePreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
