package unnamed;

import android.view.View;

import com.torrabex.apps.k_pop_lyrics.activity.MainActivity;

/**
 * A tap on a home tab's drama card: hands the drama to the home screen, which opens its OST list
 * (after an ad on every third selection).
 */
public class DramaClickListener implements View.OnClickListener {

    public final SoundTrackFragment.DramaAdapter adapter;
    public final int position;

    public DramaClickListener(SoundTrackFragment.DramaAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    /**
     * Assumes adapter.activity is a MainActivity, or the cast throws; position indexes
     * adapter.item as it was bound.
     */
    @Override
    public void onClick(View v) {
        ((MainActivity) adapter.activity).selectDrama(adapter.item.get(position));
    }
}
