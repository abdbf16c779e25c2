package unnamed;

import android.view.View;

import com.torrabex.apps.k_pop_lyrics.activity.NewAddedActivity;

/**
 * The new-added screen's share button: shares the app's store link as the shared
 * ShareClickListener does.
 */
public class NewAddedShareClickListener implements View.OnClickListener {

    public final NewAddedActivity activity;

    public NewAddedShareClickListener(NewAddedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // A new ShareClickListener on each tap, so this screen shares exactly what the other
        // screens share.
        new ShareClickListener(activity).onClick(view);
    }
}
