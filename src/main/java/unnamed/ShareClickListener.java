package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

/**
 * Shares the app's store link through the system chooser; offline it only shows a toast.
 */
public class ShareClickListener implements View.OnClickListener {

    public final Activity activity;

    public ShareClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (NetworkUtils.isNetworkAvailable(activity.getApplicationContext())) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            // The text/plain type limits the chooser to apps that accept plain text.
            shareIntent.setType("text/plain");
            // The link names this app's own package.
            shareIntent.putExtra(Intent.EXTRA_TEXT, "\nPlease try this new app\n\n" + "https://play.google.com/store/apps/details?id=" + activity.getPackageName());
            // The chooser asks for a target every time. With no handler, it shows an empty list
            // instead of the start throwing.
            activity.startActivity(Intent.createChooser(shareIntent, "Choose one"));
        } else {
            Toast.makeText(activity, "Please Turn on Internet Connection.", Toast.LENGTH_SHORT).show();
        }
    }
}
