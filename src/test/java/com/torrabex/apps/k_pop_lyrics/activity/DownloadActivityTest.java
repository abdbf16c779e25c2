/*
 * Drives DownloadActivity under Robolectric over real files: each test starts from an absent Audio
 * folder on mounted external storage, copies a served mp3 under chosen names with optional shadow
 * media durations, opens the screen, then reads its RecyclerView rows by title. Taps go through
 * TestSupport.tap, which idles the main looper, and ShadowLooper.idleMainLooper moves the clock on
 * so progress updates and playback completion happen. Checks cover row text, play and pause icons,
 * the player's data source, pending handler updates, the share intent and the empty and unmounted
 * states.
 */
package com.torrabex.apps.k_pop_lyrics.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.torrabex.apps.k_pop_lyrics.TestSupport.tap;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torrabex.apps.k_pop_lyrics.R;
import com.torrabex.apps.k_pop_lyrics.activity.DownloadActivity.DownloadAdapter.DownloadViewHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/** The downloads screen: its rows, playing one at a time, sharing, deleting, and its empty states. */
@RunWith(RobolectricTestRunner.class)
public class DownloadActivityTest {

    /**
     * The screen's audio folder on external storage, cleared before each test and filled by
     * download().
     */
    private File folder;

    @Before
    public void mountStorage() {
        // Mounted first so that open() lists the folder; the third test switches to MEDIA_REMOVED
        // to reach the storage error dialog.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        folder = new File(Environment.getExternalStorageDirectory(), "K Pop Lyrics/Audio");
        // Storage may outlive a test: each starts without the folder.
        File[] left = folder.listFiles();
        // Files go first because File.delete() removes a directory only when it is empty; only one
        // level is cleared.
        for (int i = 0; left != null && i < left.length; i++) {
            left[i].delete();
        }
        folder.delete();
    }

