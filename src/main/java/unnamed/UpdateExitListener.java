package unnamed;

import android.content.DialogInterface;

import com.torrabex.apps.k_pop_lyrics.activity.StartActivity;

/**
 * The update dialog's Exit button: closes the start screen, since the outdated app goes no further.
 */
public class UpdateExitListener implements DialogInterface.OnClickListener {

    public final StartActivity activity;

    public UpdateExitListener(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Both the dialog and which are ignored, so this listener works for any button.
        activity.finish();
    }
}
