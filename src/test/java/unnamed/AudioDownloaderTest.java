/*
 * Tests the audio download engine through its request builder and its start, pause and resume
 * calls. It runs against the data server and, in one case, a local HttpServer that the test starts
 * itself. Each test starts a request with start(), which records every callback in events and
 * progress, then idles the main looper until a named event arrives. The checks cover the bytes
 * written, the .temp working file, the progress counts, the task status, the thread the callbacks
 * ran on, and how server and connection errors are told apart.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.torrabex.apps.k_pop_lyrics.TestSupport;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/** The download engine, started by YourApplication and driven as LyricsActivity drives it. */
@RunWith(RobolectricTestRunner.class)
public class AudioDownloaderTest {
    /**
     * Path of the audio file on the data server, used both to read the expected bytes and to build
     * the download URL.
     */
    private static final String PETALS = "project/drama/audio/garden/petals.mp3";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final List<String> events = new ArrayList<>();
    private final List<DownloadProgress> progress = new ArrayList<>();
    /**
     * Set once any callback runs off the main looper, and stays set for the rest of the test.
     */
    private boolean offMainThread;
    /**
     * One-shot: the first progress callback after it is set pauses the download and clears the
     * flag.
     */
    private boolean pauseOnProgress;
    private DownloadError error;
    private String dir;
    private byte[] served;
    /**
     * Id of the most recently started request, read by the progress listener when it pauses.
     */
    private int id;

    @Before
    public void setUp() throws Exception {
        // The bytes the server holds for this file; every complete download must equal them
        // exactly.
        served = Files.readAllBytes(TestSupport.server().file(PETALS).toPath());
        // LyricsActivity's folder ends with a separator.
        dir = folder.getRoot().getPath() + File.separator;
    }

    /** Builds and starts a request exactly as LyricsActivity does, recording every callback. */
    private int start(String url, String fileName) {
        DownloadRequest request = AudioDownloader.download(url, dir, fileName).build();
        request.setOnStartListener(() -> event("start"));
        request.setOnPauseListener(() -> event("pause"));
        request.setOnCancelListener(() -> event("cancel"));
        request.setOnProgressListener(p -> {
            event("progress");
            progress.add(p);
            if (pauseOnProgress) {
                // As the dialog's Cancel button does.
                pauseOnProgress = false;
                AudioDownloader.pause(id);
            }
        });
        // The id goes into the field as well as the return value, so the progress listener can
        // pause this very request.
        id = request.start(new DownloadResultListener() {
            @Override
            public void onDownloadComplete() {
                event("complete");
            }

            @Override
            public void onError(DownloadError downloadError) {
                event("error");
                error = downloadError;
            }
        });
        return id;
    }

    private void event(String name) {
        // The |= means a single off-main callback is enough to fail the thread check.
        offMainThread |= Looper.myLooper() != Looper.getMainLooper();
        events.add(name);
    }

    private void waitFor(String name) {
        // Callbacks arrive through the main looper, so the test idles it until the event shows up.
        TestSupport.idleUntil(() -> events.contains(name));
    }

    private DownloadProgress last() {
        return progress.get(progress.size() - 1);
    }

    private String url() {
        // A named host rather than 127.*, so the request goes through the proxy to the data
        // server.
        return "http://app.example/" + PETALS;
    }

    @Test
    public void downloadsASongsAudioIntoTheFolder() throws Exception {
        int id = start(url(), "Petals_1.mp3");
        waitFor("complete");

        assertEquals("start", events.get(0));
        assertEquals("complete", events.get(events.size() - 1));
        assertTrue(events.size() > 3);
        // Everything between the first and the last event is a progress callback, so progress
        // holds the event count minus two.
        assertEquals(events.size() - 2, progress.size());
        assertFalse(offMainThread);
        assertEquals(served.length, last().currentBytes);
        assertEquals(served.length, last().totalBytes);
        assertArrayEquals(served, Files.readAllBytes(new File(dir, "Petals_1.mp3").toPath()));
        // The engine's working file is the target name plus .temp; none may remain once the
        // download is complete.
        assertFalse(new File(dir, "Petals_1.mp3.temp").exists());
        // A finished download no longer has a status.
        assertNull(AudioDownloader.getStatus(id));
        // YourApplication started the engine with a verbose config, which logs each outcome.
        assertFalse(ShadowLog.getLogsForTag("PRDownloader").isEmpty());
    }

