package com.torrabex.apps.k_pop_lyrics;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;

/**
 * Starts the app as the README says: the data server, the proxy settings that point the app at it,
 * then StartActivity under Robolectric, printing each screen. Each argument names a view (its id's
 * entry name, else its text) to tap in turn. It also does the device's part: storage mounted, the
 * storage permissions granted when asked, media info for the audio the app plays.
 */
public final class Launcher {
    private Launcher() {
    }

    public static void main(String[] args) throws Exception {
        DataServer.start();
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        System.setProperty("launcher.taps", String.join("\n", args));
        Result result = JUnitCore.runClasses(Session.class);
        for (Failure failure : result.getFailures()) {
            System.out.println("FAILED: " + failure.getMessage());
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** The Robolectric part: the screens, the taps and what they show. */
    @RunWith(RobolectricTestRunner.class)
    public static class Session {
        private final Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();
        private static final int FRAME_MS = 16;
        private int toasts;
        /** Intents started since the last print that open no screen of the app. */
        private final List<Intent> outside = new ArrayList<>();
        private ShadowActivity.PermissionsRequest lastRequest;

        @Test
        public void run() throws Exception {
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
            // Home's header zooms forever: drawn at once, its frames would keep idle() from ever ending.
            // Paused, the choreographer draws one frame each time the clock passes a frame's time.
            ShadowChoreographer.setPaused(true);
            ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60_000, 0));
            open(new Intent(RuntimeEnvironment.getApplication(), StartActivity.class));
            String taps = System.getProperty("launcher.taps", "");
            for (String name : taps.isEmpty() ? new String[0] : taps.split("\n")) {
                tap(name);
            }
        }

        private Activity current() {
            return screens.peek().get();
        }

        /** Builds the screen the intent names, lets it settle, prints it; it becomes the current one. */
        private void open(Intent intent) throws Exception {
            registerDownloadedAudio();
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            screens.push(Robolectric.buildActivity(type, intent).setup());
            settle();
            print();
        }

        private void tap(String name) throws Exception {
            if (screens.isEmpty()) {
                System.out.println("The app is closed: nothing to tap as \"" + name + "\".");
                System.exit(2);
            }
            View view = null;
            Dialog dialog = showingDialog();
            if (dialog != null) {
                view = find(dialog.getWindow().getDecorView(), name);
            }
            if (view == null) {
                view = find(current().getWindow().getDecorView(), name);
            }
            if (view == null) {
                System.out.println("No shown view is named \"" + name + "\". Shown ids:");
                if (dialog != null) {
                    listIds(dialog.getWindow().getDecorView());
                }
                listIds(current().getWindow().getDecorView());
                System.exit(2);
            }
            System.out.println("-- tap " + name);
            view.performClick();
            settle();
            grantAskedPermissions();
            // Robolectric hands the started intents back newest first; they are handled in the order started.
            Deque<Intent> started = new ArrayDeque<>();
            Intent intent;
            while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                started.push(intent);
            }
            boolean opened = false;
            for (Intent next : started) {
                if (isAppScreen(next)) {
                    open(next);
                    opened = true;
                } else if (!PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction())) {
                    // The system's permission screen is the device's part, answered above.
                    outside.add(next);
                }
            }
            boolean back = false;
            while (!screens.isEmpty() && current().isFinishing()) {
                screens.pop().pause().stop().destroy();
                settle();
                back = true;
                System.out.println(screens.isEmpty() ? "(finished; the app is closed)"
                        : "(finished; back to " + current().getClass().getSimpleName() + ")");
            }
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
            Application application = RuntimeEnvironment.getApplication();
            shadowOf(application).grantPermissions(request.requestedPermissions);
            int[] results = new int[request.requestedPermissions.length];
            Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
            System.out.println("(granted " + String.join(", ", request.requestedPermissions) + ")");
            current().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
            settle();
        }

        /** Background loads and images arrive, then the screens' 1.5 s ad-dialog tasks run. */
        private static void settle() throws InterruptedException {
            run(Duration.ofSeconds(2));
            for (int ms = 0; ms < 2000; ms += FRAME_MS) {
                frame();
            }
            run(Duration.ofSeconds(2));
        }

        private static void run(Duration duration) throws InterruptedException {
            long end = System.currentTimeMillis() + duration.toMillis();
            while (System.currentTimeMillis() < end) {
                frame();
                Thread.sleep(50);
            }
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
            File[] files = new File(Environment.getExternalStorageDirectory(),
                    RuntimeEnvironment.getApplication().getString(R.string.download_audio_path)).listFiles();
            for (File file : files == null ? new File[0] : files) {
                ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(file.getPath()),
                        MediaMetadataRetriever.METADATA_KEY_DURATION, "60000");
            }
        }

        private static boolean isAppScreen(Intent intent) {
            return intent.getComponent() != null
                    && intent.getComponent().getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName());
        }

        private static Dialog showingDialog() {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog != null && dialog.isShowing() ? dialog : null;
        }

        private void print() {
            System.out.println("== " + current().getClass().getSimpleName());
            printTree(current().getWindow().getDecorView(), 1);
            Dialog dialog = showingDialog();
            if (dialog != null) {
                System.out.println("  [dialog]");
                printTree(dialog.getWindow().getDecorView(), 2);
            }
            if (ShadowToast.shownToastCount() > toasts) {
                toasts = ShadowToast.shownToastCount();
                System.out.println("  [toast] " + ShadowToast.getTextOfLatestToast());
            }
            for (Intent intent : outside) {
                printIntent(intent);
            }
            outside.clear();
        }

        private static void printIntent(Intent intent) {
            Intent shown = Intent.ACTION_CHOOSER.equals(intent.getAction())
                    ? intent.getParcelableExtra(Intent.EXTRA_INTENT) : intent;
            System.out.println("  [intent] " + (shown == intent ? "" : "chooser of ") + shown.getAction()
                    + (shown.getData() != null ? " " + shown.getData() : "")
                    + (shown.getStringExtra(Intent.EXTRA_TEXT) != null
                    ? " \"" + shown.getStringExtra(Intent.EXTRA_TEXT).trim().replace("\n", " / ") + "\"" : ""));
        }

        /** Each shown view with an id or a text, as "id: text", indented by depth. */
        private static void printTree(View view, int depth) {
            if (!view.isShown()) {
                return;
            }
            String id = idName(view);
            String text = view instanceof TextView ? ((TextView) view).getText().toString().replace("\n", " / ") : "";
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
            View byId = find(root, name, true);
            return byId != null ? byId : find(root, name, false);
        }

        private static View find(View view, String name, boolean byId) {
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
