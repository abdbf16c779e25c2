package unnamed;

import com.torrabex.apps.k_pop_lyrics.activity.MoreOstActivity;

/**
 * Logs the more-OST screen's banner load failures, as every screen's banner listener does.
 */
public class BannerAdListener2 extends BannerAdListener {

    /**
     * Adds no behaviour; only narrows the constructor to MoreOstActivity.
     */
    public BannerAdListener2(MoreOstActivity activity) {
        super(activity);
    }
}
