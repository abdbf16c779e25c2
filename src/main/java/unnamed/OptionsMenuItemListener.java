package unnamed;

import android.content.Intent;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;

import com.torrabex.apps.k_pop_lyrics.R;
import com.torrabex.apps.k_pop_lyrics.activity.SearchActivity;

/**
 * The search screen's option menu: Share shares the app's store link, Rate opens the store page.
 * Both need a connection and return true even when they only show the offline toast; other ids
 * are left to the default handling.
 */
public class OptionsMenuItemListener implements PopupMenu.OnMenuItemClickListener {

    public final SearchActivity activity;

    public OptionsMenuItemListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        int id = item.getItemId();
        // Only share and rate are handled. False lets the popup deal with any other id.
        if (id != R.id.item_share && id != R.id.item_rate) {
            return false;
        }
        // Checked before either action, so an offline tap starts no intent and only shows the
        // toast.
        if (!NetworkUtils.isConnected(activity.getApplicationContext())) {
            Toast.makeText(activity, "Please Turn on Internet Connection.", Toast.LENGTH_SHORT).show();
        } else if (id == R.id.item_share) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            // The shared text links to the store page of this app's own package name.
            shareIntent.putExtra(Intent.EXTRA_TEXT, "\nPlease try this new app\n\n" + "https://play.google.com/store/apps/details?id=" + activity.getPackageName());
            // The chooser lets the user pick the target app each time.
            activity.startActivity(Intent.createChooser(shareIntent, "Choose one"));
        } else {
            activity.openPlayStore(activity);
        }
        // True for both items, offline included, so the popup treats the item as consumed.
        return true;
    }
}
