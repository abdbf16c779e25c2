package unnamed;

import android.app.Activity;
import android.view.View;

/**
 * Makes the header's back view act like the system back key.
 */
public class BackClickListener implements View.OnClickListener {

    public final Activity activity;

    public BackClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
