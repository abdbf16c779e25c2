/*
 * Plays the sounds kept in FavoritesStore as a playlist in a JcPlayerView, and lists them with
 * per-row progress bars and delete buttons. onCreate reverses the store's list, wraps each sound
 * in an AudioItem, hands the list to the player and then builds PlaylistAdapter over the player's
 * own playlist. Of the player callbacks, only onTimeChanged does anything: it posts a
 * PlaybackStateRunnable to the UI thread, which reaches the adapter through getAdapter.
 * removeSound keeps the player, the adapter, the store and `sounds` in step by index, so their
 * orders must match.
 */
package com.torrabex.apps.k_pop_lyrics.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.jean.jcplayer.view.JcPlayerView;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.torrabex.apps.k_pop_lyrics.R;
import com.torrabex.apps.k_pop_lyrics.model.DramaSound;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.AudioItem;
import unnamed.BaseActivity;
import androidx.recyclerview.widget.SimpleItemAnimator;
import unnamed.DeleteClickListener;
import unnamed.FavoritesStore;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import unnamed.MusicBackClickListener;
import unnamed.MusicPopupItemListener;
import unnamed.MusicShareClickListener;
import androidx.appcompat.widget.PopupMenu;
import unnamed.PlaybackActionListener;
import unnamed.PlaybackEventListener;
import unnamed.PlaybackState;
import unnamed.PlaybackStateRunnable;
import unnamed.PlaylistItemClickListener;
import unnamed.MusicBannerAdListener;
import unnamed.NetworkUtils;

public class MusicPlayerActivity extends BaseActivity implements PlaybackActionListener, PlaybackEventListener {

    public JcPlayerView player;
    public RecyclerView recyclerView;
    public LinearLayout listLayout, noDataLayout;

    /**
     * Built once in onCreate, and only when there is at least one sound; otherwise it stays null.
     */
    public ArrayList<AudioItem> playlist;
    /**
     * sounds holds the same items as historySounds and in the same order as the player's playlist;
     * removeSound relies on that index alignment.
     */
    public ArrayList<DramaSound> sounds = new ArrayList<>(), historySounds = new ArrayList<>();
    public FavoritesStore soundStore;

    //ad
    public AdView bannerAd;
    public LinearLayout adLayout;
    /**
     * Set by updateProgress to the playing row's index as text, or "-1" when the item is not in
     * the list.
     */
    public String currentIndex = null;

