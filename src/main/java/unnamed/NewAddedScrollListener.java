package unnamed;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.torrabex.apps.k_pop_lyrics.activity.NewAddedActivity;

/**
 * Shows the new-added screen's floating button once its list is scrolled away from the top and
 * hides it at the top.
 */
public class NewAddedScrollListener extends ScrollListener {

    public final NewAddedActivity activity;

    public NewAddedScrollListener(NewAddedActivity activity, StaggeredGridLayoutManager layoutManager) {
        super(layoutManager);
        this.activity = activity;
    }

    @Override
    void onHide() {
        // Uses the activity's fab field, so the field must be assigned before the list first
        // scrolls.
        activity.fab.show();
    }

    @Override
    void onShow() {
        activity.fab.hide();
    }
}
