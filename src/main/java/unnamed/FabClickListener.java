package unnamed;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.torrabex.apps.k_pop_lyrics.R;

/**
 * Scrolls the owner's list back to the top when its floating button is tapped. The owner is an
 * activity or a fragment; the other field is null.
 */
public class FabClickListener implements View.OnClickListener {

    public final Activity activity;
    public final Fragment fragment;

    public FabClickListener(Activity activity) {
        this.activity = activity;
        // Exactly one owner is non-null; onClick tests the activity first.
        this.fragment = null;
    }

    public FabClickListener(Fragment fragment) {
        this.activity = null;
        this.fragment = fragment;
    }

    /**
     * A fragment owner must have its view created by the time of the tap. Either owner's layout
     * needs a view with id recyclerView.
     */
    @Override
    public void onClick(View v) {
        // Looked up at click time: a fragment's view does not exist yet when the listener is built.
        RecyclerView recyclerView = activity != null
                ? (RecyclerView) activity.findViewById(R.id.recyclerView)
                : (RecyclerView) fragment.getView().findViewById(R.id.recyclerView);
        recyclerView.smoothScrollToPosition(0);
    }
}
