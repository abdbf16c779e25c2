package unnamed;

import android.view.View;

import com.torrabex.apps.k_pop_lyrics.activity.MainActivity;

/**
 * The drawer's Request button: page 4 opens no screen, but the selection still counts toward
 * the every-third ad rule.
 */
public class RequestClickListener implements View.OnClickListener {

    public final MainActivity activity;

    public RequestClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Page numbers are shared with selectMenuItem, so renumbering pages means updating these
        // listeners too.
        activity.selectMenuItem(4);
    }
}
