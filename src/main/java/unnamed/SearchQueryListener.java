package unnamed;

import com.arlib.floatingsearchview.FloatingSearchView;
import com.torrabex.apps.k_pop_lyrics.activity.MoreOstActivity;
import com.torrabex.apps.k_pop_lyrics.activity.OnlyLyricsListActivity;

/**
 * A screen's search box: filters the screen's songs on every change of the query.
 * The owner is the lyrics list or the More OST screen; the other field is null.
 */
public class SearchQueryListener implements FloatingSearchView.OnQueryChangeListener {

    public final OnlyLyricsListActivity activity;
    public final MoreOstActivity moreOstActivity;

    public SearchQueryListener(OnlyLyricsListActivity activity) {
        this.activity = activity;
        this.moreOstActivity = null;
    }

    public SearchQueryListener(MoreOstActivity moreOstActivity) {
        this.activity = null;
        this.moreOstActivity = moreOstActivity;
    }

    @Override
    public void onSearchTextChanged(String oldQuery, String newQuery) {
        // Filters on every change, including an emptied query; the old query is ignored.
        if (activity != null) {
            // This branch is taken only when the lyrics list constructor ran.
            activity.filterSounds(newQuery);
        } else {
            // Passing null to either constructor leaves both fields null, and this call then
            // throws.
            moreOstActivity.filterSounds(newQuery);
        }
    }
}
