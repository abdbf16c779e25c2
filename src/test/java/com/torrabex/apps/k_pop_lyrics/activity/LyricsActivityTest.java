/*
 * Robolectric tests for the lyrics screen, run against the test data server. open puts background
 * AsyncTask work in a list instead of running it, notes whether LoadingDialog showed, then runs
 * that work and idles. This shows the loading state that lies between setup and preparing the
 * audio. setUp reads the petals bytes that downloads must match and gives ShadowMediaPlayer media
 * info for every source, so the player can prepare. State shared between screens lives in the
 * "MyPref" preferences: "timer" holds the start of a download cooldown and "ad_count" decides
 * whether a tap shows an ad first. The tests cover tabs, playing, download with ad, cooldown,
 * resume after cancel, error toasts, sharing, player controls and offline start.
 */
package com.torrabex.apps.k_pop_lyrics.activity;

import static org.junit.Assert.*;
import static com.torrabex.apps.k_pop_lyrics.TestSupport.tap;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.facebook.ads.InterstitialAd;
import com.google.gson.Gson;
import com.torrabex.apps.k_pop_lyrics.R;
import com.torrabex.apps.k_pop_lyrics.TestSupport;
import com.torrabex.apps.k_pop_lyrics.model.DramaSound;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import unnamed.ApiClient;
import unnamed.LoadingDialog;

/** The Lyrics screen, opened as the song lists open it, against the data server. */
@RunWith(RobolectricTestRunner.class)
public class LyricsActivityTest {
    /**
     * Tasks that open collects from the AsyncTask executor; cleared on each open.
     */
    private final List<Runnable> background = new ArrayList<>();
    private ActivityController<LyricsActivity> controller;
    /**
     * Noted after setup and before the queued work runs, so it reflects the loading state
     * mid-start.
     */
    private boolean loadingShown;
    /**
     * Expected bytes of the petals download, compared with the saved files.
     */
    private byte[] petals;

    @Before
    public void setUp() throws Exception {
        // Also starts the server, so every test has one before it opens the screen.
        petals = Files.readAllBytes(TestSupport.server().file("project/drama/audio/garden/petals.mp3").toPath());
        // The device's part: media info for every address the player is given.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
    }

    /** Song 0 (Whispering Petals) or 1 (Blue Morning) of drama "garden", as its OST list hands it on. */
    private static DramaSound song(int index) throws Exception {
        // songs.json holds the song list; index 0 or 1 picks the song, and any other index throws.
        String json = new String(Files.readAllBytes(TestSupport.server().file("songs.json").toPath()), "UTF-8");
        DramaSound sound = new Gson().fromJson(json, DramaSound[].class)[index];
        // The JSON carries a bare audio name that is turned into a full address, e.g. name n gives
        // ApiClient.AUDIO_URL + "garden/n.mp3", as the OST list does.
        sound.setAudio(ApiClient.AUDIO_URL + "garden/" + sound.getAudio() + ".mp3");
        return sound;
    }

    /** Opens the screen for the song, running its background work (preparing the audio) in between. */
    private LyricsActivity open(DramaSound sound) {
        // Cleared so that a second open in the same test does not run tasks from the first.
        background.clear();
        // Each submitted task is only added to the list; nothing runs until forEach below.
        ShadowPausedAsyncTask.overrideExecutor(background::add);
        controller = Robolectric.buildActivity(LyricsActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                LyricsActivity.class).putExtra("sampleLyrics", sound)).setup();
        // LoadingDialog.dialog is static and may be null, hence the check before isShowing.
        loadingShown = LoadingDialog.dialog != null && LoadingDialog.dialog.isShowing();
        // Runs the queued work on this thread, then idle delivers its results to the main looper.
        background.forEach(Runnable::run);
        idle();
        return controller.get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void idleFor(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static File audioFile(DramaSound sound) {
        // Where downloads are expected, e.g. title "Missing" with number n gives "K Pop
        // Lyrics/Audio/Missing_n.mp3" under external storage.
        return new File(Environment.getExternalStorageDirectory(), "K Pop Lyrics/Audio/" + sound.getTitle() + "_" + sound.getNo() + ".mp3");
    }

    private static SharedPreferences prefs() {
        // "MyPref" holds the "timer" and "ad_count" values these tests read and set.
        return RuntimeEnvironment.getApplication().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
    }

    private static String page(LyricsActivity activity, int page) {
        // FragmentPagerAdapter tags each page "android:switcher:<pager id>:<position>"; a page not
        // yet created gives null and a NullPointerException.
        return text(activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + page).getView(), R.id.txtLyrics);
    }

