package unnamed;

import android.view.View;

import com.torrabex.apps.k_pop_lyrics.activity.MoreActivity;
import com.torrabex.apps.k_pop_lyrics.model.SectionDataModel;

/**
 * Opens the store page of the app in one row of the more-apps list. The adapter's context is the
 * MoreActivity that created it.
 */
public class SectionClickListener implements View.OnClickListener {

    public final MoreActivity.SectionAdapter adapter;
    public final int position;

    public SectionClickListener(MoreActivity.SectionAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // getSections hands back a raw list.
        SectionDataModel section = (SectionDataModel) MoreActivity.SectionAdapter.getSections(adapter).get(position);
        // The cast throws if the adapter was built with any other context. The link is the tapped
        // row's store page.
        MoreActivity.launchPlayStore((MoreActivity) adapter.context, adapter.context, section.getLink());
    }
}
