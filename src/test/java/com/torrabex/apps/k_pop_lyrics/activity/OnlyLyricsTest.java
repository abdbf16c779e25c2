/*
 * Robolectric tests walk the lyrics-only path of the app: the drama grid, a drama's song list and
 * the lyrics video screen, each started from the intent the previous screen fired. Each test first
 * picks the network mode through TestSupport: the reachable data server, offline, or an
 * unreachable server. It then builds screens with the helpers below and drains the main looper
 * before reading views, because loads and dialogs finish in posted work. Taps feed one ad count,
 * so whether a tap shows the ad dialog depends on the taps before it in the same test. tearDown
 * resets Glide and puts the reachable server back for the next test.
 */
package com.torrabex.apps.k_pop_lyrics.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.torrabex.apps.k_pop_lyrics.R;
import com.torrabex.apps.k_pop_lyrics.TestSupport;
import com.torrabex.apps.k_pop_lyrics.model.DramaMain;
import com.torrabex.apps.k_pop_lyrics.model.DramaSound;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import unnamed.LyricsPopupMenuListener;
import unnamed.PopupMenuListener;

/** Only lyrics: the drama grid, a drama's lyrics list and the lyrics video screen, against the data server. */
@RunWith(RobolectricTestRunner.class)
public class OnlyLyricsTest {

    @After
    public void tearDown() {
        // Glide keeps a process-wide instance; tearing it down stops image loads of one test
        // running into the next.
        Glide.tearDown();
        TestSupport.server();
    }

    /**
     * setup() runs the activity through create, start and resume, so its views exist and its first
     * load has begun when this returns.
     */
    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static OnlyLyricsActivity grid() {
        return start(OnlyLyricsActivity.class, new Intent(RuntimeEnvironment.getApplication(), OnlyLyricsActivity.class));
    }

