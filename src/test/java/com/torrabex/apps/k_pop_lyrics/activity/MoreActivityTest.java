/*
 * Drives MoreActivity with Robolectric against the TestSupport server in three cases: a served
 * list, no network, and an unreachable server. Each test opens the screen through open() and waits
 * on the main looper with TestSupport.idleUntil until the load has settled, judged by the adapter
 * being set or the logos being drawn. anyDialogShowing tells a loading dialog that was shown and
 * dismissed apart from one still on screen. tearDown clears Glide and calls TestSupport.server()
 * again after every test.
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
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.torrabex.apps.k_pop_lyrics.R;
import com.torrabex.apps.k_pop_lyrics.TestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashSet;
import java.util.Set;

/** The more-apps screen, started as the home drawer starts it. */
@RunWith(RobolectricTestRunner.class)
public class MoreActivityTest {

    @After
    public void tearDown() {
        Glide.tearDown();
        TestSupport.server();
    }

    /**
     * Builds the activity from an explicit intent with no extras and runs setup(), which creates,
     * starts and resumes it, so loading begins before this returns.
     */
    private static MoreActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MoreActivity.class);
        return Robolectric.buildActivity(MoreActivity.class, intent).setup().get();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * ShadowDialog.getShownDialogs() keeps dialogs after they are dismissed, so only isShowing()
     * tells whether one is still up; an empty list gives false.
     */
    private static boolean anyDialogShowing() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void listsTheServedAppsWithLogosAndATapOpensTheStorePage() {
        TestSupport.server();
        MoreActivity activity = open();
        assertEquals(View.GONE, activity.fab.getVisibility());
        // The test treats the adapter being assigned as the end of the load; from then on no
        // dialog may still show.
        TestSupport.idleUntil(() -> activity.adapter != null);
        assertFalse(anyDialogShowing());
        assertEquals(View.GONE, activity.emptyView.getVisibility());

        RecyclerView list = activity.recyclerView;
        // Waits until exactly three rows are laid out and each row's logo holds a drawable; any
        // row still loading returns false and the looper idles again.
        TestSupport.idleUntil(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                if (((ImageView) list.getChildAt(i).findViewById(R.id.imageView)).getDrawable() == null) {
                    return false;
                }
            }
            return list.getChildCount() == 3;
        });
        // Rows go into a set as "title / subtitle", so their order does not matter.
        Set<String> rows = new HashSet<>();
        View quoteCards = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            rows.add(text(row, R.id.itemTitle) + " / " + text(row, R.id.itemSubTitle));
            if (text(row, R.id.itemTitle).equals("Quote Cards")) {
                quoteCards = row;
            }
        }
        assertEquals(Set.of("Sticker Maker / Make stickers from your photos",
                "Quote Cards / Share daily quotes as cards",
                "Drama Wallpapers / Wallpapers of your favourite scenes"), rows);

        // Clicking btnMore on that row must start ACTION_VIEW on the market URI of the row's own
        // package.
        quoteCards.findViewById(R.id.btnMore).performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.example.quotecards", store.getDataString());
    }

    @Test
    public void offlineShowsTheNetworkDialogWhoseOkFinishesTheScreen() {
        TestSupport.offline();
        MoreActivity activity = open();
        shadowOf(Looper.getMainLooper()).idle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        View window = dialog.getWindow().getDecorView();
        assertEquals(activity.getString(R.string.network_error), text(window, android.R.id.title));
        assertEquals(activity.getString(R.string.network_error_message), text(window, android.R.id.message));
        assertNull(activity.recyclerView.getAdapter());

        // button2 is the dialog's negative button; pressing it must both dismiss the dialog and
        // finish the activity.
        window.findViewById(android.R.id.button2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aFailedLoadShowsNoDataAndDismissesTheLoadingDialog() {
        TestSupport.server();
        TestSupport.serverUnreachable();
        MoreActivity activity = open();
        TestSupport.idleUntil(() -> activity.adapter != null);

        // A non-empty shown list with none still showing proves the loading dialog appeared and
        // was dismissed although the load failed.
        assertFalse(ShadowDialog.getShownDialogs().isEmpty());
        assertFalse(anyDialogShowing());
        assertEquals(View.VISIBLE, activity.emptyView.getVisibility());
        assertEquals(0, activity.adapter.getItemCount());
    }
}
