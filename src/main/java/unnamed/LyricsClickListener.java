package unnamed;

import android.view.View;

import com.torrabex.apps.k_pop_lyrics.activity.MainActivity;

/**
 * The drawer's Lyrics button: opens the lyrics-only screen (after an ad on every third
 * selection).
 */
public class LyricsClickListener implements View.OnClickListener {

    public final MainActivity activity;

    public LyricsClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // 9 is the index selectMenuItem takes for the lyrics-only screen.
        activity.selectMenuItem(9);
    }
}
