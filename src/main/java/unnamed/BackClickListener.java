package unnamed;

import android.app.Activity;
import android.view.View;

import com.torrabex.apps.k_pop_lyrics.activity.MainActivity;

/**
 * Makes the header's back view act like the system back key. On the home screen (the MainActivity
 * owner; the other field is null) the same view opens and closes the sliding menu instead.
 */
public class BackClickListener implements View.OnClickListener {

    public final Activity activity;
    public final MainActivity mainActivity;

    /**
     * For every screen but home: mainActivity stays null, so onClick takes the back key path.
     */
    public BackClickListener(Activity activity) {
        this.activity = activity;
        this.mainActivity = null;
    }

    public BackClickListener(MainActivity mainActivity) {
        this.activity = null;
        this.mainActivity = mainActivity;
    }

    @Override
    public void onClick(View v) {
        // Exactly one field is set, by whichever constructor ran.
        if (mainActivity != null) {
            mainActivity.toggle();
        } else {
            activity.onBackPressed();
        }
    }
}
