package unnamed;

import android.view.View;

import com.torrabex.apps.k_pop_lyrics.activity.OstListActivity;

/**
 * Makes a view click act like the system back key on the OST list screen.
 */
public class OstBackClickListener implements View.OnClickListener {

    public final OstListActivity activity;

    public OstBackClickListener(OstListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Goes through onBackPressed, so any back handling the activity overrides runs here too.
        activity.onBackPressed();
    }
}
