package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.torrabex.apps.k_pop_lyrics.activity.DownloadActivity;

/**
 * Shares one downloaded file through a chooser, with the app's store link as text, as the image
 * preview screen shares an image.
 */
public class DownloadShareClickListener implements View.OnClickListener {

    public final DownloadActivity.DownloadAdapter helper;
    public final int position;

    public DownloadShareClickListener(DownloadActivity.DownloadAdapter helper, int position) {
        this.helper = helper;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        DownloadActivity activity = helper.activity;
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("audio/*");
        // Lets the receiving app read the stream.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The store link is built from the running package name, so it follows whatever app id is
        // installed.
        shareIntent.putExtra(Intent.EXTRA_TEXT, "Checkout this application using below link"
                + "\nhttps://play.google.com/store/apps/details?id=" + activity.getPackageName() + "&hl=en");
        // The position was fixed when the row was bound and must still index helper.items at tap
        // time.
        shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(helper.items.get(position).getCover()));
        // A chooser lets the user pick the target every time instead of using a default app.
        activity.startActivity(Intent.createChooser(shareIntent, "Share via"));
    }
}
