package unnamed;

import android.app.Activity;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.torrabex.apps.k_pop_lyrics.R;

/**
 * Shows the owner's floating button once its grid is scrolled away from the top and hides it at
 * the top.
 */
public class LyricsScrollListener extends ScrollListener {

    /**
     * The button is looked up on every call. The layout must contain floatingActionButton, or the
     * cast call throws.
     */
    public final Activity activity;

    public LyricsScrollListener(Activity activity, StaggeredGridLayoutManager layoutManager) {
        super(layoutManager);
        this.activity = activity;
    }

    @Override
    void onHide() {
        ((FloatingActionButton) activity.findViewById(R.id.floatingActionButton)).show();
    }

    @Override
    void onShow() {
        ((FloatingActionButton) activity.findViewById(R.id.floatingActionButton)).hide();
    }
}
