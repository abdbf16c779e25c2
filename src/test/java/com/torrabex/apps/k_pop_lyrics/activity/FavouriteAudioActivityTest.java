/*
 * Robolectric tests for the favourites screen: each test seeds songs through FavoritesStore with
 * save, starts the activity with open, runs the main looper and then checks the list cards, the
 * visibility of the delete-all, empty-text, ad and fab views, and the intents the screen starts.
 * Songs go in before open because the screen reads the store as it starts. card idles before each
 * lookup so that view holders exist. The first test taps twice to show the ad dialog once and then
 * its absence. Glide is torn down after each test so no image request carries into the next.
 */
package com.torrabex.apps.k_pop_lyrics.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.torrabex.apps.k_pop_lyrics.TestSupport.tap;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.Request;
import com.facebook.ads.InterstitialAd;
import com.torrabex.apps.k_pop_lyrics.R;
import com.torrabex.apps.k_pop_lyrics.TestSupport;
import com.torrabex.apps.k_pop_lyrics.model.DramaSound;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

import unnamed.FavoritesStore;

/** The favourites screen, opened as home's drawer opens it, with songs saved as the hearts save them. */
@RunWith(RobolectricTestRunner.class)
public class FavouriteAudioActivityTest {

    /**
     * Prefix of every audio and image address built here; assertOpens rebuilds the expected audio
     * address from it as well.
     */
    private static final String DRAMA = "http://app.example/project/drama/";

    @After
    public void tearDown() {
        // Glide keeps a process-wide instance, so without this the requests and caches of one test
        // would reach the next.
        Glide.tearDown();
    }

    /** Saves Whispering Petals, then Blue Morning (songs.json, drama "garden") with their thumbnails. */
    private static void saveTwo() {
        // Saved in this order so that Blue Morning, saved last, is expected at position 0; that is
        // the newest-first check.
        save("101", 1, "Whispering Petals", "Han Yuna", "petals");
        save("102", 2, "Blue Morning", "Seo Jin", "blue_morning");
    }

    /**
     * Builds the address from the short name, e.g. "petals" gives DRAMA +
     * "audio/garden/petals.mp3", and no 1 gives the thumbnail DRAMA + "image/garden1.jpg".
     */
    private static void save(String id, int no, String title, String artist, String audio) {
        DramaSound song = new DramaSound();
        song.setId(id);
        song.setNo(no);
        song.setTitle(title);
        song.setArtist(artist);
        song.setAudio(DRAMA + "audio/garden/" + audio + ".mp3");
        // A fresh store on the application context is used for each save; stored() and the
        // activity later read these songs back, and the tests count on each call adding its song.
        new FavoritesStore(RuntimeEnvironment.getApplication()).toggleSound(song, DRAMA + "image/garden" + no + ".jpg");
    }

    private static FavouriteAudioActivity open() {
        // The return value is not needed here; the call only comes before the activity starts.
        TestSupport.server();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FavouriteAudioActivity.class);
        // setup() drives the activity through create, start, resume and visible in one go.
        FavouriteAudioActivity activity = Robolectric.buildActivity(FavouriteAudioActivity.class, intent).setup().get();
        // Runs posted main-thread work, such as adapter binding, before the caller looks at views.
        idle();
        return activity;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View card(FavouriteAudioActivity activity, int position) {
        idle();
        // findViewHolderForAdapterPosition gives null for a position that is not laid out, so an
        // index past the list ends in a NullPointerException.
        return activity.recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String title(View card) {
        // Title and subtitle joined with " / " so one assert checks both, e.g. "Blue Morning / Seo
        // Jin".
        return ((TextView) card.findViewById(R.id.txtTitle)).getText() + " / "
                + ((TextView) card.findViewById(R.id.txtSubTitle)).getText();
    }

    private static List<DramaSound> stored() {
        // Reads through a new store, so deletions are checked in what persisted and not in the
        // activity's own list.
        return new FavoritesStore(RuntimeEnvironment.getApplication()).getAllSounds();
    }

    /** Checks the started intent opens the lyrics screen with the favourite. */
    private static void assertOpens(FavouriteAudioActivity activity, String title, String audio) {
        // getNextStartedActivity removes the intent it returns, so each call checks one start and
        // returns null when none is left.
        Intent lyrics = shadowOf(activity).getNextStartedActivity();
        assertEquals(LyricsActivity.class.getName(), lyrics.getComponent().getClassName());
        // "sampleLyrics" is the same extra key that LyricsActivityTest uses to open the lyrics
        // screen.
        DramaSound song = (DramaSound) lyrics.getSerializableExtra("sampleLyrics");
        assertEquals(title, song.getTitle());
        assertEquals(DRAMA + "audio/garden/" + audio + ".mp3", song.getAudio());
    }

    @Test
    public void showsTheNewestFirstAndACardOpensLyricsAfterTheAdOnEveryThirdTap() {
        saveTwo();
        FavouriteAudioActivity activity = open();
        assertEquals(2, activity.recyclerView.getAdapter().getItemCount());
        assertEquals("Blue Morning / Seo Jin", title(card(activity, 0)));
        assertEquals("Whispering Petals / Han Yuna", title(card(activity, 1)));
        for (int i = 0; i < 2; i++) {
            ImageView fav = card(activity, i).findViewById(R.id.imageViewFav);
            // The resource id the drawable came from shows that cards here carry the delete icon.
            assertEquals(R.drawable.ic_delete, shadowOf(fav.getDrawable()).getCreatedFromResId());
            ImageView cover = card(activity, i).findViewById(R.id.imageView);
            // The cover's own request (not the placeholder thumbnail) completes.
            TestSupport.idleUntil(() -> ((Request) cover.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag)).isComplete());
            // A BitmapDrawable means an image was decoded into the cover, not only requested.
            assertTrue(cover.getDrawable() instanceof BitmapDrawable);
        }
        assertEquals(View.VISIBLE, activity.deleteLayout.getVisibility());
        assertEquals(View.GONE, activity.emptyText.getVisibility());
        assertEquals(View.VISIBLE, activity.adLayout.getVisibility());
        assertEquals(View.GONE, activity.fab.getVisibility());

        // Count 0 and a loaded ad: the dialog first, the ad 1500 ms later, then the song.
        InterstitialAd shown = activity.interstitialAd;
        tap(card(activity, 0));
        assertTrue(activity.dialog.isShowing());
        // No intent yet: the song waits behind the ad.
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Advances the looper clock by exactly the ad delay, running what was posted for it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertFalse(activity.dialog.isShowing());
        assertOpens(activity, "Blue Morning", "blue_morning");
        // A different InterstitialAd object shows that a new ad replaced the one just shown.
        assertNotSame(shown, activity.interstitialAd);

        // Count 1: the song opens at once, with no dialog.
        Dialog adDialog = activity.dialog;
        tap(card(activity, 1));
        assertOpens(activity, "Whispering Petals", "petals");
        // The latest dialog is still the ad dialog, so this tap opened no new dialog.
        assertEquals(adDialog, ShadowDialog.getLatestDialog());
        assertFalse(adDialog.isShowing());
    }

