package unnamed;

import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;

import com.torrabex.apps.k_pop_lyrics.R;
import com.torrabex.apps.k_pop_lyrics.activity.MusicPlayerActivity;

/**
 * The music player's header menu: share the app or open its store page. Both need a connection
 * and return true even when they only show the offline toast; other items are left to the
 * default handling.
 */
public class MusicPopupItemListener implements PopupMenu.OnMenuItemClickListener {

    public final MusicPlayerActivity activity;

    public MusicPopupItemListener(MusicPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        int id = item.getItemId();
        // Only share and rate are handled here. False lets the popup deal with any other item.
        if (id != R.id.item_share && id != R.id.item_rate) {
            return false;
        }
        // Checked before either action, so an offline tap starts no intent and the toast is the
        // only response.
        if (!NetworkUtils.isConnected(activity.getApplicationContext())) {
            Toast.makeText(activity, "Please Turn on Internet Connection.", Toast.LENGTH_SHORT).show();
        } else if (id == R.id.item_share) {
            MusicShareClickListener.shareApp(activity);
        } else {
            activity.openPlayStore(activity);
        }
        return true;
    }
}
