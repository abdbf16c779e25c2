package unnamed;

import android.view.View;

import com.torrabex.apps.k_pop_lyrics.activity.MainActivity;

/**
 * The drawer's Player button: opens the music player (after an ad on every third selection).
 */
public class PlayerClickListener implements View.OnClickListener {

    public final MainActivity activity;

    public PlayerClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Index 5 is the player in selectMenuItem's numbering, and the ad rule is applied there.
        activity.selectMenuItem(5);
    }
}
