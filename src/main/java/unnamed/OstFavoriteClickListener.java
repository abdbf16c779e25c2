package unnamed;

import android.graphics.Color;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.torrabex.apps.k_pop_lyrics.R;
import com.torrabex.apps.k_pop_lyrics.activity.OstListActivity;

/**
 * A tap on an OST card's heart: adds the song to the favourites or removes it, and retints the
 * heart at once. The thumbnail URL is taken when the card is bound, since the adapter's imageUrl
 * only holds the URL of the last card bound.
 */
public class OstFavoriteClickListener implements View.OnClickListener {

    public final OstListActivity.OstAdapter adapter;
    public final int position;
    public final OstListActivity.OstAdapter.OstViewHolder holder;
    public final String imageUrl;

    public OstFavoriteClickListener(OstListActivity.OstAdapter adapter, int position, OstListActivity.OstAdapter.OstViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
        // The URL is copied here, at bind time, so each heart keeps its own card's thumbnail.
        this.imageUrl = adapter.imageUrl;
    }

    @Override
    public void onClick(View v) {
        // position indexes adapter.sounds as it was at bind time. A true result tints the heart
        // with the accent colour and a false one turns it white, without rebinding the card.
        if (adapter.favoritesStore.toggleSound(adapter.sounds.get(position), imageUrl)) {
            holder.favoriteIcon.setColorFilter(ContextCompat.getColor(adapter.context, R.color.colorAccent));
        } else {
            holder.favoriteIcon.setColorFilter(Color.WHITE);
        }
    }
}
