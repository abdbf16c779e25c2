/*
 * Tests MusicPlayerActivity, which lists the songs saved in FavoritesStore as a playlist and plays
 * them through a bar backed by a MediaPlayer. store() writes each song as a list's heart would and
 * gives Robolectric's ShadowMediaPlayer a 10 s duration for its address, so playback, progress and
 * completion run on main-looper time advanced by idleFor. Tests tap rows and bar buttons, then
 * check the playing data source, the row progress weights, the player's released END state and the
 * header's share, rate and back actions. start() calls TestSupport.server() before building the
 * activity with setup().
 */
package com.torrabex.apps.k_pop_lyrics.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.torrabex.apps.k_pop_lyrics.TestSupport.tap;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowMediaPlayer.State.END;
import static org.robolectric.shadows.util.DataSource.toDataSource;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.torrabex.apps.k_pop_lyrics.R;
import com.torrabex.apps.k_pop_lyrics.TestSupport;
import com.torrabex.apps.k_pop_lyrics.model.DramaSound;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import unnamed.FavoritesStore;

/** The music player: saved songs as a playlist with per-row progress, the player bar, the header. */
@RunWith(RobolectricTestRunner.class)
public class MusicPlayerActivityTest {

    /**
     * Every stored song's audio sits under this base address.
     */
    private static final String AUDIO = "http://app.example/project/drama/audio/garden/";
    /**
     * The same conversion the shadow player applies, so these strings compare directly with its
     * getDataSource().
     */
    private static final String PETALS = toDataSource(AUDIO + "petals.mp3").toString();
    private static final String MORNING = toDataSource(AUDIO + "blue_morning.mp3").toString();

    @After
    public void tearDown() {
        Glide.tearDown();
    }

    /** Stores an OST song of "Spring Garden Love" as a song list's heart does; its audio lasts 10 s. */
    private static void store(String id, int no, String title, String artist, String audio) {
        DramaSound song = new DramaSound();
        song.setId(id);
        song.setNo(no);
        song.setTitle(title);
        song.setArtist(artist);
        song.setAudio(AUDIO + audio + ".mp3");
        // Duration 10 000 ms and no preparation delay: a song prepares at once and completes after
        // 10 s of looper time.
        ShadowMediaPlayer.addMediaInfo(toDataSource(song.getAudio()), new ShadowMediaPlayer.MediaInfo(10_000, 0));
        new FavoritesStore(RuntimeEnvironment.getApplication())
                .insertSound(song, "http://app.example/project/drama/image/garden" + no + ".jpg");
    }

    /** Stores Whispering Petals, then Blue Morning, and opens the screen as home's drawer does. */
    private static ActivityController<MusicPlayerActivity> startWithTwo() {
        // Stored in this order, yet the list shows Blue Morning first, so rows appear newest
        // first.
        store("101", 1, "Whispering Petals", "Han Yuna", "petals");
        store("102", 2, "Blue Morning", "Seo Jin", "blue_morning");
        return start();
    }

    private static ActivityController<MusicPlayerActivity> start() {
        TestSupport.server();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MusicPlayerActivity.class);
        return Robolectric.buildActivity(MusicPlayerActivity.class, intent).setup();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Idles first so pending layout and binding finish; findViewHolderForAdapterPosition would
     * otherwise find no holder for the position.
     */
    private static View row(MusicPlayerActivity activity, int position) {
        idle();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String rowText(View row) {
        return text(row, R.id.audio_title) + " / " + text(row, R.id.txtSubTitle);
    }

    /**
     * A row's progress is the weight of its progress view; a weight of 0 means the row shows no
     * progress.
     */
    private static float progress(View row) {
        return ((LinearLayout.LayoutParams) row.findViewById(R.id.song_progress_view).getLayoutParams()).weight;
    }

    /** The address the bar plays; fails when it does not play. */
    private static String playing(MusicPlayerActivity activity) {
        // Asserts playback before reading the address, so a stopped player fails here instead of
        // returning a stale source.
        assertTrue(activity.player.mediaPlayer.isPlaying());
        return shadowOf(activity.player.mediaPlayer).getDataSource().toString();
    }

    @Test
    public void playsATappedSongWithItsProgressAndDeletesRows() {
        MusicPlayerActivity activity = startWithTwo().get();
        assertEquals("1. Blue Morning / Seo Jin", rowText(row(activity, 0)));
        assertEquals("2. Whispering Petals / Han Yuna", rowText(row(activity, 1)));
        // Waits until the second row's image has been drawn.
        TestSupport.idleUntil(() -> ((ImageView) row(activity, 1).findViewById(R.id.imageView)).getDrawable() != null);

        tap(row(activity, 0));
        assertEquals("Blue Morning", text(activity.player, R.id.txtCurrentMusic));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btnPause).getVisibility());
        assertEquals(MORNING, playing(activity));

        // Two seconds of playback must grow only the playing row's weight; the other row stays
        // exactly 0.
        idleFor(2000);
        assertTrue(progress(row(activity, 0)) > 0);
        assertEquals(0, progress(row(activity, 1)), 0);

