package unnamed;

import android.view.View;

import com.torrabex.apps.k_pop_lyrics.activity.OnlyLyricsActivity;

/**
 * The only-lyrics grid's bad-network view: a tap loads the dramas again.
 */
public class LyricsRetryClickListener implements View.OnClickListener {

    public final OnlyLyricsActivity activity;

    public LyricsRetryClickListener(OnlyLyricsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Each tap needs a fresh task, since an AsyncTask instance can be executed only once.
        activity.new LyricsLoadTask().execute();
    }
}
