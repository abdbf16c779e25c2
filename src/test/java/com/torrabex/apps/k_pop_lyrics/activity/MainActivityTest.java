/*
 * Robolectric tests for the home screen, with the choreographer paused so that looped animations
 * cannot keep the looper busy forever. run moves the clock in 16 ms steps so each step draws one
 * frame, and the local tap and idle use it in place of plain idling. waitFor polls with frames and
 * real sleeps while the drama list loads from the server off the main thread. The tests cover the
 * tabs and drama cards, the drawer buttons with an ad on every third selection, the offline
 * dialog, retrying after a network error and the header's zoom cycle.
 */
package com.torrabex.apps.k_pop_lyrics.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.facebook.ads.InterstitialAd;
import com.torrabex.apps.k_pop_lyrics.R;
import com.torrabex.apps.k_pop_lyrics.TestSupport;
import com.torrabex.apps.k_pop_lyrics.model.DramaMain;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.function.BooleanSupplier;

import unnamed.SoundTrackFragment;

/** The home screen, started with the plain intent the start screen sends. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** The header zooms forever, so an unpaused choreographer would never let idle() end. */
    @Before
    public void setUp() {
        ShadowChoreographer.setPaused(true);
    }

    @After
    public void tearDown() {
        Glide.tearDown();
    }

    private static MainActivity open() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    /** Runs the clock in frame steps: a paused choreographer draws a frame per step. */
    private static void run(long ms) {
        // Rounds up to whole frames, e.g. run(1500) takes 94 steps, 1504 ms in all.
        for (long t = 0; t < ms; t += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    private static void idle() {
        // Four frames, enough for a pending layout and the work it posts.
        run(64);
    }

    /** TestSupport.idleUntil with frames, which lift a pending layout's sync barrier. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 500 tries, each 64 ms of looper time plus 20 ms of real sleep for background
        // threads.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            idle();
            Thread.sleep(20);
        }
        // Fails if the condition is still false once the tries run out.
        assertTrue(condition.getAsBoolean());
    }

    private static void tap(View view) {
        // Clicks directly, then idles with frames as the rest of this class does.
        view.performClick();
        idle();
    }

    /** The K Drama tab: the plain SoundTrackFragment (K Pop is its subclass). */
    private static SoundTrackFragment kDrama(MainActivity activity) {
        // Exact class match, so the K Pop subclass fragment is skipped; get() throws if no such
        // fragment exists.
        return (SoundTrackFragment) activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f.getClass() == SoundTrackFragment.class).findFirst().get();
    }

    private static Intent next(MainActivity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void tabsShowTheDramasAndACardOpensItsOstListAfterTheAd() throws Exception {
        TestSupport.server();
        MainActivity activity = open();
        assertEquals("K Pop", activity.tabLayout.getTabAt(0).getText());
        assertEquals("K Drama", activity.tabLayout.getTabAt(1).getText());
        SoundTrackFragment fragment = kDrama(activity);
        // The list loads over the network, so the test polls until an adapter is set.
        waitFor(() -> fragment.recyclerView.getAdapter() != null);
        idle();
        assertEquals(3, fragment.recyclerView.getAdapter().getItemCount());
        HashSet<String> titles = new HashSet<>();
        // Collected into a set so the check does not depend on the order the server returns.
        for (DramaMain drama : fragment.adapter.item) {
            titles.add(drama.getTitle());
        }
        assertEquals(new HashSet<>(Arrays.asList("Spring Garden Love", "Winter Garden Letters", "Hotel Moonrise")), titles);

        View card = fragment.recyclerView.findViewHolderForAdapterPosition(0).itemView;
        DramaMain first = fragment.adapter.item.get(0);
        assertEquals(first.getTitle() + first.getCountry(), text(card, R.id.txtTitle) + text(card, R.id.txtSubTitle));
        // Drama cards hide the favourite icon.
        assertEquals(View.GONE, card.findViewById(R.id.imageViewFav).getVisibility());

        tap(card.findViewById(R.id.mainLayout));
        // The first selection shows the ad dialog, and the OST list waits behind it.
        assertTrue(activity.dialog.isShowing());
        assertNull(next(activity));
        run(1500);
        assertFalse(activity.dialog.isShowing());
        Intent ost = next(activity);
        assertEquals(OstListActivity.class.getName(), ost.getComponent().getClassName());
        // The card's drama is passed as the "sampleObject" extra and checked by id.
        assertEquals(first.getId(), ((DramaMain) ost.getSerializableExtra("sampleObject")).getId());
    }

    @Test
    public void drawerButtonsOpenTheirScreensWithAnAdOnEveryThirdSelection() {
        TestSupport.server();
        MainActivity activity = open();
        View favourite = activity.findViewById(R.id.btnFavourite);
        assertFalse(favourite.isShown());
        // layBack toggles the drawer, so two taps open it and close it again.
        tap(activity.findViewById(R.id.layBack));
        assertTrue(favourite.isShown());
        tap(activity.findViewById(R.id.layBack));
        assertFalse(favourite.isShown());
        // A touch on the dimmed part closes it.
        tap(activity.findViewById(R.id.layBack));
        View root = activity.getWindow().getDecorView();
        // A down at one point and an up 50 ms later at the same point make a tap dispatched
        // through the window.
        root.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 315, 200, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 315, 200, 0));
        idle();
        assertFalse(favourite.isShown());

        // Selections 0, 3, 6, 9 show the ad dialog; each later ad proves a fresh ad loaded.
        int[] ids = {R.id.layMore, R.id.btnFavourite, R.id.btnMore, R.id.btnStatus, R.id.btnRequest, R.id.btnPlayer,
                R.id.btnDownload, R.id.laySearch, R.id.btnNew, R.id.btnLyrics};
        // Screens match ids by index; null for btnRequest means that button starts no activity.
        Class<?>[] screens = {MoreActivity.class, FavouriteAudioActivity.class, MoreOstActivity.class, StatusActivity.class,
                null, MusicPlayerActivity.class, DownloadActivity.class, SearchActivity.class, NewAddedActivity.class,
                OnlyLyricsActivity.class};
        Dialog adDialog = null;
        for (int i = 0; i < ids.length; i++) {
            InterstitialAd ad = activity.interstitialAd;
            tap(activity.findViewById(ids[i]));
            // True at selections 0, 3, 6 and 9, where the ad dialog shows and a new ad replaces
            // the old one.
            if (i % 3 == 0) {
                adDialog = activity.dialog;
                assertTrue(adDialog.isShowing());
                assertNull(next(activity));
                run(1500);
                assertFalse(adDialog.isShowing());
                assertNotSame(ad, activity.interstitialAd);
            } else {
                // Between ads no new dialog appears; the latest is still the last ad dialog.
                assertSame(adDialog, ShadowDialog.getLatestDialog());
            }
            Intent started = next(activity);
            // Compares class names, with null on both sides when no screen is expected.
            assertEquals(screens[i] == null ? null : screens[i].getName(),
                    started == null ? null : started.getComponent().getClassName());
        }

        tap(activity.findViewById(R.id.btnRate));
        // Rate opens the store listing for this package.
        assertEquals("market://details?id=" + activity.getPackageName(), next(activity).getDataString());
        tap(activity.findViewById(R.id.btnShare));
        assertEquals(Intent.ACTION_CHOOSER, next(activity).getAction());
    }

    @Test
    public void offlineDialogOkFinishesAndNothingLoads() {
        TestSupport.offline();
        MainActivity activity = open();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Not cancelable, so only its button can close it.
        assertFalse(shadowOf(dialog).isCancelable());
        View window = dialog.getWindow().getDecorView();
        assertEquals(activity.getString(R.string.network_error_message), text(window, android.R.id.message));
        assertEquals(View.GONE, activity.adLayout.getVisibility());
        // No adapter: the drama list never loaded offline.
        assertNull(kDrama(activity).recyclerView.getAdapter());

        tap(window.findViewById(android.R.id.button2));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void badNetworkTapLoadsAgain() throws Exception {
        TestSupport.server();
        // The server is up but unreachable, so the fragment ends up showing its error layout.
        TestSupport.serverUnreachable();
        MainActivity activity = open();
        SoundTrackFragment fragment = kDrama(activity);
        waitFor(() -> fragment.errorLayout.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, fragment.recyclerView.getVisibility());

        // Makes the server reachable again before the retry tap.
        TestSupport.server();
        tap(fragment.errorLayout);
        waitFor(() -> fragment.recyclerView.getAdapter() != null);
        assertEquals(View.GONE, fragment.errorLayout.getVisibility());
        assertEquals(3, fragment.adapter.getItemCount());
    }

    @Test
    public void headerZoomsInAndOutInTurn() {
        TestSupport.server();
        MainActivity activity = open();
        // The header starts on the zoom-in animation object.
        assertSame(activity.zoomInAnim, activity.animatedImage.getAnimation());
        // Robolectric steps a view animation 15 ms per frame: 4 s of zoom take about 4.3 s here.
        run(4500);
        // After about one cycle the header has switched to the zoom-out animation, and after
        // another it is back on zoom-in.
        assertSame(activity.zoomOutAnim, activity.animatedImage.getAnimation());
        run(4500);
        assertSame(activity.zoomInAnim, activity.animatedImage.getAnimation());
    }
}
