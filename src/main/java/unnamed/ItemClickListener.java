/*
 * Handles a tap on one search result by writing its fixed position into the search activity's
 * position field, then calling showInterstitialThenOpen.
 */
package unnamed;

import android.view.View;

import com.torrabex.apps.k_pop_lyrics.activity.SearchActivity;

public class ItemClickListener implements View.OnClickListener {

    public final SearchActivity.SearchAdapter adapter;
    public final int position;

    public ItemClickListener(SearchActivity.SearchAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.searchActivity.position = position;
        adapter.searchActivity.showInterstitialThenOpen();
    }
}
