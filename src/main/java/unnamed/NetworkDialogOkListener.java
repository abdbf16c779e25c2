package unnamed;

import android.content.DialogInterface;

import com.torrabex.apps.k_pop_lyrics.activity.MainActivity;

/**
 * The OK of the home screen's offline dialog: closes the screen, since without a network it has
 * nothing to show.
 */
public class NetworkDialogOkListener implements DialogInterface.OnClickListener {

    public final MainActivity activity;

    public NetworkDialogOkListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Ignores which button was pressed, so any button wired to this listener closes the home
        // screen.
        activity.finish();
    }
}
