package unnamed;

import android.view.View;

import com.torrabex.apps.k_pop_lyrics.activity.FavouriteAudioActivity;

/**
 * Scrolls the favourites grid back to the top when the floating button is tapped.
 */
public class FavouriteFabClickListener implements View.OnClickListener {

    public final FavouriteAudioActivity activity;

    public FavouriteFabClickListener(FavouriteAudioActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // recyclerView must be set before the first tap; the scroll animates rather than jumps.
        activity.recyclerView.smoothScrollToPosition(0);
    }
}
