/*
 * Robolectric tests drive the OST song list of one drama the way home opens it. drama() fetches
 * the real drama record from the data server, open() starts the screen with it and waits for the
 * loading layout to go, and helpers read the cards by adapter position. Tests cover filtering, the
 * ad dialog ahead of the lyrics screen, favorite hearts written to FavoritesStore, the no-data,
 * offline and failed-load layouts, and the header actions. The controller field keeps the last
 * opened screen so a test can pause and resume it; tearDown resets Glide and restores the
 * reachable server.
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
import com.google.gson.Gson;
import com.torrabex.apps.k_pop_lyrics.R;
import com.torrabex.apps.k_pop_lyrics.TestSupport;
import com.torrabex.apps.k_pop_lyrics.model.DramaMain;
import com.torrabex.apps.k_pop_lyrics.model.DramaSound;
import com.torrabex.apps.k_pop_lyrics.model.Post_Main;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.AdCounter;
import unnamed.ApiClient;
import unnamed.FavoritesStore;
import unnamed.OstPopupMenuListener;
import unnamed.RequestParam;

/** The OST list of one drama, opened as home opens it, against the data server. */
@RunWith(RobolectricTestRunner.class)
public class OstListActivityTest {
    /**
     * Held so a test can drive lifecycle steps such as pause and resume after open().
     */
    private ActivityController<OstListActivity> controller;

    @After
    public void tearDown() {
        Glide.tearDown();
        TestSupport.server();
    }

    /** The drama of that title, as home gets the dramas. */
    private static DramaMain drama(String title) throws Exception {
        // This fetch needs the reachable server even when the test switches mode afterwards.
        TestSupport.server();
        // The form home posts: a single "action" parameter set to ApiClient.EMPTY_VALUE_B.
        ArrayList<RequestParam> form = new ArrayList<>(List.of(new RequestParam("action", ApiClient.EMPTY_VALUE_B)));
        // Parses the response as Post_Main and returns the first drama whose title equals the
        // argument.
        for (DramaMain drama : new Gson().fromJson(new ApiClient().postFormData(ApiClient.GET_DATA_URL, form), Post_Main.class).data) {
            if (drama.getTitle().equals(title)) {
                return drama;
            }
        }
        // An unknown title fails the test, with the title as the message.
        throw new AssertionError(title);
    }

    private OstListActivity open(DramaMain drama) {
        controller = Robolectric.buildActivity(OstListActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                OstListActivity.class).putExtra("sampleObject", drama)).setup();
        OstListActivity activity = controller.get();
        // Returns once the load has ended, whether it filled the list, found nothing or failed.
        TestSupport.idleUntil(() -> activity.loadingLayout.getVisibility() == View.GONE);
        return activity;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void type(OstListActivity activity, String query) {
        ((EditText) activity.searchView.getChildAt(0)).setText(query);
        idle();
    }

    private static View card(OstListActivity activity, int position) {
        // findViewByPosition gives null for a position that is not laid out, so callers rely on
        // every card fitting on screen.
        return activity.recyclerView.getLayoutManager().findViewByPosition(position);
    }

    /** The titles of the shown cards, in list order. */
    private static List<String> titles(OstListActivity activity) {
        List<String> titles = new ArrayList<>();
        // One title per adapter item, so the result follows the filtered data in order.
        for (int i = 0; i < activity.recyclerView.getAdapter().getItemCount(); i++) {
            titles.add(((TextView) card(activity, i).findViewById(R.id.txtTitle)).getText().toString());
        }
        return titles;
    }

