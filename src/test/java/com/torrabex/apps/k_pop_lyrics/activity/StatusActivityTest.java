/*
 * Robolectric tests for the status screen and the image preview it opens, run against real files
 * written under the external storage status folder. Each test writes PNG or plain-text files into
 * that folder and builds the activity with Robolectric. It then idles the main looper until images
 * load, and checks views, started intents, toasts and dialogs. The preview tests also drive the
 * image view with synthetic two-finger touch events and read the scale left in its image matrix.
 * Glide is torn down after every test, so no image-loading state carries from one test into the
 * next.
 */
package com.torrabex.apps.k_pop_lyrics.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.torrabex.apps.k_pop_lyrics.R;
import com.torrabex.apps.k_pop_lyrics.TestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import javax.imageio.ImageIO;

/** Status grid of local images, and the image preview it opens (share, zoom, offline). */
@RunWith(RobolectricTestRunner.class)
public class StatusActivityTest {

    /**
     * Robolectric's application for the current test, used as the intent context and to read
     * string resources and the package manager.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private File folder;

    @Before
    public void setUp() {
        // Storage is marked mounted before any activity is built, so code that checks the external
        // storage state finds it available.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Only the path is computed here; the folder is made by file(), so a test that writes
        // nothing sees no folder at all.
        folder = new File(Environment.getExternalStorageDirectory(), app.getString(R.string.status_path));
    }

    @After
    public void tearDown() {
        // Glide keeps a process-wide instance; tearing it down after each test keeps one test's
        // loads and caches out of the next.
        Glide.tearDown();
    }

    /**
     * Writes a 40 by 20 RGB PNG when png is true, or a text body that no decoder reads as an
     * image, creating the folder first if needed.
     */
    private File file(String name, boolean png) throws IOException {
        folder.mkdirs();
        File file = new File(folder, name);
        if (png) {
            ImageIO.write(new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB), "png", file);
        } else {
            Files.write(file.toPath(), "not an image".getBytes());
        }
        return file;
    }

    private StatusActivity status() {
        // setup() takes the activity through create, start and resume, so the grid has been set up
        // when this returns.
        return Robolectric.buildActivity(StatusActivity.class, new Intent(app, StatusActivity.class)).setup().get();
    }

    private ImagePreviewActivity preview(Intent intent) {
        ImagePreviewActivity activity = Robolectric.buildActivity(ImagePreviewActivity.class, intent).setup().get();
        // Runs work posted to the main looper, such as the image load and any dialog, before the
        // test inspects the screen.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private ImagePreviewActivity preview(File image) {
        return preview(new Intent(app, ImagePreviewActivity.class).putExtra("imgPath", image.getAbsolutePath()));
    }

    @Test
    public void gridOpensPreviewWhichSharesThroughAChooser() throws IOException {
        file("b.png", true);
        File first = file("a.PNG", true);
        file("notes.txt", false);
        StatusActivity activity = status();
        RecyclerView grid = activity.findViewById(R.id.recyclerView);
        // Glide loads asynchronously, so the test idles until both PNG rows exist and the first
        // has its drawable; notes.txt must not get a row.
        TestSupport.idleUntil(() -> grid.getChildCount() == 2
                && ((ImageView) grid.getChildAt(0)).getDrawable() != null);
        assertEquals(View.GONE, activity.findViewById(R.id.noData).getVisibility());

        // Row 0 must be a.PNG, so the listing has to accept an upper-case extension and put a
        // before b.
        grid.getChildAt(0).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImagePreviewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(first.getAbsolutePath(), intent.getStringExtra("imgPath"));

        ImagePreviewActivity preview = preview(intent);
        assertNotNull(((ImageView) preview.findViewById(R.id.imageView)).getDrawable());
        preview.findViewById(R.id.btnMore).performClick();
        Intent chooser = shadowOf(preview).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("*/*", send.getType());
        // The stream extra is expected to be the absolute path parsed as a Uri, with read
        // permission granted to whichever app takes it.
        assertEquals(Uri.parse(first.getAbsolutePath()), send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void missingFolderOrNoImagesShowsNoData() throws IOException {
        // Round 0 runs before any file exists, so the folder is missing; round 1 adds only non-PNG
        // files, including one whose name contains .png but does not end with it.
        for (int round = 0; round < 2; round++) {
            if (round == 1) {
                file("notes.txt", false);
                file("photo.png.txt", false);
            }
            StatusActivity activity = status();
            assertEquals(View.VISIBLE, activity.findViewById(R.id.noData).getVisibility());
            assertEquals(View.GONE, activity.findViewById(R.id.recyclerView).getVisibility());
        }
    }

    @Test
    public void shareToAppNeedsThePackageAndOfflineDialogFinishes() throws IOException {
        File image = file("a.png", true);
        ImagePreviewActivity activity = preview(image);
        activity.findViewById(R.id.btnWhatsApp).performClick();
        // With the target package not installed, the button shows this toast and starts nothing.
        assertEquals("WhatsApp is not installed.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        PackageInfo info = new PackageInfo();
        info.packageName = "com.whatsapp";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = "com.whatsapp";
        // Registering the package with the shadow package manager lets the next click build a send
        // intent aimed at that package.
        shadowOf(app.getPackageManager()).installPackage(info);
        activity.findViewById(R.id.btnWhatsApp).performClick();
        Intent send = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("com.whatsapp", send.getPackage());
        // Installed, but with nothing that takes the share.
        shadowOf(app).checkActivities(true);
        // checkActivities makes startActivity fail when no activity resolves the intent, and the
        // test expects the screen to answer that failure with the second toast.
        activity.findViewById(R.id.btnWhatsApp).performClick();
        assertEquals("WhatsApp cannot share this image.", ShadowToast.getTextOfLatestToast());

        // A fresh preview built while offline hides the ad area and shows a dialog; its negative
        // button, button2, finishes the screen.
        TestSupport.offline();
        ImagePreviewActivity offline = preview(image);
        assertEquals(View.GONE, offline.findViewById(R.id.adLayout).getVisibility());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(android.R.id.button2).performClick();
        assertTrue(offline.isFinishing());
    }

    /** One two-finger gesture across the view's middle, the fingers' distance going from one span to the other. */
    private static void pinch(View view, int fromSpan, int toSpan) {
        // Every event of the gesture shares this down time, as the events of one gesture must.
        long down = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        // Spans move in steps of 10, so the two spans must differ by a multiple of 10 or the loop
        // below never reaches toSpan; pinch(200, 300) sends ten moves.
        int step = fromSpan < toSpan ? 10 : -10;
        int span = fromSpan;
        view.dispatchTouchEvent(event(down, MotionEvent.ACTION_DOWN, 1, x, y, span));
        // The pointer index shift puts index 1 into the action, so this is the second finger going
        // down; ACTION_POINTER_UP below lifts that same finger.
        view.dispatchTouchEvent(event(down, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, x, y, span));
        while (span != toSpan) {
            span += step;
            view.dispatchTouchEvent(event(down, MotionEvent.ACTION_MOVE, 2, x, y, span));
        }
        view.dispatchTouchEvent(event(down, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, x, y, span));
        view.dispatchTouchEvent(event(down, MotionEvent.ACTION_UP, 1, x, y, span));
    }

    private static MotionEvent event(long down, int action, int count, float x, float y, int span) {
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            // Finger 0 sits span/2 left of centre and finger 1 span/2 right, so their distance is
            // exactly span; for span 300 they are 150 on either side.
            coords[i].x = x + (i == 0 ? -span / 2f : span / 2f);
            coords[i].y = y;
        }
        long time = SystemClock.uptimeMillis();
        // Sleeping advances the clock between events, so each event time is later than the one
        // before.
        SystemClock.sleep(10);
        // The fixed trailing arguments are meta state, button state, x and y precision of 1,
        // device id, edge flags, source and flags.
        return MotionEvent.obtain(down, time, action, count, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    /**
     * Reads the horizontal scale entry of the image view's matrix, used here as the zoom level.
     */
    private static float imageScale(ImageView view) {
        float[] values = new float[9];
        view.getImageMatrix().getValues(values);
        return values[Matrix.MSCALE_X];
    }

    @Test
    public void spreadZoomsInAndPinchStopsAtTheFittedSize() throws IOException {
        ImageView view = preview(file("a.png", true)).findViewById(R.id.imageView);
        // The scale right after loading is the fitted size that the pinch must later return to.
        float fitted = imageScale(view);
        pinch(view, 200, 300);
        // Spreading from 200 to 300 must raise the scale by more than 20%; pinching down to 100
        // must then stop at the fitted scale rather than go below it.
        assertTrue(imageScale(view) > fitted * 1.2f);
        pinch(view, 300, 100);
        assertEquals(fitted, imageScale(view), 1e-4f);
    }
}
