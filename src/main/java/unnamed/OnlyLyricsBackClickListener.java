/*
 * Turns a click on the view it is attached to into the lyrics activity's back-press handling, as
 * if the back key were pressed.
 */
package unnamed;

import android.view.View;

import com.torrabex.apps.k_pop_lyrics.activity.OnlyLyricsActivity;

public class OnlyLyricsBackClickListener implements View.OnClickListener {

    public final OnlyLyricsActivity activity;

    public OnlyLyricsBackClickListener(OnlyLyricsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
