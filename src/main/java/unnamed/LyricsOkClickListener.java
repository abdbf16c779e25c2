package unnamed;

import android.content.DialogInterface;

import com.torrabex.apps.k_pop_lyrics.activity.OnlyLyricsActivity;

/**
 * The OK of the only-lyrics grid's offline dialog: closes the screen, since without a network it
 * has nothing to show.
 */
public class LyricsOkClickListener implements DialogInterface.OnClickListener {

    public final OnlyLyricsActivity activity;

    public LyricsOkClickListener(OnlyLyricsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Ignores which button was pressed, so any button wired to this listener closes the
        // screen.
        activity.finish();
    }
}
