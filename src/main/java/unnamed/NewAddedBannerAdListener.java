package unnamed;

import com.torrabex.apps.k_pop_lyrics.activity.NewAddedActivity;

/**
 * Logs the new-added screen's banner load failures, as every screen's banner listener does.
 */
public class NewAddedBannerAdListener extends BannerAdListener {

    /**
     * Adds no behaviour; BannerAdListener does all the handling for this activity.
     */
    public NewAddedBannerAdListener(NewAddedActivity activity) {
        super(activity);
    }
}
