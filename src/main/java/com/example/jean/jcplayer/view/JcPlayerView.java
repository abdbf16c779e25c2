package com.example.jean.jcplayer.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torrabex.apps.k_pop_lyrics.R;

import java.util.List;

import unnamed.AudioItem;
import unnamed.EmptyPlaylistException;
import unnamed.PlaybackEventListener;
import unnamed.PlaybackState;

/**
 * The player bar: plays a playlist of AudioItems one at a time with a MediaPlayer, shows the
 * current title, and has previous, play, pause and next buttons. Next and previous wrap around
 * the playlist, and a song that ends is followed by the next. While a song plays, the listener
 * hears onTimeChanged every second.
 */
public class JcPlayerView extends LinearLayout implements View.OnClickListener, Runnable,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

    /**
     * Period of the position ticker; run() reposts itself with it only while a song plays.
     */
    public static final long TICK_MILLIS = 1000;

    public final TextView titleText;
    public final View playButton, pauseButton;
    /**
     * The ticker is posted on the main looper, and removeCallbacks(this) on this handler is what
     * stops it.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    public List<AudioItem> playlist;
    public PlaybackEventListener listener;
    /** The loaded player, or null when nothing is loaded. */
    public MediaPlayer mediaPlayer;
    public AudioItem currentAudio;
    /** True once the loaded player is prepared, so it can report its duration and resume. */
    public boolean prepared;
    /** True when a pause came while the loaded player was still preparing: it then stays paused. */
    public boolean pausedWhileLoading;

    public JcPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_jcplayer, this);
        titleText = findViewById(R.id.txtCurrentMusic);
        playButton = findViewById(R.id.btnPlay);
        pauseButton = findViewById(R.id.btnPause);
        findViewById(R.id.btnPrev).setOnClickListener(this);
        playButton.setOnClickListener(this);
        pauseButton.setOnClickListener(this);
        findViewById(R.id.btnNext).setOnClickListener(this);
    }

    /**
     * Keeps this very list (the screen's adapter reads the same object) and the listener, and
     * shows the first title without playing.
     */
    public void initPlaylist(List<AudioItem> playlist, PlaybackEventListener listener) {
        this.playlist = playlist;
        this.listener = listener;
        showIdleTitle();
    }

    public List<AudioItem> getMyPlaylist() {
        return playlist;
    }

    /**
     * Removes the item from the playlist. When it is the current one, playback is first stopped
     * and released and the listener hears onStopped.
     */
    public void removeAudio(AudioItem item) {
        // Checked before removal, so a removed current item is first stopped and released and
        // never keeps playing.
        if (item == currentAudio) {
            // Taken before release(), which clears prepared; after that the state would report 0
            // for position and duration.
            PlaybackState state = currentState();
            release();
            currentAudio = null;
            showPlayButton(true);
            listener.onStopped(state);
        }
        // The list is the one shared with the screen's adapter, so this removal shows there too.
        playlist.remove(item);
        if (currentAudio == null) {
            showIdleTitle();
        }
    }

    /**
     * Pauses playback if a song plays; a song still loading does not start once it is ready.
     * Does nothing otherwise.
     */
    public void pause() {
        // prepared is only true while a player is loaded, so isPlaying() is never asked of a null
        // player.
        if (prepared && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            handler.removeCallbacks(this);
            showPlayButton(true);
            listener.onPaused(currentState());
        } else if (mediaPlayer != null && !prepared) {
            pausedWhileLoading = true;
            showPlayButton(true);
        }
    }

    /** Stops the ticker and releases the player; the screen calls it when it is destroyed. */
    public void kill() {
        release();
    }

    /**
     * Plays the item from its start: releases any current player and prepares a new one on the
     * item's address. A source that cannot be opened goes to the listener's onError.
     */
    public void playAudio(AudioItem item) {
        // An empty or missing playlist throws EmptyPlaylistException here, even though the item
        // itself is given.
        checkPlaylist();
        // The old player and its ticker go first, and both flags are reset so no old pause carries
        // over to the new song.
        release();
        currentAudio = item;
        titleText.setText(item.getTitle());
        showPlayButton(false);
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        try {
            mediaPlayer.setDataSource(item.getPath());
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            // The player is released again, so mediaPlayer is null and a later resume() plays the
            // first item.
            release();
            showPlayButton(true);
            listener.onError(e);
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Set before the listener hears onPrepared, so currentState() already reports the real
        // duration.
        prepared = true;
        listener.onPrepared(currentState());
        // The player stays prepared but unstarted; resume() then starts it from the beginning.
        if (pausedWhileLoading) {
            pausedWhileLoading = false;
            listener.onPaused(currentState());
            return;
        }
        mp.start();
        listener.onPlaying(currentState());
        // The first onTimeChanged comes one second after the start.
        handler.postDelayed(this, TICK_MILLIS);
    }

    /** A song that ends is followed by the next one. */
    @Override
    public void onCompletion(MediaPlayer mp) {
        // The ticker stops before playNext(), which loads the next song.
        handler.removeCallbacks(this);
        listener.onCompleted();
        playNext();
    }

    /** Returning true keeps the player from also reporting completion. */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        release();
        showPlayButton(true);
        listener.onError(new IllegalStateException("MediaPlayer error " + what + ", " + extra));
        return true;
    }

    /** The ticker: reports the position every second while a song plays. */
    @Override
    public void run() {
        if (prepared && mediaPlayer.isPlaying()) {
            listener.onTimeChanged(currentState());
            handler.postDelayed(this, TICK_MILLIS);
        }
    }

    /** An empty playlist's exception goes to the listener, so a button tap never crashes. */
    @Override
    public void onClick(View v) {
        try {
            int id = v.getId();
            if (id == R.id.btnPlay) {
                resume();
            } else if (id == R.id.btnPause) {
                pause();
            } else if (id == R.id.btnNext) {
                playNext();
            } else if (id == R.id.btnPrev) {
                playPrevious();
            }
        } catch (EmptyPlaylistException e) {
            // The listener is null until initPlaylist() has run.
            if (listener != null) {
                listener.onError(e);
            }
        }
    }

    /**
     * Continues a paused song where it stopped, lets a song paused while loading start once it
     * is ready, or plays the first item when none is loaded.
     */
    public void resume() {
        if (prepared && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
            showPlayButton(false);
            listener.onContinued(currentState());
            handler.postDelayed(this, TICK_MILLIS);
        } else if (pausedWhileLoading) {
            pausedWhileLoading = false;
            showPlayButton(false);
        } else if (mediaPlayer == null) {
            checkPlaylist();
            playAudio(playlist.get(0));
        }
    }

    /** Plays the item after the current one, or the first after the last (or when none). */
    public void playNext() {
        checkPlaylist();
        // indexOf gives -1 when no item is current or the current one is gone; (-1 + 1) % size
        // then picks the first. With 3 items, index 2 gives 0.
        int index = playlist.indexOf(currentAudio);
        playAudio(playlist.get((index + 1) % playlist.size()));
    }

    /** Plays the item before the current one, or the last before the first (or when none). */
    public void playPrevious() {
        checkPlaylist();
        int index = playlist.indexOf(currentAudio);
        // Index 0 or -1 wraps to the last item. With 3 items, index 0 gives 2 and index 2 gives 1.
        playAudio(playlist.get((index <= 0 ? playlist.size() : index) - 1));
    }

    /**
     * Throws EmptyPlaylistException for a null or empty list; onClick turns it into a listener
     * error.
     */
    public void checkPlaylist() {
        if (playlist == null || playlist.isEmpty()) {
            throw new EmptyPlaylistException();
        }
    }

    /** Position and duration are only asked of a prepared player; before that both are 0. */
    public PlaybackState currentState() {
        if (!prepared) {
            return new PlaybackState(currentAudio, 0, 0);
        }
        // The argument order is item, duration, position.
        return new PlaybackState(currentAudio, mediaPlayer.getDuration(), mediaPlayer.getCurrentPosition());
    }

    /**
     * Works with nothing loaded as well; it then only stops the ticker and clears both flags.
     */
    public void release() {
        handler.removeCallbacks(this);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        prepared = false;
        pausedWhileLoading = false;
    }

    /** Shows play (and hides pause) when nothing plays, and the other way round. */
    public void showPlayButton(boolean show) {
        playButton.setVisibility(show ? VISIBLE : GONE);
        pauseButton.setVisibility(show ? GONE : VISIBLE);
    }

    /** With nothing loaded the bar shows the first title, or none on an empty playlist. */
    public void showIdleTitle() {
        titleText.setText(playlist == null || playlist.isEmpty() ? "" : playlist.get(0).getTitle());
    }
}
