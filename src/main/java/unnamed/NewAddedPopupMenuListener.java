package unnamed;

import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;

import com.torrabex.apps.k_pop_lyrics.R;
import com.torrabex.apps.k_pop_lyrics.activity.NewAddedActivity;

/**
 * The new-added screen's header menu: Share does what the share button does, Rate opens the store
 * page; other items are left to the default handling.
 */
public class NewAddedPopupMenuListener implements PopupMenu.OnMenuItemClickListener {

    public final NewAddedActivity activity;

    public NewAddedPopupMenuListener(NewAddedActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.item_share) {
            // Clicks the share button so the menu shares exactly what it does. Throws if layShare
            // is absent from the layout.
            activity.findViewById(R.id.layShare).performClick();
            return true;
        } else if (id == R.id.item_rate) {
            NewAddedActivity.callOpenPlayStore(activity, activity);
            return true;
        }
        // False leaves any other item to the popup's default handling.
        return false;
    }
}
