package unnamed;

import android.view.View;

import com.torrabex.apps.k_pop_lyrics.activity.NewAddedActivity;

/**
 * Makes a view click act like the system back key on the new-added screen.
 */
public class NewAddedBackClickListener implements View.OnClickListener {

    public final NewAddedActivity activity;

    public NewAddedBackClickListener(NewAddedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Goes through onBackPressed, so any back handling the activity overrides runs here too.
        activity.onBackPressed();
    }
}
