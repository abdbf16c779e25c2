/*
 * The holder supplies the row's position and the adapter leads to the player screen, whose
 * removeSound does the removal.
 */
package unnamed;

import android.view.View;

import com.torrabex.apps.k_pop_lyrics.activity.MusicPlayerActivity;

/**
 * Removes the row's song from the music player's playlist, list and store.
 */
public class DeleteClickListener implements View.OnClickListener {

    public final MusicPlayerActivity.PlaylistAdapter.PlaylistViewHolder holder;
    public final MusicPlayerActivity.PlaylistAdapter adapter;

    public DeleteClickListener(MusicPlayerActivity.PlaylistAdapter.PlaylistViewHolder holder, MusicPlayerActivity.PlaylistAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // The position is read when the tap happens, so a row shifted by earlier deletions still
        // removes the song it shows now.
        adapter.activity.removeSound(holder.getAdapterPosition());
    }
}
