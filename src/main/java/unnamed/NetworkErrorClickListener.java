package unnamed;

import android.content.DialogInterface;

import com.torrabex.apps.k_pop_lyrics.activity.MoreOstActivity;

/**
 * The OK of the More OST screen's offline dialog: closes the screen, since without a network it
 * has nothing to show.
 */
public class NetworkErrorClickListener implements DialogInterface.OnClickListener {

    public final MoreOstActivity activity;

    public NetworkErrorClickListener(MoreOstActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Ignores which button was pressed, so any button wired to this listener closes the More
        // OST screen.
        activity.finish();
    }
}
