package unnamed;

import android.view.View;

import com.torrabex.apps.k_pop_lyrics.activity.DownloadActivity;
import com.torrabex.apps.k_pop_lyrics.model.AlbumData;

import java.io.File;

/**
 * Deletes every listed download: playback and its updater stop first, then each file goes and the
 * list empties, so the screen shows its empty state.
 */
public class DownloadDeleteClickListener implements View.OnClickListener {

    public final DownloadActivity activity;

    public DownloadDeleteClickListener(DownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Playback and its updater stop before any file goes, so the player is not left on a
        // deleted file.
        activity.adapter.stopPlayback();
        DownloadActivity.getHandler(activity).removeCallbacksAndMessages(null);
        activity.playingCover = "";
        activity.audioPath = "";
        for (AlbumData album : activity.albums) {
            // The cover field holds the file's path here. A false result from delete is ignored,
            // so the list empties even if a file stays.
            new File(album.getCover()).delete();
        }
        activity.albums.clear();
        activity.adapter.notifyDataSetChanged();
        // Runs after clear, so it sees the empty list.
        DownloadActivity.refreshEmptyState(activity);
    }
}
