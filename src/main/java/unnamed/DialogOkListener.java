package unnamed;

import android.content.DialogInterface;

import com.torrabex.apps.k_pop_lyrics.activity.OnlyLyricsListActivity;

/**
 * The OK of the lyrics list's offline dialog: closes the screen, since without a network it has
 * nothing to show.
 */
public class DialogOkListener implements DialogInterface.OnClickListener {

    public final OnlyLyricsListActivity activity;

    public DialogOkListener(OnlyLyricsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Any button ends the screen; which is ignored.
        activity.finish();
    }
}
