package com.torrabex.apps.k_pop_lyrics;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.TextView;

import com.torrabex.apps.k_pop_lyrics.activity.StartActivity;
import com.torrabex.apps.k_pop_lyrics.server.DataServer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;
import java.util.stream.Stream;

/**
 * Starts the app as the README says: the data server, the proxy settings that point the app at it,
 * then StartActivity under Robolectric, printing each screen. Each argument in turn names a view (its
 * id's entry name, else its text) to tap, or is NAME=TEXT to type TEXT into the view NAME, or "back"
 * to press the back key. It also does the device's part: storage mounted and filled with the folder
 * that -Dlauncher.storage names, the storage permissions granted when asked, media info for the audio
 * the app plays.
 */
public final class Launcher {
    private Launcher() {
    }

    public static void main(String[] args) throws Exception {
        // Starts first, so its proxy settings are in place before the app makes any request.
        DataServer.start();
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        // JUnitCore passes no arguments to the test, so they travel joined by newlines; an
        // argument holding a newline becomes two taps.
        System.setProperty("launcher.taps", String.join("\n", args));
        Result result = JUnitCore.runClasses(Session.class);
        for (Failure failure : result.getFailures()) {
            System.out.println("FAILED: " + failure.getMessage());
            System.out.println(failure.getTrace());
        }
        // 1 means the session failed; act() and locate() exit with 2 for a bad script instead.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** The Robolectric part: the screens, the taps and what they show. */
    @RunWith(RobolectricTestRunner.class)
    public static class Session {
        private final Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();
        /**
         * One frame at about 60 Hz; every frame() moves the looper clock on by this much.
         */
        private static final int FRAME_MS = 16;
        /**
         * The toast count at the last print, so a print reports a toast only when a new one
         * appeared, and then only the newest.
         */
        private int toasts;
        /** Intents started since the last print that open no screen of the app. */
        private final List<Intent> outside = new ArrayList<>();
        /**
         * getLastRequestedPermission keeps returning the answered request, so without this every
         * later action would grant and deliver it again.
         */
        private ShadowActivity.PermissionsRequest lastRequest;

        @Test
        public void run() throws Exception {
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
            copyStorage();
            // Home's header zooms forever: drawn at once, its frames would keep idle() from ever ending.
            // Paused, the choreographer draws one frame each time the clock passes a frame's time.
            ShadowChoreographer.setPaused(true);
            // Any data source gets a 60 000 ms (one minute) duration with no preparation delay.
            ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60_000, 0));
            open(new Intent(RuntimeEnvironment.getApplication(), StartActivity.class));
            String taps = System.getProperty("launcher.taps", "");
            // An empty property means no taps; split("\n") would otherwise yield one empty name.
            for (String name : taps.isEmpty() ? new String[0] : taps.split("\n")) {
                act(name);
            }
        }

        /** Copies the launcher.storage folder's contents onto the device's external storage, paths kept. */
        private static void copyStorage() throws Exception {
            String dir = System.getProperty("launcher.storage");
            // Unset or empty: the storage stays as Robolectric makes it.
            if (dir == null || dir.isEmpty()) {
                return;
            }
            Path from = Paths.get(dir);
            Path to = Environment.getExternalStorageDirectory().toPath();
            // walk visits a directory before its contents, so each folder exists before its files
            // are copied in.
            try (Stream<Path> paths = Files.walk(from)) {
                for (Path path : (Iterable<Path>) paths::iterator) {
                    // For the root itself, relativize gives "", so the target is the storage
                    // directory. Resolving the string keeps the two paths from having to share a
                    // file system provider.
                    Path target = to.resolve(from.relativize(path).toString());
                    if (Files.isDirectory(path)) {
                        Files.createDirectories(target);
                    } else {
                        Files.copy(path, target, StandardCopyOption.REPLACE_EXISTING);
                    }
                }
            }
        }

        private Activity current() {
            // peek gives null on an empty stack, so callers check screens.isEmpty() first.
            return screens.peek().get();
        }

        /** Builds the screen the intent names, lets it settle, prints it; it becomes the current one. */
        private void open(Intent intent) throws Exception {
            // Runs before every screen is built, so files that appeared since the last screen get
            // media info too.
            registerDownloadedAudio();
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            // setup() takes the screen through create, start and resume and makes it visible; once
            // pushed, it is current().
            screens.push(Robolectric.buildActivity(type, intent).setup());
            settle();
            print();
        }

