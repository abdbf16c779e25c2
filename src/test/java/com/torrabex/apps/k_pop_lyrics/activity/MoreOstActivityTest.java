/*
 * Exercises MoreOstActivity opened with no extras against the TestSupport server: listing and
 * search filtering, the ad dialog shown before the first lyrics open, the favourite heart and rate
 * menu, the offline dialog, and recovery from a failed load. setUp calls TestSupport.server()
 * before each test and tearDown calls it again after Glide is cleared. open() waits until the
 * loader layout is gone, the marker the tests use for a finished load, whether it succeeded or
 * failed. The card helpers read rows through the layout manager, so they assume every item is laid
 * out on screen.
 */
package com.torrabex.apps.k_pop_lyrics.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.torrabex.apps.k_pop_lyrics.TestSupport.tap;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.torrabex.apps.k_pop_lyrics.R;
import com.torrabex.apps.k_pop_lyrics.TestSupport;
import com.torrabex.apps.k_pop_lyrics.model.DramaSound;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.FavoritesStore;
import unnamed.PopupMenuItemListener;

/** The More OST screen, opened as home's drawer opens it (no extras), against the data server. */
@RunWith(RobolectricTestRunner.class)
public class MoreOstActivityTest {

    @Before
    public void setUp() {
        TestSupport.server();
    }

    @After
    public void tearDown() {
        Glide.tearDown();
        TestSupport.server();
    }

    private static MoreOstActivity open() {
        MoreOstActivity activity = Robolectric.setupActivity(MoreOstActivity.class);
        // The loader is hidden on success and on failure alike, so this wait also serves the
        // failed-load test.
        TestSupport.idleUntil(() -> activity.loaderLayout.getVisibility() == View.GONE);
        return activity;
    }

