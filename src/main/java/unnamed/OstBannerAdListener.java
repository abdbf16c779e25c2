package unnamed;

import com.torrabex.apps.k_pop_lyrics.activity.OstListActivity;

/**
 * Logs the OST list screen's banner load failures, as every screen's banner listener does.
 */
public class OstBannerAdListener extends BannerAdListener {

    /**
     * Adds no behaviour; BannerAdListener does all the handling for this activity.
     */
    public OstBannerAdListener(OstListActivity activity) {
        super(activity);
    }
}
