package unnamed;

import android.view.View;

import com.torrabex.apps.k_pop_lyrics.activity.MainActivity;

/**
 * The drawer's New button: opens the newly added songs (after an ad on every third selection).
 */
public class NewClickListener implements View.OnClickListener {

    public final MainActivity activity;

    public NewClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Index 8 must stay in step with selectMenuItem's numbering of the New entry.
        activity.selectMenuItem(8);
    }
}
