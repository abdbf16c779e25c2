package unnamed;

import android.view.View;

import com.torrabex.apps.k_pop_lyrics.activity.MainActivity;

/**
 * The drawer's Favourites button: opens the favourites screen (after an ad on every third
 * selection).
 */
public class FavouriteClickListener implements View.OnClickListener {

    public final MainActivity activity;

    public FavouriteClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // 1 is the index selectMenuItem takes for the favourites screen.
        activity.selectMenuItem(1);
    }
}