    private static void waitForToast(String text) {
        // Polls, since toasts come from download callbacks off the main thread.
        TestSupport.idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void opensPlaysAndDownloadsTheSongThenCoolsDown() throws Exception {
        DramaSound sound = song(0);
        LyricsActivity activity = open(sound);
        assertTrue(loadingShown);
        // The loading dialog was up during start and is gone once the audio is prepared.
        assertNull(LoadingDialog.dialog);
        assertEquals("Whispering Petals", text(activity.getWindow().getDecorView(), R.id.txtTitle));
        assertEquals("Hangul Romanization English", activity.tabs.getTabAt(0).getText() + " " + activity.tabs.getTabAt(1).getText() + " " + activity.tabs.getTabAt(2).getText());
        assertEquals(sound.getKorean(), page(activity, 0));
        activity.tabs.getTabAt(2).select();
        // Lets the pager create page 2 before its text is read.
        idle();
        assertEquals(sound.getEnglish(), page(activity, 2));

        tap(activity.btnPlay);
        assertTrue(activity.mediaPlayer.isPlaying());
        assertEquals(View.VISIBLE, activity.btnPause.getVisibility());

        tap(activity.fabDownload);
        // A fresh install counts 0 ads, so the first download tap shows the ad dialog.
        assertTrue(activity.ad_dialog.isShowing());
        InterstitialAd ad = activity.interstitialAd;
        idleFor(Duration.ofMillis(1500));
        assertFalse(activity.ad_dialog.isShowing());
        // The shown ad counts as used, so it is no longer loaded.
        assertFalse(ad.isAdLoaded());
        View content = activity.progrees_dialog.getWindow().getDecorView();
        assertEquals("Downloading", text(content, android.R.id.title));
        assertEquals("Whispering Petals", text(content, R.id.titleTextView));
        assertEquals("Han Yuna", text(content, R.id.titleTextView1));
        waitForToast("Lyric Audio Download Completed.");
        assertFalse(activity.progrees_dialog.isShowing());
        assertEquals("100%", text(content, R.id.progressTextView));
        // Bytes received over total bytes; both equal the file length at the end.
        assertEquals(petals.length + "/" + petals.length, text(content, R.id.downloadSpeedTextView));
        assertArrayEquals(petals, Files.readAllBytes(audioFile(sound).toPath()));
        // The cooldown start is saved in the same dd/MM/yyyy HH:mm:ss form that startedAgo writes.
        assertTrue(prefs().getString("timer", "0").matches("\\d\\d/\\d\\d/\\d{4} \\d\\d:\\d\\d:\\d\\d"));

        // Reopening within the cooldown shows the timer in place of the download button.
        LyricsActivity again = open(sound);
        assertEquals(View.VISIBLE, again.layTimer.getVisibility());
        assertEquals(View.GONE, again.fabDownload.getVisibility());
    }

    private static void startedAgo(int seconds) {
        // 1000L keeps the product a long, so large second counts cannot overflow int.
        Date start = new Date(System.currentTimeMillis() - seconds * 1000L);
        // commit writes at once, so the screen opened next sees the value.
        prefs().edit().putString("timer", new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(start)).commit();
    }

    @Test
    public void cooldownCountsDownAndEndsOrIsAlreadyOver() throws Exception {
        startedAgo(120);
        LyricsActivity activity = open(song(1));
        assertEquals(View.VISIBLE, activity.layTimer.getVisibility());
        String left = activity.textViewTime.getText().toString();
        // 03:00 or 02:59, less a few seconds when the screen is slow to open.
        assertTrue(left, left.compareTo("02:50") > 0 && left.compareTo("03:00") <= 0);
        assertEquals(300f, activity.mProgressBarCircle.getMaxProgress(), 0);

        // 181 s covers the 180 s left, so the countdown reaches its end.
        idleFor(Duration.ofSeconds(181));
        assertEquals(View.GONE, activity.layTimer.getVisibility());
        assertEquals(View.VISIBLE, activity.fabDownload.getVisibility());
        assertEquals(View.VISIBLE, activity.fabMain.getVisibility());
        // The end of the cooldown resets "timer" to "0".
        assertEquals("0", prefs().getString("timer", null));

        // 360 s is past the 300 s cooldown, so the screen starts with it already over.
        startedAgo(360);
        activity = open(song(1));
        assertEquals(View.GONE, activity.layTimer.getVisibility());
        assertEquals(View.VISIBLE, activity.fabDownload.getVisibility());
        assertEquals("0", prefs().getString("timer", null));
    }

    /** Opens the song with the ad counter at 1 and taps download: the progress dialog shows at once. */
    private LyricsActivity download(DramaSound sound) {
        // With the counter at 1 the tap skips the ad, as the ad_dialog null check shows.
        prefs().edit().putInt("ad_count", 1).commit();
        LyricsActivity activity = open(sound);
        // Not idled, so a quick download cannot end before the caller looks.
        activity.fabDownload.performClick();
        assertNull(activity.ad_dialog);
        // The progress dialog is up right after the click, before any looper work.
        assertTrue(activity.progrees_dialog.isShowing());
        return activity;
    }

    @Test
    public void downloadSkipsAnExistingFileResumesAfterCancelAndReportsErrors() throws Exception {
        File existing = audioFile(song(1));
        // An empty file at the target path counts as already downloaded.
        assertTrue(existing.getParentFile().mkdirs() && existing.createNewFile());
        LyricsActivity activity = open(song(1));
        int dialogs = ShadowDialog.getShownDialogs().size();
        tap(activity.fabDownload);
        // No new dialog and an id still 0 show the tap started nothing.
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        assertEquals(0, activity.downloadIdOne);

        File done = audioFile(song(0));
        File temp = new File(done.getPath() + ".temp");
        activity = download(song(0));
        Dialog first = activity.progrees_dialog;
        // The download runs on other threads, so the test waits in real time, up to 10 s, for the
        // temp file to get bytes.
        long end = System.currentTimeMillis() + 10_000;
        while (temp.length() == 0 && System.currentTimeMillis() < end) {
            Thread.sleep(5);
        }
        // Cancel is tapped mid-download.
        tap(first.getWindow().getDecorView().findViewById(android.R.id.button2));
        assertFalse(first.isShowing());
        // Waits for the download library's log to report the pause.
        TestSupport.idleUntil(() -> ShadowLog.getLogsForTag("PRDownloader").stream().anyMatch(log -> log.msg.contains("paused")));
        assertTrue(temp.length() > 0);
        // A cancelled download leaves its partial .temp file and no finished file.
        assertFalse(done.exists());
        int id = activity.downloadIdOne;
        tap(activity.fabDownload);
        assertNotSame(first, activity.progrees_dialog);
        // The same download id after a second tap means the paused download resumes rather than
        // starting over.
        assertEquals(id, activity.downloadIdOne);
        waitForToast("Lyric Audio Download Completed.");
        assertArrayEquals(petals, Files.readAllBytes(done.toPath()));

        DramaSound missing = song(1);
        missing.setTitle("Missing");
        missing.setAudio(ApiClient.AUDIO_URL + "garden/missing.mp3");
        activity = download(missing);
        // A file the server does not have ends in the "Server Error" toast and no file saved.
        waitForToast("Server Error");
        assertFalse(activity.progrees_dialog.isShowing());
        assertFalse(audioFile(missing).exists());

        // A port with nothing listening makes the connection fail, giving "Connection Error".
        missing.setAudio("http://127.0.0.1:" + TestSupport.closedPort() + "/project/drama/audio/garden/petals.mp3");
        activity = download(missing);
        waitForToast("Connection Error");
    }

    @Test
    public void shareOpensTheSheetWithTheKoreanTextAndSendsIt() throws Exception {
        DramaSound sound = song(1);
        sound.setKorean("");
        // An empty Korean text hides the share button.
        assertEquals(View.GONE, open(sound).layShare.getVisibility());

        sound = song(1);
        LyricsActivity activity = open(sound);
        tap(activity.layShare);
        // The share sheet is a fragment tagged "ModalBottomSheet".
        View sheet = activity.getSupportFragmentManager().findFragmentByTag("ModalBottomSheet").getView();
        assertEquals(sound.getKorean(), text(sheet, R.id.txtLyrics));
        tap(sheet.findViewById(R.id.btnShare));
        // The started intent is a chooser whose EXTRA_INTENT carries the SEND intent.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals(sound.getKorean(), send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void pauseSeekAndLeavingTheScreenControlThePlayer() throws Exception {
        LyricsActivity activity = open(song(0));
        tap(activity.btnPlay);
        idleFor(Duration.ofSeconds(3));
        int position = activity.mediaPlayer.getCurrentPosition();
        tap(activity.btnNext);
        // Next jumps the player forward by 10000 ms from where it was.
        assertEquals(position + 10000, activity.mediaPlayer.getCurrentPosition());

        tap(activity.btnPause);
        assertFalse(activity.mediaPlayer.isPlaying());
        assertEquals(View.VISIBLE, activity.btnPlay.getVisibility());

        tap(activity.btnPlay);
        assertTrue(activity.mediaPlayer.isPlaying());
        // Play goes on from where it paused, and the counted time runs once however often play is pressed.
        assertEquals(position + 10000, activity.mediaPlayer.getCurrentPosition(), 100);
        idleFor(Duration.ofSeconds(6));
        // Six more seconds of play leave seconds at 2000, the value the end of the test checks
        // again.
        assertEquals(2000, activity.seconds);
        controller.pause();
        assertFalse(activity.mediaPlayer.isPlaying());
        assertEquals(View.VISIBLE, activity.btnPlay.getVisibility());

        // Leaving the paused screen releases the player and stops the count.
        controller.stop().destroy();
        // END is the state after the player is released.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(activity.mediaPlayer).getState());
        idleFor(Duration.ofSeconds(5));
        // Unchanged after 5 more seconds, so the count stopped with the screen.
        assertEquals(2000, activity.seconds);
    }

    @Test
    public void offlineShowsTheNetworkDialogAndDownloadsNothing() throws Exception {
        TestSupport.offline();
        LyricsActivity activity = open(song(0));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Network Error", text(dialog.getWindow().getDecorView(), android.R.id.title));
        // Offline, no loading dialog showed and no background work was queued, so the player stays
        // IDLE and unprepared.
        assertFalse(loadingShown);
        assertTrue(background.isEmpty());
        assertEquals(ShadowMediaPlayer.State.IDLE, shadowOf(activity.mediaPlayer).getState());
        assertEquals(View.GONE, activity.adLayout.getVisibility());
        tap(dialog.getWindow().getDecorView().findViewById(android.R.id.button2));
        assertFalse(dialog.isShowing());

        tap(activity.fabDownload);
        // An offline download tap shows a new dialog and starts no download, leaving the id at 0.
        assertNotSame(dialog, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, activity.downloadIdOne);
    }
}