        /** "back" presses the back key, NAME=TEXT types TEXT into NAME, anything else taps the view it names. */
        private void act(String name) throws Exception {
            // Reached after the last screen has finished.
            if (screens.isEmpty()) {
                System.out.println("The app is closed: nothing to tap as \"" + name + "\".");
                System.exit(2);
            }
            // Only an '=' after the first character makes NAME=TEXT: TEXT is everything after the
            // first '=', "=x" is looked up as a view name, and "back" wins over both.
            int equals = name.indexOf('=');
            if (name.equals("back")) {
                System.out.println("-- back");
                current().onBackPressed();
                // Briefly, so that two presses in a row are as quick as a user's.
                for (int i = 0; i < 10; i++) {
                    frame();
                }
            } else if (equals > 0) {
                View view = locate(name.substring(0, equals));
                // The name may point at a container; the text goes into its first EditText in
                // depth-first order.
                EditText box = firstEditText(view);
                if (box == null) {
                    System.out.println("\"" + name.substring(0, equals) + "\" holds no text box.");
                    System.exit(2);
                }
                System.out.println("-- type \"" + name.substring(equals + 1) + "\" into " + name.substring(0, equals));
                // The whole text is set in one step, so text watchers see one change, not one per
                // character.
                box.setText(name.substring(equals + 1));
                settle();
            } else {
                View view = locate(name);
                System.out.println("-- tap " + name);
                // press, not performClick, so a label inside a clickable row or a list item counts
                // as a tap on the row.
                TestSupport.press(view);
                settle();
            }
            afterAction();
        }

        /** The shown view the name names, in the window above the screen first; exits when there is none. */
        private View locate(String name) {
            // A window above covers the screen, so its views win over views of the same name
            // beneath it.
            View above = above();
            View view = above != null ? find(above, name) : null;
            if (view == null) {
                view = find(current().getWindow().getDecorView(), name);
            }
            if (view == null) {
                System.out.println("No shown view is named \"" + name + "\". Shown ids:");
                if (above != null) {
                    listIds(above);
                }
                listIds(current().getWindow().getDecorView());
                System.exit(2);
            }
            return view;
        }