    @Test
    public void aCardsDeleteIconRemovesItAndTheLastOneLeavesNoData() {
        saveTwo();
        FavouriteAudioActivity activity = open();
        // Position 0 is Blue Morning, so only Whispering Petals should remain in the store and the
        // list.
        tap(card(activity, 0).findViewById(R.id.imageViewFav));
        assertEquals(1, stored().size());
        assertEquals("Whispering Petals", stored().get(0).getTitle());
        assertEquals(1, activity.recyclerView.getAdapter().getItemCount());
        assertEquals("Whispering Petals / Han Yuna", title(card(activity, 0)));
        assertEquals(View.VISIBLE, activity.deleteLayout.getVisibility());

        // Deleting the last card switches the screen to its empty state.
        tap(card(activity, 0).findViewById(R.id.imageViewFav));
        assertTrue(stored().isEmpty());
        assertEquals(View.VISIBLE, activity.emptyText.getVisibility());
        assertEquals(View.GONE, activity.recyclerView.getVisibility());
        assertEquals(View.GONE, activity.deleteLayout.getVisibility());
    }

    @Test
    public void deleteAllEmptiesTheStoreAndShowsNoData() {
        saveTwo();
        FavouriteAudioActivity activity = open();
        // One tap on delete-all clears the store and the adapter together.
        tap(activity.findViewById(R.id.layDelete));
        assertTrue(stored().isEmpty());
        assertEquals(0, activity.recyclerView.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, activity.emptyText.getVisibility());
        assertEquals(View.GONE, activity.deleteLayout.getVisibility());
    }

    @Test
    public void withNoFavouritesNoDataShowsAndDeleteAllIsHidden() {
        // Robolectric gives each test a fresh application, so with no save the store starts empty.
        FavouriteAudioActivity activity = open();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.noData).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.layDelete).getVisibility());
        assertEquals(View.GONE, activity.recyclerView.getVisibility());
    }

    @Test
    public void offlineTheDialogsOkClosesTheScreenAndTheListStaysEmpty() {
        saveTwo();
        // Set before open, since the network check happens while the screen starts.
        TestSupport.offline();
        FavouriteAudioActivity activity = open();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Not cancelable, so back cannot dismiss it; only a button can.
        assertFalse(shadowOf(dialog).isCancelable());
        View window = dialog.getWindow().getDecorView();
        assertEquals(activity.getString(R.string.network_error), ((TextView) window.findViewById(android.R.id.title)).getText().toString());
        assertEquals(activity.getString(R.string.network_error_message), ((TextView) window.findViewById(android.R.id.message)).getText().toString());
        // No adapter means the list was never built while offline.
        assertNull(activity.recyclerView.getAdapter());
        assertTrue(activity.favourites.isEmpty());
        assertEquals(View.GONE, activity.adLayout.getVisibility());

        // android.R.id.button2 is the platform's negative-button slot in an alert dialog.
        tap(window.findViewById(android.R.id.button2));
        assertFalse(dialog.isShowing());
        assertTrue(activity.isFinishing());
    }
}
