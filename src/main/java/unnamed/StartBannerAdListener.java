package unnamed;

import com.torrabex.apps.k_pop_lyrics.activity.StartActivity;

/**
 * The start screen's banner listener: the shared one, which logs load failures only.
 */
public class StartBannerAdListener extends BannerAdListener {

    /**
     * This adds nothing to BannerAdListener. Only the constructor's type ties it to the start
     * screen.
     */
    public StartBannerAdListener(StartActivity activity) {
        super(activity);
    }
}
