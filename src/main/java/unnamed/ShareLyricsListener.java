/*
 * On click, builds a plain-text share message with the lyrics' title, artist, Korean text and a
 * store link to this app, then opens a system chooser to send it.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.torrabex.apps.k_pop_lyrics.activity.LyricsActivity;

public class ShareLyricsListener implements View.OnClickListener{

    public final LyricsActivity activity;

    public ShareLyricsListener(LyricsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setAction(Intent.ACTION_SEND);
        // The link uses the running package name, so it always points at the installed
        // application's id.
        String appLink = "Checkout this application using below link\nhttps://play.google.com/store/apps/details?id=" + activity.getPackageName() + "&hl=en";
        shareIntent.putExtra(Intent.EXTRA_TEXT, LyricsActivity.getSampleLyrics(activity).getTitle() + " - " + LyricsActivity.getSampleLyrics(activity).getArtist() + "\n\n" + "Lyrics :" + "\n" + LyricsActivity.getKorean(activity) + "\n\n" + appLink);
        shareIntent.setType("text/plain");
        // Wrapping the intent in a chooser makes the picker appear every time, even if the user
        // has a default share target.
        activity.startActivity(Intent.createChooser(shareIntent, "Share Via"));
    }
}
