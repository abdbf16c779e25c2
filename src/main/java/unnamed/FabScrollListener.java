package unnamed;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torrabex.apps.k_pop_lyrics.activity.MoreActivity;

/**
 * Shows the more-apps screen's back-to-top button once the list has scrolled past its first row,
 * and hides it again at the top. The shared ScrollListener reads a staggered grid, so this one
 * asks the linear layout manager itself.
 */
public class FabScrollListener extends RecyclerView.OnScrollListener {

    public final MoreActivity activity;
    public final LinearLayoutManager layoutManager;

    public FabScrollListener(MoreActivity activity, LinearLayoutManager layoutManager) {
        this.activity = activity;
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // On an empty list this returns NO_POSITION (-1), which hides the button. It runs on every
        // scroll step, not only when scrolling stops.
        if (layoutManager.findFirstVisibleItemPosition() > 0) {
            activity.fab.show();
        } else {
            activity.fab.hide();
        }
    }
}
