package unnamed;

import android.view.View;

import com.torrabex.apps.k_pop_lyrics.activity.OnlyLyricsListActivity;
import com.torrabex.apps.k_pop_lyrics.activity.SearchActivity;

/**
 * A screen's bad-network view: a tap starts the screen's load again. The task's onPreExecute
 * hides this view and shows the loader; a failure shows it again.
 * The owner is the lyrics list or the search screen; the other field is null.
 */
public class RetryClickListener implements View.OnClickListener {

    public final OnlyLyricsListActivity activity;
    public final SearchActivity searchActivity;

    public RetryClickListener(OnlyLyricsListActivity activity) {
        this.activity = activity;
        this.searchActivity = null;
    }

    public RetryClickListener(SearchActivity searchActivity) {
        this.activity = null;
        this.searchActivity = searchActivity;
    }

    @Override
    public void onClick(View v) {
        // The null field shows which constructor ran. The lyrics list retries even offline, and
        // its task shows this view again on failure.
        if (searchActivity == null) {
            // A new task is built on each tap, since an AsyncTask runs only once.
            activity.new LoadLyricsTask().execute();
        } else if (NetworkUtils.isNetworkAvailable(searchActivity.getApplicationContext())) {
            // Offline, a load would only fail again, so the search screen waits for a network.
            searchActivity.new SearchTask().execute();
        }
    }
}