    @Test
    public void listsTheSongsFiltersAndOpensLyricsAfterTheAdOnEveryThirdTap() throws Exception {
        OstListActivity activity = open(drama("Spring Garden Love"));
        assertEquals("Spring Garden Love", activity.titleView.getText().toString());
        assertEquals(View.VISIBLE, activity.searchView.getVisibility());
        assertEquals(Arrays.asList("Blue Morning", "Whispering Petals"), titles(activity));
        assertEquals("Seo Jin", ((TextView) card(activity, 0).findViewById(R.id.txtSubTitle)).getText().toString());
        // Waits until the server was asked for both song images, proving each card loads its own
        // picture.
        TestSupport.idleUntil(() -> TestSupport.server().getRequests().containsAll(Arrays.asList(
                "/project/drama/image/garden1.jpg", "/project/drama/image/garden2.jpg")));

        // Upper case on purpose: the filter matches regardless of case.
        type(activity, "PETAL");
        assertEquals(Arrays.asList("Whispering Petals"), titles(activity));

        // Dialogs shown so far, kept to prove the second tap adds none.
        int dialogs = ShadowDialog.getShownDialogs().size();
        // At count 0 the tap shows the ad dialog and holds back the lyrics screen.
        tap(card(activity, 0).findViewById(R.id.mainLayout));
        assertTrue(activity.adDialog.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // After 1500 ms of looper time the dialog has closed and the lyrics screen has started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertFalse(activity.adDialog.isShowing());
        Intent lyrics = shadowOf(activity).getNextStartedActivity();
        assertEquals(LyricsActivity.class.getName(), lyrics.getComponent().getClassName());
        DramaSound sound = (DramaSound) lyrics.getSerializableExtra("sampleLyrics");
        assertEquals("Whispering Petals", sound.getTitle());
        // The song handed on carries its audio as a full URL.
        assertEquals("http://app.example/project/drama/audio/garden/petals.mp3", sound.getAudio());
        assertTrue(activity.interstitialAd.isAdLoaded());

        // The second tap, at count 1, opens the lyrics at once with no new dialog.
        tap(card(activity, 0).findViewById(R.id.mainLayout));
        assertEquals(dialogs + 1, ShadowDialog.getShownDialogs().size());
        lyrics = shadowOf(activity).getNextStartedActivity();
        assertEquals("Whispering Petals", ((DramaSound) lyrics.getSerializableExtra("sampleLyrics")).getTitle());
        // Two taps moved the count from 0 to 2.
        assertEquals(2, AdCounter.getCount(activity));
    }

    @Test
    public void aHeartTogglesItsOwnSongAndResumingShowsOutsideChanges() throws Exception {
        OstListActivity activity = open(drama("Spring Garden Love"));
        ImageView heart = card(activity, 0).findViewById(R.id.imageViewFav);
        // An accent tint marks a favorite and white a plain song; the filters are compared by
        // value.
        PorterDuffColorFilter accent = new PorterDuffColorFilter(ContextCompat.getColor(activity, R.color.colorAccent), PorterDuff.Mode.SRC_ATOP);
        PorterDuffColorFilter white = new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
        assertEquals(white, heart.getColorFilter());
        FavoritesStore store = new FavoritesStore(activity);

        // The first tap saves the tapped song, with its image as a full URL, and tints the heart.
        tap(heart);
        List<DramaSound> saved = store.getAllSounds();
        assertEquals(1, saved.size());
        assertEquals("Blue Morning", saved.get(0).getTitle());
        assertEquals("http://app.example/project/drama/image/garden2.jpg", saved.get(0).getImage());
        assertEquals(accent, heart.getColorFilter());

        // A second tap removes it again and brings back white.
        tap(heart);
        assertTrue(store.getAllSounds().isEmpty());
        assertEquals(white, heart.getColorFilter());

        // Changes the store behind the screen; only the pause and resume below make card 1 show
        // it.
        store.toggleSound(activity.filteredSounds.get(1), "elsewhere");
        controller.pause().resume();
        idle();
        assertEquals(accent, ((ImageView) card(activity, 1).findViewById(R.id.imageViewFav)).getColorFilter());
    }

    @Test
    public void noSongsOrNoMatchShowNoData() throws Exception {
        DramaMain none = drama("Hotel Moonrise");
        // With id 99 the server has no songs for the drama, so the load ends empty: no data, no
        // search box and no bad network layout.
        none.id = "99";
        OstListActivity activity = open(none);
        assertEquals(View.VISIBLE, activity.noDataLayout.getVisibility());
        assertEquals(View.GONE, activity.searchView.getVisibility());
        assertEquals(View.GONE, activity.badNetworkLayout.getVisibility());

        activity = open(drama("Winter Garden Letters"));
        // A query with no match swaps the list for the no-data layout; a matching one brings the
        // list back.
        type(activity, "zzz");
        assertEquals(View.VISIBLE, activity.noDataLayout.getVisibility());
        assertEquals(View.GONE, activity.recyclerView.getVisibility());
        type(activity, "snow");
        assertEquals(View.GONE, activity.noDataLayout.getVisibility());
        assertEquals(View.VISIBLE, activity.recyclerView.getVisibility());
        assertEquals(Arrays.asList("Snow Letter"), titles(activity));
        // Clearing the query restores both songs in list order.
        type(activity, "");
        assertEquals(Arrays.asList("Candle Light", "Snow Letter"), titles(activity));
    }

    @Test
    public void offlineShowsTheDialogWithoutARequestAndItsOkClosesTheScreen() {
        // Request count taken before going offline, to prove the screen sends nothing.
        int requests = TestSupport.server().getRequests().size();
        TestSupport.offline();
        // An empty drama is enough, since the offline screen never asks for its songs.
        OstListActivity activity = open(new DramaMain());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Back and outside taps cannot close the error dialog, so OK is the only way out.
        assertFalse(shadowOf(dialog).isCancelable());
        View window = dialog.getWindow().getDecorView();
        assertEquals(activity.getString(R.string.network_error), ((TextView) window.findViewById(android.R.id.title)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.adLayout).getVisibility());

        // The positive button finishes the screen.
        tap(window.findViewById(android.R.id.button1));
        assertTrue(activity.isFinishing());
        assertEquals(requests, TestSupport.server().getRequests().size());
    }

    @Test
    public void aFailedLoadShowsBadNetworkAndATapLoadsAgain() throws Exception {
        // The drama is fetched while the server is reachable, then the server is cut off so only
        // the screen's own load fails.
        DramaMain drama = drama("Hotel Moonrise");
        TestSupport.serverUnreachable();
        OstListActivity activity = open(drama);
        assertEquals(View.VISIBLE, activity.badNetworkLayout.getVisibility());
        assertEquals(View.GONE, activity.recyclerView.getVisibility());

        TestSupport.server();
        // With the server back, a tap on the bad network layout runs the load again.
        tap(activity.badNetworkLayout);
        TestSupport.idleUntil(() -> activity.loadingLayout.getVisibility() == View.GONE);
        assertEquals(View.GONE, activity.badNetworkLayout.getVisibility());
        assertEquals(Arrays.asList("Midnight Key", "Starlit Lobby"), titles(activity));
    }

    @Test
    public void headerSharesRatesAndGoesBack() throws Exception {
        OstListActivity activity = open(drama("Hotel Moonrise"));
        // The store link the share text must contain, built from the package name.
        String link = "https://play.google.com/store/apps/details?id=" + activity.getPackageName();
        tap(activity.findViewById(R.id.layShare));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the actual ACTION_SEND intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(link));

        // A popup inflated from menu_option supplies a real rate item for the listener.
        PopupMenu popup = new PopupMenu(activity, activity.titleView);
        popup.inflate(R.menu.menu_option);
        assertTrue(new OstPopupMenuListener(activity).onMenuItemClick(popup.getMenu().findItem(R.id.item_rate)));
        Intent market = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=" + activity.getPackageName(), market.getDataString());

        // The back button in the header finishes the screen.
        tap(activity.findViewById(R.id.layBack));
        assertTrue(activity.isFinishing());
    }
}
