package unnamed;

import android.content.DialogInterface;

import com.torrabex.apps.k_pop_lyrics.activity.StartActivity;

/**
 * The OK of the start screen's offline dialog: closes the screen, as the other screens' offline
 * dialogs do.
 */
public class NetworkErrorOkListener implements DialogInterface.OnClickListener {

    public final StartActivity activity;

    public NetworkErrorOkListener(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Ignores which button was pressed, so any button wired to this listener closes the start
        // screen.
        activity.finish();
    }
}
