package unnamed;

import android.view.View;

import com.torrabex.apps.k_pop_lyrics.activity.MainActivity;

/**
 * The drawer's Status button: opens the status screen (after an ad on every third selection).
 */
public class StatusClickListener implements View.OnClickListener {

    public final MainActivity activity;

    public StatusClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Index 3 is the status screen in selectMenuItem's numbering, and the ad rule is applied
        // there.
        activity.selectMenuItem(3);
    }
}
