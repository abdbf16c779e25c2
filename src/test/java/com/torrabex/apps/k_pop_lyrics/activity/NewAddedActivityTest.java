/*
 * Covers NewAddedActivity opened with no extras against the TestSupport server: the newest songs
 * in list order with their drama and OST texts, the ad dialog before the first lyrics open, the
 * favourite heart, the offline dialog, recovery from a failed load, and the rate menu. open()
 * waits until the loader layout is gone and row() reads views through the layout manager, so only
 * laid-out rows can be read. tearDown clears Glide and calls TestSupport.server() after each test.
 * Unlike the More OST test, texts() keeps list order, so the order the server data gives is
 * checked too.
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
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.ContextCompat;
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
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.FavoritesStore;
import unnamed.NewAddedPopupMenuListener;

/** The new added songs, opened as home's drawer opens the screen, against the data server. */
@RunWith(RobolectricTestRunner.class)
public class NewAddedActivityTest {

    @After
    public void tearDown() {
        Glide.tearDown();
        TestSupport.server();
    }

    private static NewAddedActivity open() {
        NewAddedActivity activity = Robolectric.buildActivity(NewAddedActivity.class).setup().get();
        TestSupport.idleUntil(() -> activity.loaderLayout.getVisibility() == View.GONE);
        return activity;
    }

    private static View row(NewAddedActivity activity, int position) {
        return activity.recyclerView.getLayoutManager().findViewByPosition(position);
    }

