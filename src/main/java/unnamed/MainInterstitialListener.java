package unnamed;

import com.torrabex.apps.k_pop_lyrics.activity.MainActivity;

/**
 * The load listener of the home screen's interstitial: logs load
 * failures, as InterstitialListener does.
 */
public class MainInterstitialListener extends InterstitialListener {

    /**
     * Adds no behaviour; InterstitialListener does all the handling for this activity.
     */
    public MainInterstitialListener(MainActivity activity) {
        super(activity);
    }
}
