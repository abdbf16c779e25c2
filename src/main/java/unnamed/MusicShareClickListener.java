package unnamed;

import android.content.Intent;
import android.view.View;

import com.torrabex.apps.k_pop_lyrics.activity.MusicPlayerActivity;

/**
 * Shares the app from the music player's header: a chooser for plain text that links to the
 * app's store page.
 */
public class MusicShareClickListener implements View.OnClickListener {

    public final MusicPlayerActivity activity;

    public MusicShareClickListener(MusicPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        shareApp(activity);
    }

    /** Starts the share chooser; the popup menu's share item sends the same. */
    public static void shareApp(MusicPlayerActivity activity) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        // getPackageName gives the installed package, so the link follows whatever id this build
        // ships under.
        shareIntent.putExtra(Intent.EXTRA_TEXT, "\nPlease try this new app\n\n" + "https://play.google.com/store/apps/details?id=" + activity.getPackageName());
        // The chooser lets the user pick a target each time.
        activity.startActivity(Intent.createChooser(shareIntent, "Choose one"));
    }
}