        private static EditText firstEditText(View view) {
            if (view instanceof EditText) {
                return (EditText) view;
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    EditText found = firstEditText(((ViewGroup) view).getChildAt(i));
                    if (found != null) {
                        return found;
                    }
                }
            }
            return null;
        }

        /** What a tap, typing or back leads to: asked permissions, started screens, finished ones, the print. */
        private void afterAction() throws Exception {
            grantAskedPermissions();
            // Robolectric hands the started intents back newest first; they are handled in the order started.
            Deque<Intent> started = new ArrayDeque<>();
            Intent intent;
            while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                started.push(intent);
            }
            boolean opened = false;
            for (Intent next : started) {
                // The app's screens open in the order started, each on top of the last; other
                // intents are only printed.
                if (isAppScreen(next)) {
                    open(next);
                    opened = true;
                } else if (!PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction())) {
                    // The system's permission screen is the device's part, answered above.
                    outside.add(next);
                }
            }
            boolean back = false;
            // Each uncovered screen is checked in turn, so several screens finishing at once all
            // close.
            while (!screens.isEmpty() && current().isFinishing()) {
                // Torn down in the system's order: pause, stop, destroy.
                screens.pop().pause().stop().destroy();
                settle();
                back = true;
                System.out.println(screens.isEmpty() ? "(finished; the app is closed)"
                        : "(finished; back to " + current().getClass().getSimpleName() + ")");
            }
            // open() has already printed the new screen. Print again only when nothing opened, or
            // when a screen closed after it, so the last output is the state that remains.
            if (!screens.isEmpty() && (!opened || back)) {
                print();
            }
        }

        /** Grants what the screen just asked for, as the device's user would, and delivers the result. */
        private void grantAskedPermissions() throws InterruptedException {
            ShadowActivity.PermissionsRequest request = shadowOf(current()).getLastRequestedPermission();
            if (request == null || request == lastRequest) {
                return;
            }
            lastRequest = request;
            // Granted before the callback, so a permission check inside onRequestPermissionsResult
            // sees the grant.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
            int[] results = new int[request.requestedPermissions.length];
            Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
            System.out.println("(granted " + String.join(", ", request.requestedPermissions) + ")");
            current().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
            settle();
        }

        /** Background loads and images arrive, then the screens' 1.5 s ad-dialog tasks run. */
        private static void settle() throws InterruptedException {
            // Two seconds of wall-clock time let background threads finish. Then 2000 / 16 gives
            // 125 frames, 2000 ms of looper time, which passes the 1.5 s tasks. The last two
            // seconds cover what those tasks start.
            run(Duration.ofSeconds(2));
            for (int ms = 0; ms < 2000; ms += FRAME_MS) {
                frame();
            }
            run(Duration.ofSeconds(2));
        }

        private static void run(Duration duration) throws InterruptedException {
            // Wall-clock time, because background threads need real time. Each pass moves the
            // looper 16 ms and sleeps 50 ms, so 2 s gives about 40 frames.
            long end = System.currentTimeMillis() + duration.toMillis();
            while (System.currentTimeMillis() < end) {
                frame();
                Thread.sleep(50);
            }
            // One last frame, so work that finished during the final sleep is delivered.
            frame();
        }

        /**
         * Idles the main looper one frame on: the frame lays out and draws, which lifts the barrier a
         * pending layout puts before the looper's other messages.
         */
        private static void frame() {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(FRAME_MS));
        }

        /** The device's media info for the files the downloads screen lists. */
        private void registerDownloadedAudio() {
            // listFiles gives null when the folder is missing; that counts as no files.
            File[] files = new File(Environment.getExternalStorageDirectory(),
                    RuntimeEnvironment.getApplication().getString(R.string.download_audio_path)).listFiles();
            for (File file : files == null ? new File[0] : files) {
                // Each listed file reports 60000 ms, the same minute the media player is given
                // above.
                ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(file.getPath()),
                        MediaMetadataRetriever.METADATA_KEY_DURATION, "60000");
            }
        }

        private static boolean isAppScreen(Intent intent) {
            return intent.getComponent() != null
                    && intent.getComponent().getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName());
        }

        /** The newest window shown above the current screen (popup menu, dialog, bottom sheet), or null. */
        private View above() {
            String[] names = WindowManagerGlobal.getInstance().getViewRootNames();
            // The last root name is the newest window.
            View root = names.length == 0 ? null : WindowManagerGlobal.getInstance().getRootView(names[names.length - 1]);
            // The screen's own window or a hidden one is not "above"; isShown leaves out hidden
            // windows.
            return root != null && root != current().getWindow().getDecorView() && root.isShown() ? root : null;
        }

        private void print() {
            System.out.println("== " + current().getClass().getSimpleName());
            printTree(current().getWindow().getDecorView(), 1);
            View above = above();
            if (above != null) {
                System.out.println("  [window]");
                printTree(above, 2);
            }
            if (ShadowToast.shownToastCount() > toasts) {
                toasts = ShadowToast.shownToastCount();
                System.out.println("  [toast] " + ShadowToast.getTextOfLatestToast());
            }
            for (Intent intent : outside) {
                printIntent(intent);
            }
            // Cleared after each print, so each outside intent is shown once.
            outside.clear();
        }

        private static void printIntent(Intent intent) {
            // A chooser is unwrapped, so the line shows the action it offers.
            Intent shown = Intent.ACTION_CHOOSER.equals(intent.getAction())
                    ? intent.getParcelableExtra(Intent.EXTRA_INTENT) : intent;
            System.out.println("  [intent] " + (shown == intent ? "" : "chooser of ") + shown.getAction()
                    + (shown.getData() != null ? " " + shown.getData() : "")
                    + (shown.getStringExtra(Intent.EXTRA_TEXT) != null
                    ? " \"" + shown.getStringExtra(Intent.EXTRA_TEXT).trim().replace("\n", " / ") + "\"" : "")
                    + (shown.getExtras() != null && shown.getExtras().get(Intent.EXTRA_STREAM) != null
                    ? " stream " + shown.getExtras().get(Intent.EXTRA_STREAM) : ""));
        }

        /** Each shown view with an id or a text, as "id: text", indented by depth. */
        private static void printTree(View view, int depth) {
            if (!view.isShown()) {
                return;
            }
            String id = idName(view);
            // Line breaks become " / ", so each view stays on one output line.
            String text = view instanceof TextView ? ((TextView) view).getText().toString().replace("\n", " / ") : "";
            // A view with no id and no text prints nothing and adds no indent; its children stay
            // at its depth.
            int childDepth = depth;
            if (id != null || !text.isEmpty()) {
                StringBuilder line = new StringBuilder();
                for (int i = 0; i < depth; i++) {
                    line.append("  ");
                }
                line.append(id != null ? id : "-").append(text.isEmpty() ? "" : ": " + text);
                System.out.println(line);
                childDepth++;
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    printTree(group.getChildAt(i), childDepth);
                }
            }
        }

        private static void listIds(View view) {
            String id = idName(view);
            if (view.isShown() && id != null) {
                System.out.println("  " + id);
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    listIds(((ViewGroup) view).getChildAt(i));
                }
            }
        }

        /** The first shown view whose id's entry name is the name, else the first whose text is. */
        private static View find(View root, String name) {
            // An id match anywhere beats a text match, even a text match higher in the tree.
            View byId = find(root, name, true);
            return byId != null ? byId : find(root, name, false);
        }

        private static View find(View view, String name, boolean byId) {
            // A hidden view's whole subtree is skipped, since none of its children can be shown.
            if (!view.isShown()) {
                return null;
            }
            if (byId ? name.equals(idName(view))
                    : view instanceof TextView && name.equals(((TextView) view).getText().toString())) {
                return view;
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    View found = find(((ViewGroup) view).getChildAt(i), name, byId);
                    if (found != null) {
                        return found;
                    }
                }
            }
            return null;
        }

        private static String idName(View view) {
            if (view.getId() == View.NO_ID) {
                return null;
            }
            try {
                return view.getResources().getResourceEntryName(view.getId());
            } catch (RuntimeException e) {
                return null;
            }
        }
    }
}