    /** A download as the Lyrics screen names it, a copy of a served file; 0 ms: no media info. */
    private File download(String name, int millis) throws Exception {
        folder.mkdirs();
        File file = new File(folder, name);
        // Files.copy without options throws when the target exists, so each name can be used once
        // per test.
        Files.copy(Paths.get("stubs/data/project/drama/audio/garden/blue_morning.mp3"), file.toPath());
        // The retriever's duration is what the row's duration text shows, and the player's
        // MediaInfo lets it prepare and complete after that many ms; with 0 neither is registered,
        // so the row's duration is empty and it cannot play, as the Broken row checks.
        if (millis > 0) {
            ShadowMediaMetadataRetriever.addMetadata(file.getAbsolutePath(),
                    MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(millis));
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getAbsolutePath()),
                    new ShadowMediaPlayer.MediaInfo(millis, 0));
        }
        return file;
    }

    /** Started as home's drawer starts it. */
    private DownloadActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DownloadActivity.class);
        // setup() runs create, start, resume and makes the window visible; idle() then runs
        // whatever those posted to the main looper.
        DownloadActivity activity = Robolectric.buildActivity(DownloadActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The shown rows by title, after the screen has relaid itself out. */
    private static Map<String, DownloadViewHolder> rows(DownloadActivity activity) {
        // Idles first so rows rebound after a tap are current when read; only attached children
        // appear, and a second row with the same title would replace the first.
        idle();
        Map<String, DownloadViewHolder> rows = new HashMap<>();
        for (int i = 0; i < activity.recyclerView.getChildCount(); i++) {
            RecyclerView.ViewHolder holder = activity.recyclerView.getChildViewHolder(activity.recyclerView.getChildAt(i));
            if (holder instanceof DownloadViewHolder) {
                // Keyed by the shown title, which drops the file name's suffix: Song_3.mp3 is the
                // row Song.
                rows.put(text(((DownloadViewHolder) holder).titleText), (DownloadViewHolder) holder);
            }
        }
        return rows;
    }

    private static DownloadViewHolder row(DownloadActivity activity, String title) {
        return rows(activity).get(title);
    }

    private static int icon(DownloadActivity activity, String title) {
        // The resource id the play button's current drawable was made from, so ic_play and
        // ic_pause can be compared.
        return shadowOf(row(activity, title).playButton.getDrawable()).getCreatedFromResId();
    }

    private static void assertSource(File file, DownloadActivity activity) {
        // The player's source must equal the file's absolute path as a DataSource, the same key
        // download() registered its MediaInfo under.
        assertEquals(DataSource.toDataSource(file.getAbsolutePath()), shadowOf(activity.mediaPlayer).getDataSource());
    }

    @Test
    public void listsPlaysStopsAndDeletesAll() throws Exception {
        File song = download("Song_3.mp3", 125000);
        File tune = download("Tune_5.mp3", 3725000);
        DownloadActivity activity = open();

        assertEquals(2, rows(activity).size());
        // 125000 ms is 125 s, 2 min 5 s, shown as 02:05; 3725000 ms is 3725 s, 1 h 2 min 5 s,
        // which gains an hours field: 01:02:05.
        assertEquals("02:05", text(row(activity, "Song").durationText));
        assertEquals("01:02:05", text(row(activity, "Tune").durationText));

        tap(row(activity, "Song").playLayout);
        assertTrue(activity.mediaPlayer.isPlaying());
        assertSource(song, activity);
        assertEquals(R.drawable.ic_pause, icon(activity, "Song"));
        assertEquals(View.VISIBLE, row(activity, "Song").progressBar.getVisibility());
        assertEquals(View.VISIBLE, row(activity, "Song").changeText.getVisibility());
        // Moves the main looper's clock 1.1 s: the playing row's elapsed text reads one second and
        // its progress, counted in ms, lies within 100 of 1000, while Tune's row stays idle.
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
        assertEquals("00:01", text(row(activity, "Song").changeText));
        assertEquals(1000, row(activity, "Song").progressBar.getProgress(), 100);
        assertEquals(R.drawable.ic_play, icon(activity, "Tune"));
        assertEquals(View.INVISIBLE, row(activity, "Tune").progressBar.getVisibility());

        tap(row(activity, "Song").playLayout);
        assertFalse(activity.mediaPlayer.isPlaying());
        assertEquals(R.drawable.ic_play, icon(activity, "Song"));
        assertEquals(View.INVISIBLE, row(activity, "Song").progressBar.getVisibility());

        // The delete-all button removes every listed file and leaves the empty state.
        tap(activity.findViewById(R.id.layDelete));
        assertFalse(song.exists());
        assertFalse(tune.exists());
        assertEmpty(activity);
    }

    @Test
    public void rowsSwitchCompleteStartFromRowOrIconSkipUnplayableAndShare() throws Exception {
        File song = download("Song_3.mp3", 125000);
        File tune = download("Tune_5.mp3", 3000);
        download("Broken_7.mp3", 0);
        DownloadActivity activity = open();
        assertEquals("", text(row(activity, "Broken").durationText));

        // Starting Tune while Song plays switches the player's source and resets Song's icon: one
        // row plays at a time.
        tap(row(activity, "Song").playLayout);
        tap(row(activity, "Tune").playLayout);
        assertSource(tune, activity);
        assertEquals(R.drawable.ic_pause, icon(activity, "Tune"));
        assertEquals(R.drawable.ic_play, icon(activity, "Song"));

        // Tune ends after 3 s: back to play, and its updater no longer runs.
        ShadowLooper.idleMainLooper(3500, TimeUnit.MILLISECONDS);
        assertEquals(R.drawable.ic_play, icon(activity, "Tune"));
        assertEquals(View.INVISIBLE, row(activity, "Tune").changeText.getVisibility());
        assertFalse(activity.handler.hasMessages(0));

        // Besides playLayout, a row's mainLayout and its languageImage also start that row's song.
        tap(row(activity, "Song").mainLayout);
        assertEquals(R.drawable.ic_pause, icon(activity, "Song"));
        assertSource(song, activity);
        tap(row(activity, "Tune").languageImage);
        assertEquals(R.drawable.ic_pause, icon(activity, "Tune"));
        assertEquals(R.drawable.ic_play, icon(activity, "Song"));
        assertTrue(activity.mediaPlayer.isPlaying());

        // Broken has no MediaInfo, so it cannot play: afterwards nothing plays, every icon is play
        // and no update is pending.
        tap(row(activity, "Broken").playLayout);
        assertFalse(activity.mediaPlayer.isPlaying());
        for (String title : new String[] {"Song", "Tune", "Broken"}) {
            assertEquals(R.drawable.ic_play, icon(activity, title));
        }
        assertFalse(activity.handler.hasMessages(0));

        tap(row(activity, "Song").shareButton);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("audio/*", send.getType());
        assertEquals(Uri.parse(song.getAbsolutePath()), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void emptyFolderShowsNoDataAndUnmountedStorageClosesOnOk() {
        // First the folder is missing, then it exists but is empty.
        assertFalse(folder.exists());
        // Two passes: the first opens with no folder, then mkdirs makes it so the second opens on
        // an empty one; both must show the empty state.
        for (int i = 0; i < 2; i++) {
            DownloadActivity activity = open();
            assertEmpty(activity);
            folder.mkdirs();
        }

        // With storage removed the screen shows an alert with sdcard_error instead of a list, and
        // its Ok button finishes the activity.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        DownloadActivity activity = open();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        View window = dialog.getWindow().getDecorView();
        assertEquals(activity.getString(R.string.sdcard_error),
                text(window.findViewById(android.R.id.message)));
        tap(withText(window, "Ok"));
        assertTrue(activity.isFinishing());
    }

    private static String text(TextView view) {
        return view.getText().toString();
    }

    private static void assertEmpty(DownloadActivity activity) {
        // Empty means the no-data view shown and both the list and the delete-all button GONE, not
        // merely invisible.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.noData).getVisibility());
        assertEquals(View.GONE, activity.recyclerView.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.layDelete).getVisibility());
    }

    private static View withText(View view, String text) {
        // Depth-first, the first TextView whose whole text equals the given one, else null; used
        // to find the dialog's Ok button.
        if (view instanceof TextView && text((TextView) view).equals(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