    /**
     * The search view's first child is taken to be its text field; setting its text and idling
     * lets the filter run before the caller checks the list.
     */
    private static void type(MoreOstActivity activity, String query) {
        ((EditText) activity.searchView.getChildAt(0)).setText(query);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * findViewByPosition returns null for a position that is not laid out, so callers use only
     * positions on screen.
     */
    private static View card(MoreOstActivity activity, int position) {
        return activity.recyclerView.getLayoutManager().findViewByPosition(position);
    }

    private static List<String> titles(MoreOstActivity activity) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < activity.recyclerView.getAdapter().getItemCount(); i++) {
            titles.add(((TextView) card(activity, i).findViewById(R.id.txtTitle)).getText().toString());
        }
        // Sorting with a null comparator uses natural String order, so the comparison ignores list
        // order.
        titles.sort(null);
        return titles;
    }

    @Test
    public void listsSpecialSongsFiltersAndOpensLyricsAfterTheAdThenAtOnce() {
        MoreOstActivity activity = open();
        assertEquals("Special OST", activity.titleText.getText().toString());
        assertEquals(Arrays.asList("Ocean Promise", "Quiet Road"), titles(activity));
        // Waits until the server has received both card image requests, which shows each row asked
        // for its own image.
        TestSupport.idleUntil(() -> TestSupport.server().getRequests().containsAll(Arrays.asList(
                "/project/drama/image/Special-OST-Part-1.jpg", "/project/drama/image/Special-OST-Part-2.jpg")));

        // A query that matches nothing shows the no-data layout in place of the list.
        type(activity, "zzz");
        assertEquals(View.VISIBLE, activity.noDataLayout.getVisibility());
        assertEquals(View.GONE, activity.recyclerView.getVisibility());
        // "choi" appears in neither title, so the filter matches on some other field; only Quiet
        // Road is left.
        type(activity, "choi");
        assertEquals(View.GONE, activity.noDataLayout.getVisibility());
        assertEquals(Arrays.asList("Quiet Road"), titles(activity));

        // The first tap shows the ad dialog and starts nothing yet.
        tap(card(activity, 0).findViewById(R.id.mainLayout));
        assertTrue(activity.adDialog.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // After 1500 ms of looper time the dialog is gone and LyricsActivity has been started with
        // the tapped song in the "sampleLyrics" extra.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertFalse(activity.adDialog.isShowing());
        Intent lyrics = shadowOf(activity).getNextStartedActivity();
        assertEquals(LyricsActivity.class.getName(), lyrics.getComponent().getClassName());
        DramaSound sound = (DramaSound) lyrics.getSerializableExtra("sampleLyrics");
        assertEquals("Quiet Road", sound.getTitle());
        assertEquals("http://app.example/project/drama/audio/Special-OST-Part-/quiet_road.mp3", sound.getAudio());

        // A second tap shows no further dialog and starts the lyrics at once.
        int dialogs = ShadowDialog.getShownDialogs().size();
        tap(card(activity, 0).findViewById(R.id.mainLayout));
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        assertEquals("Quiet Road", ((DramaSound) shadowOf(activity).getNextStartedActivity()
                .getSerializableExtra("sampleLyrics")).getTitle());
    }

    @Test
    public void aHeartTogglesItsOwnCardAndRateOpensTheStore() {
        MoreOstActivity activity = open();
        ImageView heart = card(activity, 0).findViewById(R.id.imageViewFav);
        FavoritesStore store = new FavoritesStore(activity);
        // The saved image address is built from this song's number, so the check reads the first
        // filtered song's number.
        DramaSound first = activity.filteredSounds.get(0);

        tap(heart);
        List<DramaSound> saved = store.getAllSounds();
        assertEquals(1, saved.size());
        assertEquals(first.getTitle(), saved.get(0).getTitle());
        assertEquals("http://app.example/project/drama/image/Special-OST-Part-" + first.getNo() + ".jpg", saved.get(0).getImage());
        // A saved song's heart is tinted with the accent colour; removing it sets the tint back to
        // white.
        assertEquals(new PorterDuffColorFilter(ContextCompat.getColor(activity, R.color.colorAccent), PorterDuff.Mode.SRC_ATOP), heart.getColorFilter());
        tap(heart);
        assertTrue(store.getAllSounds().isEmpty());
        assertEquals(new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP), heart.getColorFilter());

        PopupMenu popup = new PopupMenu(activity, heart);
        popup.inflate(R.menu.menu_option);
        // The rate item is handled (true) and opens the market page of the app's own package.
        assertTrue(new PopupMenuItemListener(activity).onMenuItemClick(popup.getMenu().findItem(R.id.item_rate)));
        Intent market = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=" + activity.getPackageName(), market.getDataString());
    }

    @Test
    public void offlineShowsTheDialogWithoutARequestAndItsOkClosesTheScreen() {
        // The request count taken before going offline lets the test prove that opening offline
        // sends no request.
        int requests = TestSupport.server().getRequests().size();
        TestSupport.offline();
        MoreOstActivity activity = open();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog cannot be cancelled, so only its button closes it.
        assertFalse(shadowOf(dialog).isCancelable());
        tap(dialog.getWindow().getDecorView().findViewById(android.R.id.button2));
        assertTrue(activity.isFinishing());
        assertEquals(requests, TestSupport.server().getRequests().size());
    }

    @Test
    public void aFailedLoadShowsBadNetworkAndATapLoadsAgain() {
        TestSupport.serverUnreachable();
        MoreOstActivity activity = open();
        assertEquals(View.VISIBLE, activity.badNetworkLayout.getVisibility());
        assertEquals(View.GONE, activity.recyclerView.getVisibility());

        // The server is restored before the tap, so tapping the bad-network layout loads again and
        // this time succeeds.
        TestSupport.server();
        tap(activity.badNetworkLayout);
        TestSupport.idleUntil(() -> activity.loaderLayout.getVisibility() == View.GONE);
        assertEquals(View.GONE, activity.badNetworkLayout.getVisibility());
        assertEquals(Arrays.asList("Ocean Promise", "Quiet Road"), titles(activity));
    }
}
