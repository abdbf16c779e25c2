package unnamed;

import com.torrabex.apps.k_pop_lyrics.activity.StartActivity;

/**
 * The start screen's Share button: the shared app-share (the app's store link through the chooser).
 */
public class StartShareClickListener extends ShareClickListener {

    public StartShareClickListener(StartActivity activity) {
        // This only narrows the constructor's type. Click handling is ShareClickListener's.
        super(activity);
    }
}