    /**
     * Builds the drama extra by hand with only id and title set; the list screen needs just these
     * to request its songs and fill its header.
     */
    private static OnlyLyricsListActivity list(String id, String title) {
        DramaMain drama = new DramaMain();
        drama.id = id;
        drama.title = title;
        return start(OnlyLyricsListActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                OnlyLyricsListActivity.class).putExtra("sampleObject", drama));
    }

    private static LyricsVideoActivity video(DramaSound sound) {
        return start(LyricsVideoActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                LyricsVideoActivity.class).putExtra("sampleLyrics", sound));
    }

    /**
     * Runs every task already due on the main looper without moving the clock, so delayed work
     * such as the ad dialog's timer stays pending.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The titles of the list's rows, top to bottom, once n rows are there. */
    private static String rows(RecyclerView list, int n) {
        // Waits for the rows to be attached, since the songs arrive from the server after setup.
        // Joining the titles, for example into "Golden Hour, Rain Diary", lets one assertion check
        // both count and order.
        TestSupport.idleUntil(() -> list.getChildCount() == n);
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < n; i++) {
            titles.append(i == 0 ? "" : ", ").append(text(list.getChildAt(i), R.id.txtTitle));
        }
        return titles.toString();
    }

    private static Dialog shownDialog() {
        // Takes the most recently created dialog and fails unless it is on screen, so callers
        // never act on a closed one.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    /**
     * android.R.id.button1 is an alert dialog's positive button and button2 its negative one.
     */
    private static void tapDialogButton(int id) {
        shownDialog().getWindow().getDecorView().findViewById(id).performClick();
        idle();
    }

    @Test
    public void aDramaCardOpensItsLyricsAndASongOpensTheLyricsVideo() {
        TestSupport.server();
        OnlyLyricsActivity grid = grid();
        assertNotEquals(View.VISIBLE, grid.fab.getVisibility());
        // Only the number of cards is checked here; the card of interest is found by title next.
        assertEquals(2, rows(grid.recyclerView, 2).split(", ").length);
        // Picks whichever of the two cards carries that title, so the test holds in either order.
        View card = grid.recyclerView.getChildAt(text(grid.recyclerView.getChildAt(0), R.id.txtTitle)
                .equals("Spring Garden Love") ? 0 : 1);
        assertEquals("Spring Garden Love", text(card, R.id.txtTitle));
        assertEquals("South Korea", text(card, R.id.txtSubTitle));
        assertEquals("2", text(card, R.id.txtTotal));
        // Grid cards keep their heart hidden.
        assertEquals(View.GONE, card.findViewById(R.id.imageViewFav).getVisibility());

        // Count 0: the ad dialog, then the interstitial, then the list; a new interstitial loads.
        card.findViewById(R.id.mainLayout).performClick();
        idle();
        // A tap at count 0 shows the ad dialog first and starts nothing yet.
        assertTrue(grid.dialog.isShowing());
        assertNull(shadowOf(grid).getNextStartedActivity());
        // Moves the looper clock 1500 ms, past the dialog's delay; the dialog then closes, the
        // interstitial shows and the list opens.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        idle();
        assertFalse(grid.dialog.isShowing());
        // Once the shown interstitial is used, the grid already has a new one loaded.
        assertTrue(grid.interstitialAd.isAdLoaded());
        Intent listIntent = shadowOf(grid).getNextStartedActivity();
        assertEquals(OnlyLyricsListActivity.class.getName(), listIntent.getComponent().getClassName());
        assertEquals("1", ((DramaMain) listIntent.getSerializableExtra("sampleObject")).getId());

        // Starts the list from the exact intent the grid fired, so the drama extra it passed is
        // what gets tested.
        OnlyLyricsListActivity list = start(OnlyLyricsListActivity.class, listIntent);
        assertEquals("Spring Garden Love", text(list.getWindow().getDecorView(), R.id.txtTitle));
        assertEquals("Golden Hour, Rain Diary", rows(list.recyclerView, 2));
        assertEquals("Kang Nari", text(list.recyclerView.getChildAt(0), R.id.txtSubTitle));

        // Count 1: no ad.
        list.recyclerView.getChildAt(0).performClick();
        idle();
        // The list never created its ad dialog, because the grid's tap had already moved the
        // shared count to 1.
        assertNull(list.adDialog);
        Intent videoIntent = shadowOf(list).getNextStartedActivity();
        assertEquals(LyricsVideoActivity.class.getName(), videoIntent.getComponent().getClassName());
        DramaSound song = (DramaSound) videoIntent.getSerializableExtra("sampleLyrics");
        assertEquals("Golden Hour", song.getTitle());

        LyricsVideoActivity video = start(LyricsVideoActivity.class, videoIntent);
        idle();
        assertEquals("Golden Hour", text(video.getWindow().getDecorView(), R.id.txtTitle));
        // Tab captions are joined into one string so a single assertion checks all three in order.
        assertEquals("Hangul Romanization English", video.tabLayout.getTabAt(0).getText() + " "
                + video.tabLayout.getTabAt(1).getText() + " " + video.tabLayout.getTabAt(2).getText());
        // FragmentPagerAdapter tags its pages "android:switcher:<pager id>:<position>", so
        // position 0 is the Hangul page.
        Fragment hangul = video.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":0");
        assertEquals(song.getKorean(), text(hangul.getView(), R.id.txtLyrics));
        assertEquals(View.VISIBLE, video.fabButton.getVisibility());

        // Share opens a bottom sheet that receives the Korean lyrics as its argument.
        video.findViewById(R.id.layShare).performClick();
        idle();
        Fragment sheet = video.getSupportFragmentManager().findFragmentByTag("ModalBottomSheet");
        assertEquals(song.getKorean(), sheet.getArguments().getString("sampleLyrics"));
    }

    @Test
    public void theFirstRowTapOfTheListShowsTheAdThenOpensTheSong() {
        TestSupport.server();
        // In a new test the count starts at 0 again, so the first row tap here shows the ad.
        OnlyLyricsListActivity list = list("2", "Winter Garden Letters");
        assertEquals("First Frost, Paper Boats", rows(list.recyclerView, 2));

        // Row 1 is tapped to prove the song passed on is the tapped one, Paper Boats, and not the
        // first row.
        list.recyclerView.getChildAt(1).performClick();
        idle();
        assertTrue(list.adDialog.isShowing());
        assertNull(shadowOf(list).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        idle();
        assertFalse(list.adDialog.isShowing());
        assertTrue(list.interstitialAd.isAdLoaded());
        Intent videoIntent = shadowOf(list).getNextStartedActivity();
        assertEquals(LyricsVideoActivity.class.getName(), videoIntent.getComponent().getClassName());
        assertEquals("Paper Boats", ((DramaSound) videoIntent.getSerializableExtra("sampleLyrics")).getTitle());
    }

    @Test
    public void searchKeepsTitleOrArtistMatchesAndShowsNoDataForNone() {
        TestSupport.server();
        OnlyLyricsListActivity list = list("1", "Spring Garden Love");
        rows(list.recyclerView, 2);
        // The search view's first child is its text field; setting its text fires the filter.
        EditText box = (EditText) list.searchView.getChildAt(0);

        box.setText("moon SEJIN");
        // The query differs from the data in case, yet exactly one song, Rain Diary, is left.
        assertEquals("Rain Diary", rows(list.recyclerView, 1));
        assertEquals(View.GONE, list.noDataLayout.getVisibility());

        box.setText("xyz");
        idle();
        // With no match the list is hidden and the no-data layout takes its place.
        assertEquals(View.VISIBLE, list.noDataLayout.getVisibility());
        assertEquals(View.GONE, list.recyclerView.getVisibility());
    }

    @Test
    public void emptyKoreanHidesTheMenuButtonAndOpensNoSheet() {
        DramaSound sound = new DramaSound();
        sound.setTitle("Silent");
        // All three lyric texts are empty, which keeps the menu button hidden and makes share open
        // nothing.
        sound.setKorean("");
        sound.setRomanization("");
        sound.setEnglish("");
        LyricsVideoActivity video = video(sound);
        idle();
        assertNotEquals(View.VISIBLE, video.fabButton.getVisibility());
        video.findViewById(R.id.layShare).performClick();
        idle();
        assertNull(video.getSupportFragmentManager().findFragmentByTag("ModalBottomSheet"));
    }

    @Test
    public void offlineTheListsCloseOnOkAndTheVideoScreenStays() {
        TestSupport.offline();
        OnlyLyricsActivity grid = grid();
        idle();
        // Offline, the grid does not load: the loader and the ad layout are gone and a network
        // error dialog is shown.
        assertEquals(View.GONE, grid.loaderLayout.getVisibility());
        assertEquals(View.GONE, grid.adLayout.getVisibility());
        assertEquals(grid.getString(R.string.network_error), text(shownDialog().getWindow().getDecorView(), android.R.id.title));
        // The positive button finishes the grid.
        tapDialogButton(android.R.id.button1);
        assertTrue(grid.isFinishing());

        OnlyLyricsListActivity list = list("1", "Spring Garden Love");
        idle();
        assertEquals(View.GONE, list.loadingLayout.getVisibility());
        tapDialogButton(android.R.id.button1);
        assertTrue(list.isFinishing());

        DramaSound sound = new DramaSound();
        sound.setTitle("Offline");
        sound.setKorean("k");
        sound.setRomanization("r");
        sound.setEnglish("e");
        // The video screen shows lyrics passed in its intent, so offline it still builds its three
        // tabs.
        LyricsVideoActivity video = video(sound);
        idle();
        Dialog dialog = shownDialog();
        // Here the negative button only closes the dialog and the screen stays open, unlike both
        // lists.
        tapDialogButton(android.R.id.button2);
        assertFalse(dialog.isShowing());
        assertFalse(video.isFinishing());
        assertEquals(3, video.tabLayout.getTabCount());
    }

    @Test
    public void aFailedLoadRetriesOnTapAndADramaWithoutLyricsShowsNoData() {
        TestSupport.server();
        // server() first, then serverUnreachable(), so the grid's first load fails and the bad
        // network layout shows.
        TestSupport.serverUnreachable();
        OnlyLyricsActivity grid = grid();
        TestSupport.idleUntil(() -> grid.badNetworkLayout.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, grid.recyclerView.getVisibility());

        // The reachable server is put back before the tap so the retry load succeeds.
        TestSupport.server();
        grid.badNetworkLayout.performClick();
        assertEquals(2, rows(grid.recyclerView, 2).split(", ").length);
        assertEquals(View.GONE, grid.badNetworkLayout.getVisibility());

        // Drama 3 has no songs on the server, so the list ends its load on the no-data layout.
        OnlyLyricsListActivity list = list("3", "Hotel Moonrise");
        TestSupport.idleUntil(() -> list.loadingLayout.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, list.noDataLayout.getVisibility());
        assertEquals(View.GONE, list.recyclerView.getVisibility());
    }

    @Test
    public void rateInBothMenusOpensTheStorePage() {
        TestSupport.server();
        OnlyLyricsActivity grid = grid();
        // Each menu listener is called directly with a fake item; true means the click was
        // handled.
        assertTrue(new LyricsPopupMenuListener(grid).onMenuItemClick(new RoboMenuItem(R.id.item_rate)));
        OnlyLyricsListActivity list = list("3", "Hotel Moonrise");
        assertTrue(new PopupMenuListener(list).onMenuItemClick(new RoboMenuItem(R.id.item_rate)));
        // Both activities must have started a market view intent for their own package.
        for (Activity activity : new Activity[] {grid, list}) {
            Intent store = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, store.getAction());
            assertEquals("market://details?id=" + activity.getPackageName(), store.getDataString());
        }
    }
}
