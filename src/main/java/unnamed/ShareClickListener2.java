package unnamed;

import android.view.View;

import com.torrabex.apps.k_pop_lyrics.activity.MoreOstActivity;

/**
 * The More OST screen's share button: shares the app's store link as the shared
 * ShareClickListener does.
 */
public class ShareClickListener2 implements View.OnClickListener {

    public final MoreOstActivity activity;

    public ShareClickListener2(MoreOstActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // ShareClickListener holds only its activity, so building one per tap loses nothing.
        new ShareClickListener(activity).onClick(view);
    }
}
