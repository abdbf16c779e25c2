package unnamed;

import android.content.DialogInterface;

import com.torrabex.apps.k_pop_lyrics.activity.MoreActivity;

/**
 * The OK of the more-apps screen's offline dialog: closes the screen, since without a network it
 * has nothing to show.
 */
public class MoreNetworkDialogOkListener implements DialogInterface.OnClickListener {

    public final MoreActivity activity;

    public MoreNetworkDialogOkListener(MoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Ignores which button was pressed, so any button wired to this listener closes the
        // more-apps screen.
        activity.finish();
    }
}
