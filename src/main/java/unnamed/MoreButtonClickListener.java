package unnamed;

import android.view.View;

import com.torrabex.apps.k_pop_lyrics.activity.MainActivity;

/**
 * The drawer's More OST button: opens the more-OST screen (after an ad on every third
 * selection).
 */
public class MoreButtonClickListener implements View.OnClickListener {

    public final MainActivity activity;

    public MoreButtonClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Index 2 must stay in step with selectMenuItem's numbering of the More OST entry.
        activity.selectMenuItem(2);
    }
}
