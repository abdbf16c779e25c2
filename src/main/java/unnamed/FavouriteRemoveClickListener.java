package unnamed;

import android.view.View;

import com.torrabex.apps.k_pop_lyrics.activity.FavouriteAudioActivity;

/**
 * Removes one favourite from the store and from the list. The list is the screen's own, so its
 * empty state follows the new size.
 */
public class FavouriteRemoveClickListener implements View.OnClickListener {

    public final FavouriteAudioActivity.FavouriteAdapter adapter;
    public final int position;

    public FavouriteRemoveClickListener(FavouriteAudioActivity.FavouriteAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The store delete comes before the list removal, while items.get(position) still returns
        // this entry.
        adapter.favouriteManager.deleteSound(adapter.items.get(position));
        adapter.items.remove(position);
        // A full refresh, so the rows after the removed one rebind with their new positions.
        adapter.notifyDataSetChanged();
        ((FavouriteAudioActivity) adapter.context).updateEmptyState();
    }
}
