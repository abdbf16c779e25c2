/*
 * Passes each search text change from a FloatingSearchView to OstListActivity.applySearchQuery,
 * sending only the new query and ignoring the old one.
 */
package unnamed;

import com.arlib.floatingsearchview.FloatingSearchView;
import com.torrabex.apps.k_pop_lyrics.activity.OstListActivity;

public class SearchQueryListener2 implements FloatingSearchView.OnQueryChangeListener {

    public final OstListActivity activity;

    public SearchQueryListener2(OstListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSearchTextChanged(String oldQuery, String newQuery) {
        OstListActivity.applySearchQuery(activity,newQuery);
    }
}
