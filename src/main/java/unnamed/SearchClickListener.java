package unnamed;

import android.view.View;

import com.torrabex.apps.k_pop_lyrics.activity.MainActivity;

/**
 * The home screen's Search button: opens the search screen (after an ad on every third
 * selection).
 */
public class SearchClickListener implements View.OnClickListener {

    public final MainActivity activity;

    public SearchClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Index 7 opens search in selectMenuItem's numbering, and the ad rule is applied there.
        activity.selectMenuItem(7);
    }
}
