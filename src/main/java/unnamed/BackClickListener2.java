package unnamed;

import android.view.View;

import com.torrabex.apps.k_pop_lyrics.activity.MoreOstActivity;

/**
 * Makes a view click act like the system back key on the More OST screen.
 */
public class BackClickListener2 implements View.OnClickListener {

    public final MoreOstActivity activity;

    public BackClickListener2(MoreOstActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Same as pressing back, so the screen's own back handling runs.
        activity.onBackPressed();
    }
}
