package unnamed;

import android.content.DialogInterface;

import com.torrabex.apps.k_pop_lyrics.activity.SearchActivity;

/**
 * The OK of the search screen's offline dialog: closes the screen, since without a network it has
 * nothing to show.
 */
public class NoNetworkOkListener implements DialogInterface.OnClickListener {

    public final SearchActivity activity;

    public NoNetworkOkListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Ignores which button was pressed, so any button wired to this listener closes the search
        // screen.
        activity.finish();
    }
}
