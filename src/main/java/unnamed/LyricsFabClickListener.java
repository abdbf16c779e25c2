package unnamed;

import android.view.View;

import com.torrabex.apps.k_pop_lyrics.activity.OnlyLyricsActivity;

/**
 * Scrolls the only-lyrics grid back to the top when its floating button is tapped.
 */
public class LyricsFabClickListener implements View.OnClickListener {

    public final OnlyLyricsActivity activity;

    public LyricsFabClickListener(OnlyLyricsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // recyclerView must be set before the first tap; the scroll animates rather than jumps.
        activity.recyclerView.smoothScrollToPosition(0);
    }
}
