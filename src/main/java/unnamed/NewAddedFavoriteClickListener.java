package unnamed;

import android.graphics.Color;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.torrabex.apps.k_pop_lyrics.R;
import com.torrabex.apps.k_pop_lyrics.activity.NewAddedActivity;

/**
 * A tap on a new song's heart: adds the song to the favourites or removes it, and retints the
 * heart at once. The thumbnail URL is taken when the row is bound, since the adapter's imageUrl
 * only holds the URL of the last row bound.
 */
public class NewAddedFavoriteClickListener implements View.OnClickListener {

    public final NewAddedActivity.NewAddedAdapter adapter;
    public final int position;
    public final NewAddedActivity.NewAddedAdapter.NewAddedViewHolder holder;
    public final String imageUrl;

    public NewAddedFavoriteClickListener(NewAddedActivity.NewAddedAdapter adapter, int position, NewAddedActivity.NewAddedAdapter.NewAddedViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
        this.imageUrl = adapter.imageUrl;
    }

    @Override
    public void onClick(View v) {
        // toggleSound returns true when the song ends up a favourite. The position is the one
        // captured when the row was bound.
        if (adapter.favoriteManager.toggleSound(adapter.items.get(position), imageUrl)) {
            // The accent tint marks a favourite and white marks a song that is not, matching the
            // state just stored.
            holder.favIcon.setColorFilter(ContextCompat.getColor(adapter.activity, R.color.colorAccent));
        } else {
            holder.favIcon.setColorFilter(Color.WHITE);
        }
    }
}
