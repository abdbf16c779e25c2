package unnamed;

import android.view.View;

import com.torrabex.apps.k_pop_lyrics.activity.OnlyLyricsActivity;

/**
 * Click handler for one drama card of the only-lyrics grid: marks the card as the current one and
 * lets the screen decide whether an interstitial comes first.
 */
public class LyricsItemClickListener implements View.OnClickListener {

    public final OnlyLyricsActivity.LyricsAdapter adapter;
    public final int position;

    public LyricsItemClickListener(OnlyLyricsActivity.LyricsAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // adapter.activity must be an OnlyLyricsActivity, or the cast throws.
        OnlyLyricsActivity activity = (OnlyLyricsActivity) adapter.activity;
        // The clicked position reaches openLyricsList only through this field, so it is set
        // before the call.
        activity.currentIndex = position;
        activity.showInterstitialThenOpen();
    }
}
