package unnamed;

import com.torrabex.apps.k_pop_lyrics.activity.OnlyLyricsActivity;

/**
 * The load listener of the lyrics-only grid's interstitial: logs load
 * failures, as InterstitialListener does.
 */
public class LyricsInterstitialListener extends InterstitialListener {

    public LyricsInterstitialListener(OnlyLyricsActivity activity) {
        // This adds nothing; the logging and the no-op callbacks come from InterstitialListener.
        super(activity);
    }
}
