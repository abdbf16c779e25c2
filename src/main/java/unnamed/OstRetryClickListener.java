package unnamed;

import android.view.View;

import com.torrabex.apps.k_pop_lyrics.activity.OstListActivity;

/**
 * A tap on the OST list screen's bad-network view: loads the list again.
 */
public class OstRetryClickListener implements View.OnClickListener {

    public final OstListActivity activity;

    public OstRetryClickListener(OstListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // A new task is built on each tap, since an AsyncTask instance can execute only once.
        activity.new LoadOstTask().execute();
    }
}
