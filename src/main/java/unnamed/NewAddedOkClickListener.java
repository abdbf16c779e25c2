package unnamed;

import android.content.DialogInterface;

import com.torrabex.apps.k_pop_lyrics.activity.NewAddedActivity;

/**
 * The OK of the new-added screen's offline dialog: closes the screen, since without a network it
 * has nothing to show.
 */
public class NewAddedOkClickListener implements DialogInterface.OnClickListener {

    public final NewAddedActivity activity;

    public NewAddedOkClickListener(NewAddedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Ignores which button was pressed, so any button wired to this listener closes the
        // new-added screen.
        activity.finish();
    }
}
