package unnamed;

import android.view.View;

import com.torrabex.apps.k_pop_lyrics.activity.MoreOstActivity;

/**
 * The More OST screen's floating button: scrolls the list back to its first card.
 */
public class FabClickListener2 implements View.OnClickListener {

    public final MoreOstActivity activity;

    public FabClickListener2(MoreOstActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // recyclerView must be assigned before the first tap, or this throws.
        activity.recyclerView.smoothScrollToPosition(0);
    }
}
