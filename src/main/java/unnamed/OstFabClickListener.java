package unnamed;

import android.view.View;

import com.torrabex.apps.k_pop_lyrics.activity.OstListActivity;

/**
 * The OST list screen's floating button: scrolls the list back to its first card.
 */
public class OstFabClickListener implements View.OnClickListener {

    public final OstListActivity activity;

    public OstFabClickListener(OstListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Position 0 is the first card the adapter currently shows, and smooth scrolling animates
        // through every card in between.
        activity.recyclerView.smoothScrollToPosition(0);
    }
}
