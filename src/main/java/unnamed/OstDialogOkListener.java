package unnamed;

import android.content.DialogInterface;

import com.torrabex.apps.k_pop_lyrics.activity.OstListActivity;

/**
 * The OK of the OST list screen's offline dialog: closes the screen, since without a network it
 * has nothing to show.
 */
public class OstDialogOkListener implements DialogInterface.OnClickListener {

    public final OstListActivity activity;

    public OstDialogOkListener(OstListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Ignores which button was pressed, so any button wired to this listener closes the OST
        // list screen.
        activity.finish();
    }
}
