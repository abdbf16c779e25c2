package unnamed;

import com.torrabex.apps.k_pop_lyrics.activity.MusicPlayerActivity;

/**
 * Logs the music player's banner load failures, as every screen's banner listener does.
 */
public class MusicBannerAdListener extends BannerAdListener {

    /**
     * Adds no behaviour; BannerAdListener does all the handling for this activity.
     */
    public MusicBannerAdListener(MusicPlayerActivity activity) {
        super(activity);
    }
}
