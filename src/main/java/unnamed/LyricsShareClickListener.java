package unnamed;

import android.view.View;

import com.torrabex.apps.k_pop_lyrics.activity.OnlyLyricsActivity;

/**
 * The only-lyrics grid's share view: shares the app's store link as every other screen's share
 * does.
 */
public class LyricsShareClickListener implements View.OnClickListener {

    public final OnlyLyricsActivity activity;

    public LyricsShareClickListener(OnlyLyricsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // A new ShareClickListener on each tap, so this screen shares exactly what the other
        // screens share.
        new ShareClickListener(activity).onClick(view);
    }
}
