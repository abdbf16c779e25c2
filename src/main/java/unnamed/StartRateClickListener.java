package unnamed;

import android.view.View;

import com.torrabex.apps.k_pop_lyrics.activity.StartActivity;

/**
 * The start screen's Rate button: opens the app's store page, or warns when offline.
 */
public class StartRateClickListener implements View.OnClickListener {

    public final StartActivity activity;

    public StartRateClickListener(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The activity is passed as the context, and the offline warning is left to openPlayStore.
        activity.openPlayStore(activity);
    }
}
