package unnamed;

import android.view.View;

import com.torrabex.apps.k_pop_lyrics.activity.MainActivity;

/**
 * The home screen's More apps button: opens the more-apps screen (after an ad on every third
 * selection).
 */
public class MoreClickListener implements View.OnClickListener {

    public final MainActivity activity;

    public MoreClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Index 0 must stay in step with selectMenuItem's numbering of the more-apps entry.
        activity.selectMenuItem(0);
    }
}
