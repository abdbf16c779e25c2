package unnamed;

import android.view.View;

import com.torrabex.apps.k_pop_lyrics.activity.MoreActivity;

/**
 * Makes a view click act like the system back key on the more-apps screen.
 */
public class MoreBackClickListener implements View.OnClickListener {

    public final MoreActivity activity;

    public MoreBackClickListener(MoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Goes through onBackPressed, so any back handling the activity overrides runs here too.
        activity.onBackPressed();
    }
}