    /** One text of every row, in list order. */
    private static List<String> texts(NewAddedActivity activity, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < activity.recyclerView.getAdapter().getItemCount(); i++) {
            texts.add(((TextView) row(activity, i).findViewById(id)).getText().toString());
        }
        return texts;
    }

    @Test
    public void listsTheNewSongsAndOpensLyricsAfterTheAdThenAtOnce() {
        TestSupport.server();
        NewAddedActivity activity = open();
        assertEquals(Arrays.asList("Rain Diary", "Whispering Petals", "Quiet Road"), texts(activity, R.id.txtTitle));
        assertEquals(Arrays.asList("Spring Garden Love", "Spring Garden Love", "Special OST"), texts(activity, R.id.txtName));
        // Rain Diary has no OST part and shows an empty OST text; the two OST songs show "OST Part
        // 1 Lyrics".
        assertEquals(Arrays.asList("", "OST Part 1 Lyrics", "OST Part 1 Lyrics"), texts(activity, R.id.txtOst));
        // An OST row recycled for the song that is not one shows no OST text.
        RecyclerView.ViewHolder recycled = activity.recyclerView.getChildViewHolder(row(activity, 1));
        // Binds the holder of an OST row to position 0; the bind must clear the OST text set for
        // the earlier song, not leave it behind.
        activity.recyclerView.getAdapter().bindViewHolder(recycled, 0);
        assertEquals("", ((TextView) recycled.itemView.findViewById(R.id.txtOst)).getText().toString());
        // Waits until the server has received the image requests for the first and last rows.
        TestSupport.idleUntil(() -> TestSupport.server().getRequests().containsAll(Arrays.asList(
                "/project/drama/image/garden4.jpg", "/project/drama/image/Special-OST-Part-1.jpg")));

        // Counted before any tap, so the later check shows how many dialogs both taps opened
        // together.
        int dialogs = ShadowDialog.getShownDialogs().size();
        tap(row(activity, 2).findViewById(R.id.mainLayout));
        // The ad dialog is read through the static getAdDialog; until it closes no activity is
        // started.
        assertTrue(NewAddedActivity.getAdDialog(activity).isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertFalse(NewAddedActivity.getAdDialog(activity).isShowing());
        Intent lyrics = shadowOf(activity).getNextStartedActivity();
        assertEquals(LyricsActivity.class.getName(), lyrics.getComponent().getClassName());
        DramaSound sound = (DramaSound) lyrics.getSerializableExtra("sampleLyrics");
        assertEquals("Quiet Road", sound.getTitle());
        assertEquals("http://app.example/project/drama/audio/Special-OST-Part-/quiet_road.mp3", sound.getAudio());

        tap(row(activity, 0).findViewById(R.id.mainLayout));
        // Exactly one dialog across both taps: the second tap opened LyricsActivity for Rain Diary
        // without another ad.
        assertEquals(dialogs + 1, ShadowDialog.getShownDialogs().size());
        lyrics = shadowOf(activity).getNextStartedActivity();
        assertEquals("Rain Diary", ((DramaSound) lyrics.getSerializableExtra("sampleLyrics")).getTitle());
    }

    @Test
    public void aHeartStoresItsOwnRowsSongAndImage() {
        TestSupport.server();
        NewAddedActivity activity = open();
        ImageView heart = row(activity, 0).findViewById(R.id.imageViewFav);
        FavoritesStore store = new FavoritesStore(activity);

        tap(heart);
        List<DramaSound> saved = store.getAllSounds();
        assertEquals(1, saved.size());
        assertEquals("Rain Diary", saved.get(0).getTitle());
        // The image saved with the song is its own row's image, garden4 for Rain Diary.
        assertEquals("http://app.example/project/drama/image/garden4.jpg", saved.get(0).getImage());
        int accent = ContextCompat.getColor(activity, R.color.colorAccent);
        assertEquals(new PorterDuffColorFilter(accent, PorterDuff.Mode.SRC_ATOP), heart.getColorFilter());

        tap(heart);
        assertTrue(store.getAllSounds().isEmpty());
        assertEquals(new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP), heart.getColorFilter());
    }

    @Test
    public void offlineShowsTheDialogWithoutARequestAndItsOkClosesTheScreen() {
        int requests = TestSupport.server().getRequests().size();
        TestSupport.offline();
        // Built directly instead of through open(), and idled once so the offline dialog is shown
        // before it is read.
        NewAddedActivity activity = Robolectric.buildActivity(NewAddedActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog cannot be cancelled, and the ad layout stays hidden while offline.
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals(View.GONE, activity.findViewById(R.id.adLayout).getVisibility());

        // Here the closing action is on button1, the positive button; pressing it finishes the
        // activity.
        tap(dialog.findViewById(android.R.id.button1));
        assertTrue(activity.isFinishing());
        // An unchanged request count proves nothing was fetched while offline.
        assertEquals(requests, TestSupport.server().getRequests().size());
    }

    @Test
    public void aFailedLoadShowsBadNetworkAndATapLoadsAgain() {
        TestSupport.server();
        TestSupport.serverUnreachable();
        NewAddedActivity activity = open();
        assertEquals(View.VISIBLE, activity.badNetworkLayout.getVisibility());
        assertEquals(View.GONE, activity.recyclerView.getVisibility());

        // With the server restored, tapping the bad-network layout reloads and the same three
        // songs appear.
        TestSupport.server();
        tap(activity.badNetworkLayout);
        TestSupport.idleUntil(() -> activity.loaderLayout.getVisibility() == View.GONE);
        assertEquals(View.GONE, activity.badNetworkLayout.getVisibility());
        assertEquals(Arrays.asList("Rain Diary", "Whispering Petals", "Quiet Road"), texts(activity, R.id.txtTitle));
    }

    @Test
    public void menuRateOpensTheStorePage() {
        TestSupport.server();
        NewAddedActivity activity = open();
        PopupMenu popup = new PopupMenu(activity, activity.titleText);
        popup.inflate(R.menu.menu_option);
        // The rate item is handled (true) and starts the market page of the app's own package.
        assertTrue(new NewAddedPopupMenuListener(activity).onMenuItemClick(popup.getMenu().findItem(R.id.item_rate)));
        Intent market = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=" + activity.getPackageName(), market.getDataString());
    }
}
