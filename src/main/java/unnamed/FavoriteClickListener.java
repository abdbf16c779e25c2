package unnamed;

import android.graphics.Color;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.torrabex.apps.k_pop_lyrics.R;
import com.torrabex.apps.k_pop_lyrics.activity.MoreOstActivity;

/**
 * A tap on a More OST card's heart: adds the song to the favourites or removes it, and retints the
 * heart at once. The thumbnail URL is taken when the card is bound, since the adapter's imageUrl
 * only holds the URL of the last card bound.
 */
public class FavoriteClickListener implements View.OnClickListener {

    public final MoreOstActivity.SoundAdapter adapter;
    public final int position;
    /**
     * The holder is kept so this card's heart can be retinted directly, without rebinding the row.
     */
    public final MoreOstActivity.SoundAdapter.SoundViewHolder holder;
    public final String imageUrl;

    public FavoriteClickListener(MoreOstActivity.SoundAdapter adapter, int position, MoreOstActivity.SoundAdapter.SoundViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
        this.imageUrl = adapter.imageUrl;
    }

    @Override
    public void onClick(View v) {
        // toggleSound's result is taken as the new state: true gives the accent tint for a
        // favourite, false gives white.
        if (adapter.favoriteStore.toggleSound(adapter.sounds.get(position), imageUrl)) {
            holder.favoriteButton.setColorFilter(ContextCompat.getColor(adapter.activity, R.color.colorAccent));
        } else {
            holder.favoriteButton.setColorFilter(Color.WHITE);
        }
    }
}