    @Test
    public void pausedDownloadResumesWhereItStoppedOrAgainWhenItsFileIsGone() throws Exception {
        File done = new File(dir, "Petals_1.mp3");
        File temp = new File(dir, "Petals_1.mp3.temp");
        pauseOnProgress = true;
        int id = start(url(), "Petals_1.mp3");
        waitFor("pause");

        assertEquals(TaskState.PAUSED, AudioDownloader.getStatus(id));
        long held = temp.length();
        // Pausing on the first progress leaves a partial temp file and no final file.
        assertTrue(held > 0 && held < served.length);
        assertFalse(done.exists());

        progress.clear();
        AudioDownloader.resume(id);
        waitFor("complete");
        // After resume, the first progress is already past the held bytes, so the download went on
        // from the temp file instead of restarting.
        assertTrue(progress.get(0).currentBytes > held);
        assertEquals(served.length, last().currentBytes);
        assertEquals(served.length, last().totalBytes);
        assertArrayEquals(served, Files.readAllBytes(done.toPath()));

        // Paused again, and the working file is lost: the saved record is dropped, it starts over.
        events.clear();
        progress.clear();
        pauseOnProgress = true;
        id = start(url(), "Petals_2.mp3");
        waitFor("pause");
        File temp2 = new File(dir, "Petals_2.mp3.temp");
        held = temp2.length();
        assertTrue(temp2.delete());
        progress.clear();
        AudioDownloader.resume(id);
        waitFor("complete");
        // With the temp file deleted, the first progress is at most the old held count, which
        // shows the download started over.
        assertTrue(progress.get(0).currentBytes <= held);
        assertEquals(served.length, last().currentBytes);
        assertArrayEquals(served, Files.readAllBytes(new File(dir, "Petals_2.mp3").toPath()));
        assertFalse(offMainThread);
    }

    @Test
    public void aResumeTheServerAnswersWholeCountsFromTheStart() throws Exception {
        // Answers the first request's range (206), and every later one whole (200).
        AtomicInteger calls = new AtomicInteger();
        // Port 0 lets the system pick a free port, read back below through getAddress.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Only call 0 is partial; the resumed request gets 200 with the full body, so the
            // client must count from zero rather than add to what it already held.
            boolean partial = calls.getAndIncrement() == 0;
            if (partial) {
                exchange.getResponseHeaders().set("Content-Range", "bytes 0-" + (served.length - 1) + "/" + served.length);
            }
            exchange.sendResponseHeaders(partial ? 206 : 200, served.length);
            // Paced as the data server paces audio, so the download can pause part-way.
            try (OutputStream out = exchange.getResponseBody()) {
                // Sends 8192-byte chunks with a 15 ms pause after each, flushing so the client
                // sees progress before the body ends.
                for (int at = 0; at < served.length; at += 8192) {
                    out.write(served, at, Math.min(8192, served.length - at));
                    out.flush();
                    Thread.sleep(15);
                }
            } catch (InterruptedException | IOException e) {
                // The client went away part-way, as a paused download does.
            }
        });
        server.start();
        try {
            pauseOnProgress = true;
            int id = start("http://127.0.0.1:" + server.getAddress().getPort() + "/petals.mp3", "Petals_1.mp3");
            waitFor("pause");
            progress.clear();
            AudioDownloader.resume(id);
            waitFor("complete");
            // Two calls means the first, paused request and the resume; the final counts must
            // equal the file length, not the held bytes plus a whole body.
            assertEquals(2, calls.get());
            assertEquals(served.length, last().currentBytes);
            assertEquals(served.length, last().totalBytes);
            assertArrayEquals(served, Files.readAllBytes(new File(dir, "Petals_1.mp3").toPath()));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void missingFileIsAServerErrorAndARefusedConnectionAConnectionError() {
        start("http://app.example/project/drama/audio/garden/missing.mp3", "Missing_1.mp3");
        waitFor("error");
        assertTrue(error.isServerError());
        // A failed download of a missing file leaves nothing in the folder, not even a temp file.
        assertEquals(0, folder.getRoot().list().length);
        assertFalse(events.contains("complete"));

        events.clear();
        // 127.* is not sent through the proxy, so this goes straight to a closed port.
        start("http://127.0.0.1:" + TestSupport.closedPort() + "/" + PETALS, "Petals_1.mp3");
        waitFor("error");
        assertFalse(error.isServerError());
        // A refused connection is not a server error and reports the message Connection Error.
        assertEquals("Connection Error", error.getMessage());
        assertFalse(events.contains("complete"));
    }
}
