package unnamed;

import com.torrabex.apps.k_pop_lyrics.activity.StartActivity;

/**
 * The start screen's interstitial while it loads: only load failures are logged, as
 * InterstitialListener does; showing it swaps in StartInterstitialShowListener.
 */
public class StartInterstitialListener extends InterstitialListener {

    public StartInterstitialListener(StartActivity activity) {
        // Only the constructor is defined here. InterstitialListener logs the failures and handles
        // nothing else.
        super(activity);
    }
}
