package unnamed;

import android.view.View;

import com.torrabex.apps.k_pop_lyrics.activity.NewAddedActivity;

/**
 * The new-added screen's floating button: scrolls the list back to its first song.
 */
public class NewAddedFabClickListener implements View.OnClickListener {

    public final NewAddedActivity activity;

    public NewAddedFabClickListener(NewAddedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // A smooth scroll, so the return to the first song is animated rather than a jump.
        activity.recyclerView.smoothScrollToPosition(0);
    }
}
