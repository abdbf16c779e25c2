package unnamed;

import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;

import com.torrabex.apps.k_pop_lyrics.R;
import com.torrabex.apps.k_pop_lyrics.activity.OnlyLyricsListActivity;

/**
 * The lyrics list's option menu: Share does what the header's share view does, Rate opens the
 * store page.
 */
public class PopupMenuListener implements PopupMenu.OnMenuItemClickListener {

    public final OnlyLyricsListActivity activity;

    public PopupMenuListener(OnlyLyricsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.item_share) {
            // Clicking the share view runs its own listener, offline toast included. layShare must
            // be in this activity's layout.
            activity.findViewById(R.id.layShare).performClick();
            return true;
        } else if (id == R.id.item_rate) {
            activity.openPlayStore(activity);
            return true;
        }
        // Other items return false and fall to the menu's default handling.
        return false;
    }
}
