package unnamed;

import android.view.View;

import com.torrabex.apps.k_pop_lyrics.activity.MusicPlayerActivity;

/**
 * Makes a view click act like the system back key on the music player screen.
 */
public class MusicBackClickListener implements View.OnClickListener {

    public final MusicPlayerActivity activity;

    public MusicBackClickListener(MusicPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Goes through onBackPressed, so any back handling the activity overrides runs here too.
        activity.onBackPressed();
    }
}
