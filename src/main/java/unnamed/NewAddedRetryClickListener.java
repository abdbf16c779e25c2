package unnamed;

import android.view.View;

import com.torrabex.apps.k_pop_lyrics.activity.NewAddedActivity;

/**
 * A tap on the new-added screen's bad-network view: loads the list again.
 */
public class NewAddedRetryClickListener implements View.OnClickListener {

    public final NewAddedActivity activity;

    public NewAddedRetryClickListener(NewAddedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Each tap needs a fresh task, since an AsyncTask instance can be executed only once.
        activity.new NewAddedLoadTask().execute();
    }
}
