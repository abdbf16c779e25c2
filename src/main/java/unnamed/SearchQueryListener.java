package unnamed;

import com.arlib.floatingsearchview.FloatingSearchView;
import com.torrabex.apps.k_pop_lyrics.activity.OnlyLyricsListActivity;

/**
 * A screen's search box: filters the screen's songs on every change of the query.
 */
public class SearchQueryListener implements FloatingSearchView.OnQueryChangeListener {

    public final OnlyLyricsListActivity activity;

    public SearchQueryListener(OnlyLyricsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSearchTextChanged(String oldQuery, String newQuery) {
        // Filters on every change, including an emptied query; the old query is ignored.
        activity.filterSounds(newQuery);
    }
}
