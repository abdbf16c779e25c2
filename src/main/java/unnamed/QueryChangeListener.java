package unnamed;

import com.arlib.floatingsearchview.FloatingSearchView;
import com.torrabex.apps.k_pop_lyrics.activity.SearchActivity;

/**
 * The search screen's search box: filters the dramas on every change of the query.
 */
public class QueryChangeListener implements FloatingSearchView.OnQueryChangeListener {

    public final SearchActivity activity;

    public QueryChangeListener(SearchActivity activity) {
        this.activity = activity;
    }

    /**
     * The library calls this on each text change, so typing a word filters once per character.
     */
    @Override
    public void onSearchTextChanged(String oldQuery, String newQuery) {
        // Filters on every change, including an emptied query; the old query is ignored.
        activity.filterByQuery(newQuery);
    }
}
