package unnamed;

import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;

import com.torrabex.apps.k_pop_lyrics.R;
import com.torrabex.apps.k_pop_lyrics.activity.MoreOstActivity;

/**
 * The More OST screen's header menu: Share does what the share button does, Rate opens the store
 * page; other items are left to the default handling.
 */
public class PopupMenuItemListener implements PopupMenu.OnMenuItemClickListener {

    public final MoreOstActivity activity;

    public PopupMenuItemListener(MoreOstActivity activity) {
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
        // False leaves the item to the menu's default handling.
        return false;
    }
}
