package unnamed;

import android.view.View;

/**
 * A tap on a home tab's bad-network view: loads the dramas again, when a network is there.
 */
public class ErrorClickListener implements View.OnClickListener {

    public final SoundTrackFragment fragment;

    public ErrorClickListener(SoundTrackFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Without a network the tap is ignored and the error view stays.
        if (NetworkUtils.isNetworkAvailable(fragment.getActivity())) {
            // A new task every time, since an AsyncTask can run only once.
            fragment.new LoadDramaTask().execute();
        }
    }
}
