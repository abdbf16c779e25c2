package unnamed;

import android.view.View;

import com.torrabex.apps.k_pop_lyrics.activity.DownloadActivity;

/**
 * A tap on the row itself plays or stops the row as its play button does: it finds the row's holder
 * and clicks that button, whose listener is bound for the row.
 */
public class DownloadItemClickListener implements View.OnClickListener {

    public final DownloadActivity.DownloadAdapter helper;
    public final int position;

    public DownloadItemClickListener(DownloadActivity.DownloadAdapter helper, int position) {
        this.helper = helper;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        DownloadActivity.DownloadAdapter.DownloadViewHolder holder = (DownloadActivity.DownloadAdapter.DownloadViewHolder)
                helper.activity.recyclerView.findContainingViewHolder(view);
        holder.playLayout.performClick();
    }
}
