package unnamed;

import android.view.View;

import com.torrabex.apps.k_pop_lyrics.activity.OstListActivity;

/**
 * The OST list screen's share button: shares the app's store link as the shared
 * ShareClickListener does.
 */
public class OstShareClickListener implements View.OnClickListener {

    public final OstListActivity activity;

    public OstShareClickListener(OstListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // ShareClickListener holds only its activity, so building one per tap loses nothing.
        new ShareClickListener(activity).onClick(view);
    }
}
