package unnamed;

import android.content.DialogInterface;

import com.torrabex.apps.k_pop_lyrics.activity.StartActivity;

/**
 * The update dialog's Update button: opens the app's store page.
 */
public class UpdateOpenStoreListener implements DialogInterface.OnClickListener {

    public final StartActivity activity;

    public UpdateOpenStoreListener(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The activity is both the receiver and the context argument; which button was pressed is
        // not checked.
        activity.openPlayStore(activity);
    }
}
