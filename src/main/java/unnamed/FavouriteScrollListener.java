package unnamed;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.torrabex.apps.k_pop_lyrics.activity.FavouriteAudioActivity;

/**
 * Shows the favourites screen's floating button once its grid is scrolled away from the top and
 * hides it at the top.
 */
public class FavouriteScrollListener extends ScrollListener {

    public final FavouriteAudioActivity activity;

    public FavouriteScrollListener(FavouriteAudioActivity activity, StaggeredGridLayoutManager layoutManager) {
        super(layoutManager);
        this.activity = activity;
    }

    /**
     * These names follow ScrollListener's callbacks, not the button: onHide shows it and onShow
     * hides it.
     */
    @Override
    void onHide() {
        activity.fab.show();
    }

    @Override
    void onShow() {
        activity.fab.hide();
    }
}
