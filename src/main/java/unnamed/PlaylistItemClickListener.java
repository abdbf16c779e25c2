/*
 * On a tap, the row's holder supplies its position, and the adapter supplies both the playlist and
 * the activity whose player plays that song.
 */
package unnamed;

import android.view.View;

import com.torrabex.apps.k_pop_lyrics.activity.MusicPlayerActivity;

/**
 * Plays the tapped row's song in the music player's bar.
 */
public class PlaylistItemClickListener implements View.OnClickListener {

    public final MusicPlayerActivity.PlaylistAdapter.PlaylistViewHolder holder;
    public final MusicPlayerActivity.PlaylistAdapter adapter;

    public PlaylistItemClickListener(MusicPlayerActivity.PlaylistAdapter.PlaylistViewHolder holder, MusicPlayerActivity.PlaylistAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // The position is read at tap time rather than bind time, so it matches the row's current
        // place in the list.
        adapter.activity.player.playAudio(adapter.playlist.get(holder.getAdapterPosition()));
    }
}
