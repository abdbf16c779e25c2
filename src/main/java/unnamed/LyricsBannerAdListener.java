package unnamed;

import com.torrabex.apps.k_pop_lyrics.activity.OnlyLyricsActivity;

/**
 * Logs the lyrics-only grid's banner load failures, as every screen's banner listener does.
 */
public class LyricsBannerAdListener extends BannerAdListener {

    public LyricsBannerAdListener(OnlyLyricsActivity activity) {
        // This adds nothing; all behaviour comes from BannerAdListener.
        super(activity);
    }
}
