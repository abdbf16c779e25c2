package unnamed;

import android.view.View;

import com.torrabex.apps.k_pop_lyrics.activity.MainActivity;

/**
 * The drawer's Downloads button: opens the downloads screen (after an ad on every third
 * selection).
 */
public class DownloadClickListener implements View.OnClickListener {

    public final MainActivity activity;

    public DownloadClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Goes through the same selection path as the menu, so the ad counting applies to this
        // button too.
        activity.selectMenuItem(6);
    }
}
