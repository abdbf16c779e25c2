package unnamed;

import android.view.View;

import com.torrabex.apps.k_pop_lyrics.activity.StartActivity;

/**
 * The start screen's Start button: checks the storage permissions, which then leads on to home.
 */
public class StartButtonClickListener implements View.OnClickListener {

    public final StartActivity activity;

    public StartButtonClickListener(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Home is reached only through the permission check, never straight from this button.
        activity.checkPermissions();
    }
}
