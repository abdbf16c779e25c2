package unnamed;

import com.torrabex.apps.k_pop_lyrics.activity.OstListActivity;

/**
 * The load listener of the OST list screen's interstitial: logs load
 * failures, as InterstitialListener does.
 */
public class OstInterstitialAdListener extends InterstitialListener {

    /**
     * This adds nothing to InterstitialListener. Only the constructor's type ties it to the OST
     * screen.
     */
    public OstInterstitialAdListener(OstListActivity activity) {
        super(activity);
    }
}
