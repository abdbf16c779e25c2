package unnamed;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.torrabex.apps.k_pop_lyrics.activity.SearchActivity;

/**
 * Shows the search screen's back-to-top button once its grid has scrolled past the first row and
 * hides it again at the top. The grid has no paging, so nothing is loaded here.
 */
public class ScrollLoadListener extends ScrollListener {

    public final SearchActivity activity;

    public ScrollLoadListener(SearchActivity activity, StaggeredGridLayoutManager layoutManager) {
        super(layoutManager);
        this.activity = activity;
    }

    @Override
    void onHide() {
        // In the base's terms, hiding means the grid has left the top, which is when the
        // back-to-top button appears.
        activity.fab.show();
    }

    @Override
    void onShow() {
        // At the top the button is hidden again.
        activity.fab.hide();
    }
}
