package unnamed;

import android.view.View;

import com.torrabex.apps.k_pop_lyrics.activity.OnlyLyricsListActivity;

/**
 * A screen's bad-network view: a tap starts the screen's load again. The task's onPreExecute
 * hides this view and shows the loader; a failure shows it again.
 */
public class RetryClickListener implements View.OnClickListener {

    public final OnlyLyricsListActivity activity;

    public RetryClickListener(OnlyLyricsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.new LoadLyricsTask().execute();
    }
}