        // The playing first row goes while another row follows it.
        MediaPlayer player = activity.player.mediaPlayer;
        tap(row(activity, 0).findViewById(R.id.btn_delete));
        assertEquals(1, ((RecyclerView) activity.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        // Deleting the playing row releases its player, which ShadowMediaPlayer records as END.
        assertEquals(END, shadowOf(player).getState());
        List<DramaSound> stored = new FavoritesStore(activity).getAllSounds();
        assertEquals("Whispering Petals", stored.get(0).getTitle());
        assertEquals(1, stored.size());
        // substring(3) drops the three-character "1. " number prefix of the remaining row.
        assertEquals("Whispering Petals", text(row(activity, 0), R.id.audio_title).substring(3));

        // Deleting the last row shows noData; the bar's play button then plays nothing.
        tap(row(activity, 0).findViewById(R.id.btn_delete));
        // With the last row gone the no-data view shows, and the play button creates no player.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.noData).getVisibility());
        tap(activity.findViewById(R.id.btnPlay));
        assertNull(activity.player.mediaPlayer);
    }

    @Test
    public void barWrapsFollowsOnPausesResumesAndReleases() {
        ActivityController<MusicPlayerActivity> controller = startWithTwo();
        MusicPlayerActivity activity = controller.get();
        // Row 1, Whispering Petals, is the last row, so Next wraps to Blue Morning at the top and
        // Prev wraps back.
        tap(row(activity, 1));
        tap(activity.findViewById(R.id.btnNext));
        assertEquals(MORNING, playing(activity));
        tap(activity.findViewById(R.id.btnPrev));
        assertEquals(PETALS, playing(activity));

        // 10.5 s passes the 10 s duration; on completion the bar moves to the next song, wrapping
        // to Blue Morning.
        idleFor(10_500);
        assertEquals(MORNING, playing(activity));

        idleFor(3000);
        tap(activity.findViewById(R.id.btnPause));
        MediaPlayer player = activity.player.mediaPlayer;
        assertFalse(player.isPlaying());
        // The position at pause is kept; a second later Play must resume within 100 ms of it
        // instead of restarting.
        int position = player.getCurrentPosition();
        idleFor(1000);
        tap(activity.findViewById(R.id.btnPlay));
        assertEquals(MORNING, playing(activity));
        assertEquals(position, player.getCurrentPosition(), 100);

        // Pausing the activity stops playback; stopping and destroying it releases the player.
        controller.pause();
        assertFalse(player.isPlaying());
        controller.stop().destroy();
        assertEquals(END, shadowOf(player).getState());
    }

    @Test
    public void aPauseWhileLoadingKeepsTheSongFromStartingUntilPlay() {
        MusicPlayerActivity activity = startWithTwo().get();
        // Re-registers Petals with a 1000 ms preparation delay, so the song is still loading when
        // the buttons are tapped.
        ShadowMediaPlayer.addMediaInfo(toDataSource(AUDIO + "petals.mp3"), new ShadowMediaPlayer.MediaInfo(10_000, 1000));
        tap(row(activity, 1));
        // Pause before preparation ends keeps the song from starting once it is prepared; Play
        // must start it later.
        tap(activity.findViewById(R.id.btnPause));
        idleFor(2000);
        assertFalse(activity.player.mediaPlayer.isPlaying());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btnPlay).getVisibility());
        tap(activity.findViewById(R.id.btnPlay));
        assertEquals(PETALS, playing(activity));

        // Play while it still loads takes the pause back.
        tap(row(activity, 1));
        // Pause then Play while still loading cancels the pause, so the song starts once prepared.
        tap(activity.findViewById(R.id.btnPause));
        tap(activity.findViewById(R.id.btnPlay));
        idleFor(2000);
        assertEquals(PETALS, playing(activity));
    }

    @Test
    public void emptyStoreShowsNoDataAndTheBarDoesNothing() {
        // Nothing is stored here, so the list is empty and the bar has nothing to play.
        TestSupport.offline();
        ActivityController<MusicPlayerActivity> controller = start();
        MusicPlayerActivity activity = controller.get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.noData).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.recyclerViewLayout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.adLayout).getVisibility());
        tap(activity.findViewById(R.id.btnPlay));
        assertNull(activity.player.mediaPlayer);
        controller.pause().stop().destroy();
    }

    /** Opens the header menu and taps the item with the title, as a user does. */
    private static void tapMenuItem(MusicPlayerActivity activity, String title) {
        tap(activity.findViewById(R.id.btnMenu));
        // The popup menu opened by btnMenu is the most recently added window root, so its views
        // are searched for the item title.
        String[] roots = WindowManagerGlobal.getInstance().getViewRootNames();
        ArrayList<View> found = new ArrayList<>();
        WindowManagerGlobal.getInstance().getRootView(roots[roots.length - 1])
                .findViewsWithText(found, title, View.FIND_VIEWS_WITH_TEXT);
        TestSupport.press(found.get(0));
        idle();
    }

    @Test
    public void headerSharesRatesNeedsANetworkAndGoesBack() {
        MusicPlayerActivity activity = start().get();
        tap(activity.findViewById(R.id.layShare));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The share text carries the Play Store link of the app's own package.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)
                .contains("https://play.google.com/store/apps/details?id=com.torrabex.apps.k_pop_lyrics"));

        tapMenuItem(activity, "Rate");
        Intent rate = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=com.torrabex.apps.k_pop_lyrics", rate.getDataString());

        TestSupport.offline();
        // Offline, the menu's Share shows a toast and starts no activity.
        tapMenuItem(activity, "Share");
        assertEquals("Please Turn on Internet Connection.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        tap(activity.findViewById(R.id.layBack));
        assertTrue(activity.isFinishing());
    }
}
