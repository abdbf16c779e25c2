package unnamed;

import android.view.View;

import com.torrabex.apps.k_pop_lyrics.activity.MainActivity;

/**
 * The drawer's Rate button: opens the app's store page.
 */
public class RateClickListener implements View.OnClickListener {

    public final MainActivity activity;

    public RateClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // This is a static helper, and the activity is passed twice: once as the activity and once
        // as the context.
        MainActivity.launchPlayStore(activity, activity);
    }
}
