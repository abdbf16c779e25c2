package unnamed;

import android.view.View;

import com.torrabex.apps.k_pop_lyrics.activity.FavouriteAudioActivity;

/**
 * Removes every favourite: the store, then the list, so the screen shows its empty state.
 */
public class FavouriteDeleteClickListener implements View.OnClickListener {

    public final FavouriteAudioActivity activity;

    public FavouriteDeleteClickListener(FavouriteAudioActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The store is emptied, then the list in memory, then the full refresh.
        activity.favouriteStore.clearSounds();
        activity.favourites.clear();
        // Every row is gone, so the whole list refreshes; updateEmptyState runs afterwards and
        // sees zero items.
        activity.adapter.notifyDataSetChanged();
        activity.updateEmptyState();
    }
}
