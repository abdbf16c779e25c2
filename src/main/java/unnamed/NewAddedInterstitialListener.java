package unnamed;

import com.torrabex.apps.k_pop_lyrics.activity.NewAddedActivity;

/**
 * The load listener of the new-added screen's interstitial: logs load
 * failures, as InterstitialListener does.
 */
public class NewAddedInterstitialListener extends InterstitialListener {

    /**
     * Adds no behaviour; InterstitialListener does all the handling for this activity.
     */
    public NewAddedInterstitialListener(NewAddedActivity activity) {
        super(activity);
    }
}