    public PlaylistAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music_player);

        loadBannerAd();
        soundStore = new FavoritesStore(MusicPlayerActivity.this);

        recyclerView = findViewById(R.id.recyclerView);
        player = findViewById(R.id.jcplayer);
        noDataLayout = findViewById(R.id.noData);
        listLayout = findViewById(R.id.recyclerViewLayout);

        historySounds.clear();
        // The store's list is reversed before display, so the player and list show it in the
        // opposite order to the store.
        historySounds.addAll(soundStore.getAllSounds());
        Collections.reverse(historySounds);
        sounds.addAll(historySounds);

        // With no sounds, the player never gets a playlist and setupPlaylist is skipped, so
        // adapter stays null.
        if (sounds.size() == 0) {
            noDataLayout.setVisibility(View.VISIBLE);
            listLayout.setVisibility(View.GONE);
        } else {
            noDataLayout.setVisibility(View.GONE);
            listLayout.setVisibility(View.VISIBLE);

            playlist = new ArrayList<>();
            for (int i = 0; i < sounds.size(); i++) {
                // Each AudioItem carries title, artist, image and audio URL, in the same index
                // order as sounds.
                playlist.add(AudioItem.create(sounds.get(i).getTitle(), sounds.get(i).getArtist(), sounds.get(i).getImage(), sounds.get(i).getAudio()));
            }
            // The player is initialised before setupPlaylist, which reads the player's playlist.
            player.initPlaylist(playlist, this);
            setupPlaylist();
        }

        findViewById(R.id.layBack).setOnClickListener(new MusicBackClickListener(MusicPlayerActivity.this));
        findViewById(R.id.layShare).setOnClickListener(new MusicShareClickListener(MusicPlayerActivity.this));
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (bannerAd != null) {
            bannerAd.destroy();
        }
        // player is looked up in onCreate, so it is non-null here even when no playlist was set.
        player.kill();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Playback is paused in both onPause and onStop, so leaving the screen always stops the
        // audio.
        player.pause();
    }

    @Override
    public void onStop() {
        super.onStop();
        player.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void onPopupButtonClick(View button) {
        PopupMenu popup = new PopupMenu(this, button);
        popup.getMenuInflater().inflate(R.menu.menu_option, popup.getMenu());

        popup.setOnMenuItemClickListener(new MusicPopupItemListener(MusicPlayerActivity.this));
        popup.show();
    }

    @Override
    public void onPrepared(PlaybackState playbackState) {
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onPaused(PlaybackState playbackState) {
    }

    @Override
    public void onTimeChanged(PlaybackState playbackState) {
        // Each time tick is forwarded, so the row's progress bar tracks playback.
        postPlaybackState(playbackState);
    }

    @Override
    public void onContinued(PlaybackState playbackState) {

    }

    @Override
    public void onPlaying(PlaybackState playbackState) {

    }

    @Override
    public void onStopped(PlaybackState playbackState) {

    }

    @Override
    public void onError(Throwable throwable) {

    }

    //update view
    public final void postPlaybackState(final PlaybackState state) {
        // runOnUiThread posts the view update to the UI thread, or runs it at once if already on
        // it.
        runOnUiThread(new PlaybackStateRunnable(MusicPlayerActivity.this, state));
    }

    public void setupPlaylist() {
        // The adapter is given the player's playlist, not the local playlist field.
        adapter = new PlaylistAdapter(player.getMyPlaylist());

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
    }

    public class PlaylistAdapter extends RecyclerView.Adapter<PlaylistAdapter.PlaylistViewHolder> {

        public List<AudioItem> playlist;
        /** The screen, for the row listeners. */
        public MusicPlayerActivity activity = MusicPlayerActivity.this;
        /**
         * Maps a row index to its progress weight; at most the current row is meant to keep an
         * entry, and rows without one bind with 0.
         */
        public SparseArray<Float> progressMap = new SparseArray<>();

        public PlaylistAdapter(List<AudioItem> playlist) {
            this.playlist = playlist;
            // Stable ids require getItemId below to give each item a fixed id.
            setHasStableIds(true);
        }

        @Override
        public void onBindViewHolder(PlaylistViewHolder holder, int position) {
            // Numbering is 1-based: position 0 shows as "1. Title".
            String title = (position + 1) + ". " + playlist.get(position).getTitle();
            String artistName = playlist.get(position).getArtist();
            String imagePath = playlist.get(position).getImagePath();

            holder.titleText.setText(title);
            holder.artistText.setText(artistName);

            holder.itemView.setTag(playlist.get(position));
            holder.titleText.setSelected(true);


            RequestBuilder<Drawable> imageRequest = Glide.with(MusicPlayerActivity.this).load(imagePath);
            RequestOptions options = new RequestOptions();
            imageRequest.apply(options.centerCrop());
            imageRequest.into(holder.coverImage);

            //show/hide progress
            setItemWeight(holder, progressMap.get(position, 0F));
        }

        @Override
        public PlaylistViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_audio, parent, false);
            return new PlaylistViewHolder(v);
        }

        @Override
        public int getItemCount() {
            return playlist == null ? 0 : playlist.size();
        }


        public void updateProgress(AudioItem audioItem, float position) {
            // indexOf returns -1 if the item is not in the list, and that -1 is then stored as a
            // key.
            int index = playlist.indexOf(audioItem);
            currentIndex = String.valueOf(index);
            progressMap.put(index, position);

            // Old rows are cleared when playback moves on: with {2:0.9} then row 3 starting, the
            // map becomes {2:0.9, 3:0.0}, row 2 is notified and removed, and it rebinds with 0.
            if (progressMap.size() > 1) {
                for (int i = 0; i < progressMap.size(); i++) {
                    if (progressMap.keyAt(i) != index) {
                        notifyItemChanged(progressMap.keyAt(i));
                        progressMap.delete(progressMap.keyAt(i));
                    }
                }
            }
            notifyItemChanged(index);
        }

        @Override
        public long getItemId(int position) {
            // Each item keeps its id when earlier items are removed (AudioItem equality is identity).
            return System.identityHashCode(playlist.get(position));
        }

        /**
         * Splits the row between the two views by weight: 0.25 gives the progress view 0.25 and
         * the rest 0.75, so values are meant to lie between 0 and 1.
         */
        public final void setItemWeight(PlaylistViewHolder holder, float weight) {
            LinearLayout.LayoutParams p1 = (LinearLayout.LayoutParams) holder.progressView.getLayoutParams();
            LinearLayout.LayoutParams p2 = (LinearLayout.LayoutParams) holder.antiProgressView.getLayoutParams();

            p1.weight = weight;
            holder.progressView.setLayoutParams(p1);

            p2.weight = 1 - weight;
            holder.antiProgressView.setLayoutParams(p2);
        }

        public class PlaylistViewHolder extends RecyclerView.ViewHolder {

            public TextView titleText, artistText;
            public ImageView coverImage;
            public LinearLayout deleteButton;
            public View progressView, antiProgressView;

            public PlaylistViewHolder(View view) {
                super(view);
                coverImage = view.findViewById(R.id.imageView);
                titleText = view.findViewById(R.id.audio_title);
                artistText = view.findViewById(R.id.txtSubTitle);
                deleteButton = view.findViewById(R.id.btn_delete);
                progressView = view.findViewById(R.id.song_progress_view);
                antiProgressView = view.findViewById(R.id.song_anti_progress_view);


                // Both listeners get the holder and the adapter, so they can resolve the row's
                // current position when tapped.
                deleteButton.setOnClickListener(new DeleteClickListener(PlaylistViewHolder.this, PlaylistAdapter.this));
                itemView.setOnClickListener(new PlaylistItemClickListener(PlaylistViewHolder.this, PlaylistAdapter.this));
            }
        }
    }

    //remove a sound from the playlist and the history
    public final void removeSound(int index) {
        // The four steps use the same index, so sounds must stay in the player's playlist order;
        // any exception, such as an out-of-range index, is caught and printed, and the steps after
        // it are skipped.
        try {
            player.removeAudio(player.getMyPlaylist().get(index));
            adapter.notifyItemRemoved(index);
            soundStore.deleteSound(sounds.get(index));
            sounds.remove(index);
            // After the last item is removed, the empty layout replaces the list.
            if (sounds.size() == 0) {
                noDataLayout.setVisibility(View.VISIBLE);
                listLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //load banner ad
    public final void loadBannerAd() {
        adLayout = findViewById(R.id.adLayout);

        // The banner is created only when online; otherwise bannerAd stays null, which onDestroy
        // checks for.
        if (NetworkUtils.isConnected(getApplicationContext())) {
            adLayout.setVisibility(View.VISIBLE);
            bannerAd = new AdView(MusicPlayerActivity.this, getResources().getString(R.string.fb_banner_id), AdSize.BANNER_HEIGHT_50);
            LinearLayout adContainer = findViewById(R.id.banner_container);
            adContainer.addView(bannerAd);
            bannerAd.setAdListener(new MusicBannerAdListener(MusicPlayerActivity.this));
            bannerAd.loadAd();
        } else {
            adLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Returns false when there is no active network, and also when one exists but is not
     * connected.
     */
    public boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        return ni != null && ni.isConnected();
    }

    public final void openPlayStore(Context context) {
        if (isNetworkConnected(context)) {
            final Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
            final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            try {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } catch (ActivityNotFoundException anfe) {
                Toast.makeText(context, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(context, "Please Turn on Internet Connection.", Toast.LENGTH_SHORT).show();
        }
    }

    /** The playlist's adapter, for PlaybackStateRunnable. */
    public static PlaylistAdapter getAdapter(MusicPlayerActivity activity) {
        // Returns null when the store was empty, since setupPlaylist never ran.
        return activity.adapter;
    }

}
