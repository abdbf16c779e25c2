/*
 * Robolectric tests for the search screen, which loads every drama from the data server and
 * filters the cards by title as the user types. open() starts it with home's plain intent and
 * waits for the loader to hide. titles() reads the cards into a set, because their order is not
 * asserted. tapFirstCard() checks whether an ad dialog came before the OST list opened and returns
 * the id of the drama passed. Each test starts with the reachable server; tearDown resets Glide
 * and restores that server.
 */
package com.torrabex.apps.k_pop_lyrics.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.torrabex.apps.k_pop_lyrics.R;
import com.torrabex.apps.k_pop_lyrics.TestSupport;
import com.torrabex.apps.k_pop_lyrics.model.DramaMain;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

/** The search screen, opened as home opens it, against the data server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp") // a phone's height, so every card of the three is laid out
public class SearchActivityTest {

    @Before
    public void setUp() {
        // Tests that want another network mode switch after this call.
        TestSupport.server();
    }

    @After
    public void tearDown() {
        Glide.tearDown();
        TestSupport.server();
    }

    /** Starts the screen with the plain intent home sends and waits for its load to end. */
    private static SearchActivity open() {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)).setup().get();
        // The loader hides whatever the outcome, so tests then check which layout is showing.
        TestSupport.idleUntil(() -> activity.loaderLayout.getVisibility() == View.GONE);
        return activity;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Setting the first child's text fires the filter as typing would.
     */
    private static void type(SearchActivity activity, String query) {
        ((EditText) activity.searchView.getChildAt(0)).setText(query);
        idle();
    }

    private static Set<String> titles(SearchActivity activity) {
        // A set, since only which dramas show matters here, not in what order.
        Set<String> titles = new HashSet<>();
        for (int i = 0; i < activity.recyclerView.getAdapter().getItemCount(); i++) {
            // Needs every card laid out, which the tall screen set in @Config provides.
            View card = activity.recyclerView.getLayoutManager().findViewByPosition(i);
            titles.add(((TextView) card.findViewById(R.id.txtTitle)).getText().toString());
        }
        return titles;
    }

    /** Taps the first card; with an ad, checks the dialog and waits it out. Returns the drama opened. */
    private static String tapFirstCard(SearchActivity activity, boolean ad) {
        // Dialogs shown so far; an ad tap must add exactly one and a plain tap none.
        int dialogs = ShadowDialog.getShownDialogs().size();
        activity.recyclerView.getLayoutManager().findViewByPosition(0).findViewById(R.id.mainLayout).performClick();
        idle();
        assertEquals(ad ? dialogs + 1 : dialogs, ShadowDialog.getShownDialogs().size());
        if (ad) {
            assertTrue(activity.dialog.isShowing());
            assertNull(shadowOf(activity).getNextStartedActivity());
            // 1500 ms of looper time lets the dialog close before the OST list starts.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
            assertFalse(activity.dialog.isShowing());
        }
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(OstListActivity.class.getName(), next.getComponent().getClassName());
        return ((DramaMain) next.getSerializableExtra("sampleObject")).getId();
    }

    @Test
    public void listsFiltersAndOpensTheTappedDramaWithTheAdOnEveryThirdTap() {
        SearchActivity activity = open();
        assertEquals(View.VISIBLE, activity.searchView.getVisibility());
        assertEquals(Set.of("Spring Garden Love", "Winter Garden Letters", "Hotel Moonrise"), titles(activity));
        // The floating button is not shown on a freshly loaded list.
        assertFalse(activity.fab.isShown());
        // Waits until the third drama's image was requested, so each card loads its picture.
        TestSupport.idleUntil(() -> TestSupport.server().getRequests().contains("/project/drama/image/hotel_moonrise.jpg"));

        type(activity, "Hotel");
        assertEquals(Set.of("Hotel Moonrise"), titles(activity));
        // Taps at counts 0, 1 and 2: only the first of the three shows the ad.
        assertEquals("3", tapFirstCard(activity, true));
        assertEquals("3", tapFirstCard(activity, false));
        assertEquals("3", tapFirstCard(activity, false));
        // A fourth ad only shows if the closed ad was replaced by a freshly loaded one.
        assertEquals("3", tapFirstCard(activity, true));
    }

    @Test
    public void theFilterIgnoresCaseAndANoMatchKeepsTheListBehindNoData() {
        SearchActivity activity = open();
        // Mixed case still finds both Garden dramas.
        type(activity, "gARDEN");
        assertEquals(Set.of("Spring Garden Love", "Winter Garden Letters"), titles(activity));

        type(activity, "zzz");
        assertEquals(View.VISIBLE, activity.noDataLayout.getVisibility());
        assertEquals(View.GONE, activity.recyclerView.getVisibility());
        // A no-match leaves the previous two matches in filteredList, hidden behind the no-data
        // layout.
        assertEquals(2, activity.filteredList.size());

        type(activity, "");
        // An empty query brings back all three dramas.
        assertEquals(View.GONE, activity.noDataLayout.getVisibility());
        assertEquals(View.VISIBLE, activity.recyclerView.getVisibility());
        assertEquals(3, titles(activity).size());
    }

    @Test
    public void offlineTheDialogCannotBeCancelledAndItsOkClosesWithoutALoad() {
        TestSupport.offline();
        SearchActivity activity = open();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The offline dialog cannot be cancelled, so its button is the only exit.
        assertFalse(shadowOf(dialog).isCancelable());
        View window = dialog.getWindow().getDecorView();
        assertEquals(activity.getString(R.string.network_error_message),
                ((TextView) window.findViewById(android.R.id.message)).getText().toString());
        // On this screen the closing button is button2, the negative one.
        window.findViewById(android.R.id.button2).performClick();
        idle();
        assertTrue(activity.isFinishing());
        // No adapter was ever set, so nothing was loaded.
        assertNull(activity.recyclerView.getAdapter());
    }

    @Test
    public void aFailedLoadShowsBadNetworkAndATapLoadsAgain() {
        // The first load fails, which hides the search box and shows the bad network layout.
        TestSupport.serverUnreachable();
        SearchActivity activity = open();
        assertEquals(View.VISIBLE, activity.badNetworkLayout.getVisibility());
        assertEquals(View.GONE, activity.searchView.getVisibility());

        TestSupport.server();
        // With the server back, a tap on that layout loads again and the search box returns.
        activity.badNetworkLayout.performClick();
        TestSupport.idleUntil(() -> activity.recyclerView.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, activity.searchView.getVisibility());
        assertEquals(View.GONE, activity.badNetworkLayout.getVisibility());
        assertEquals(3, titles(activity).size());
    }

    @Test
    public void theOptionsPopupRatesAndShares() {
        SearchActivity activity = open();
        // Item 1 of the options popup rates through the market link; item 0 shares through a
        // chooser.
        assertEquals("market://details?id=" + activity.getPackageName(), pick(activity, 1).getDataString());
        assertEquals(Intent.ACTION_CHOOSER, pick(activity, 0).getAction());
    }

    /** Opens the Options popup, taps its item at that index and returns the started intent. */
    private static Intent pick(SearchActivity activity, int index) {
        // The menu button opens a popup window whose content is a ListView of the items.
        activity.findViewById(R.id.btnMenu).performClick();
        idle();
        ListView items = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // performItemClick takes the item's view, position and id; the position doubles as the id.
        items.performItemClick(items.getChildAt(index), index, index);
        idle();
        return shadowOf(activity).getNextStartedActivity();
    }
}
