package unnamed;

import android.view.View;

import com.torrabex.apps.k_pop_lyrics.activity.MoreOstActivity;

/**
 * A tap on the More OST screen's bad-network view: loads the list again.
 */
public class RetryClickListener2 implements View.OnClickListener {

    public final MoreOstActivity activity;

    public RetryClickListener2(MoreOstActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // A new task is built on each tap, since an AsyncTask instance can execute only once.
        activity.new LoadSoundsTask().execute();
    }
}
