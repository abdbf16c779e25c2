/*
 * Robolectric tests for the launch screen: on opening it checks the app version and shows ads,
 * Start asks for storage access and then opens home behind the ad count, and the remaining buttons
 * share, rate and guard back presses. setUp uses the reachable server and runs AsyncTask work
 * inline. olderInstalled() lowers the installed version so the update dialog appears, and
 * startAnswering() plays the user's side of the permission request. byText, shownDialog and
 * assertOpens find views by text and check started intents.
 */
package com.torrabex.apps.k_pop_lyrics.activity;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.torrabex.apps.k_pop_lyrics.TestSupport.tap;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torrabex.apps.k_pop_lyrics.R;
import com.torrabex.apps.k_pop_lyrics.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The start screen, opened as the launcher opens it. */
@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    /**
     * The package id the store links are built from.
     */
    private static final String ID = "com.torrabex.apps.k_pop_lyrics";
    private static final String STORE = "market://details?id=" + ID;
    private static final String HOME = MainActivity.class.getName();

    @Before
    public void setUp() {
        TestSupport.server();
        // The version check runs at once.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    private static StartActivity open() {
        return Robolectric.buildActivity(StartActivity.class).setup().get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void later(int ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static void grantStorage() {
        // Grants in the shadow application, so the screen's own permission checks see storage as
        // held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
    }

    private static void olderInstalled(String version) {
        // Rewrites the version name Robolectric reports for this package, so the version check
        // sees an older install.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(ID).versionName = version;
    }

    /** Taps Start, which asks for storage, and answers as the user would. */
    private static PermissionsRequest startAnswering(StartActivity activity, int result) {
        tap(activity.findViewById(R.id.btnStart));
        // Drops the system permission screen's intent so later reads see only the screen's own
        // intents.
        shadowOf(activity).getNextStartedActivity(); // the system's permission screen
        PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (result == PERMISSION_GRANTED) {
            // Only a granted answer is recorded in the shadow; the result array alone does not
            // change later permission checks.
            grantStorage();
        }
        // Two results, one for each of the two requested permissions.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {result, result});
        idle();
        return request;
    }

    /** The first shown view with the text. */
    private static View byText(View view, String text) {
        if (view.isShown() && view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        View found = null;
        // Depth-first over child views; the loop stops at the first match.
        for (int i = 0; found == null && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found = byText(((ViewGroup) view).getChildAt(i), text);
        }
        return found;
    }

    private static View shownDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Null when no dialog was created or the latest one is closed.
        return dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : null;
    }

    private static Intent assertOpens(Activity activity, String action, String target) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(action, intent.getAction());
        // With a null action the target is the started class; otherwise it is the data URI, so a
        // chooser is checked against null.
        assertEquals(target, action == null ? intent.getComponent().getClassName() : intent.getDataString());
        return intent;
    }

    @Test
    public void startAsksForStorageThenOpensHomeAfterTheAd() {
        StartActivity activity = open();
        assertNull(shownDialog());
        // The native ad is rendered on the start screen with the sample advertiser's name.
        assertEquals(activity.findViewById(R.id.native_ad_title), byText(activity.getWindow().getDecorView(), "Sample Advertiser"));
        assertTrue(activity.bannerAd.isShown());
        assertEquals(activity.findViewById(R.id.banner_container), activity.bannerAd.getParent());

        PermissionsRequest request = startAnswering(activity, PERMISSION_GRANTED);
        assertArrayEquals(new String[] {READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
        assertTrue(activity.dialog.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // The interstitial about to be shown, kept to prove it is replaced by a newly loaded one.
        Object shown = activity.interstitialAd;
        later(1500);
        assertFalse(activity.dialog.isShowing());
        // Home is started by class name, with no action.
        Intent home = assertOpens(activity, null, HOME);
        assertNotSame(shown, activity.interstitialAd);

        ShadowChoreographer.setPaused(true); // home's header zooms forever
        MainActivity main = Robolectric.buildActivity(MainActivity.class, home).setup().get();
        View tabs = main.getWindow().getDecorView();
        // Home shows both the K Pop and the K Drama tabs.
        assertNotNull(byText(tabs, "K Pop"));
        assertNotNull(byText(tabs, "K Drama"));
    }

    @Test
    public void refusedStaysGrantedAsksNothingEveryThirdTapHasTheAd() {
        StartActivity activity = open();
        // A refusal starts nothing and keeps the screen open.
        PermissionsRequest request = startAnswering(activity, PERMISSION_DENIED);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());

        grantStorage();
        tap(activity.findViewById(R.id.btnStart));
        // With storage already granted, Start asks nothing new: the last request is still the
        // first one.
        assertEquals(request, shadowOf(activity).getLastRequestedPermission());
        // The refused tap did not move the count, so this tap at count 0 shows the ad.
        assertTrue(activity.dialog.isShowing());
        later(1500);
        assertOpens(activity, null, HOME);

        // Count 1: home at once, no dialog.
        tap(activity.findViewById(R.id.btnStart));
        assertOpens(activity, null, HOME);
        assertNull(shownDialog());
    }

    @Test
    public void offlineNoBannerNoUpdateAndStartsOkCloses() {
        olderInstalled("8");
        TestSupport.offline();
        grantStorage();
        StartActivity activity = open();
        // Even with an older install, offline nothing shows at open and the ad layout is gone.
        assertEquals(View.GONE, activity.findViewById(R.id.adLayout).getVisibility());
        assertNull(shownDialog());

        tap(activity.findViewById(R.id.btnRate));
        // Rate offline shows a toast instead of opening the store.
        assertEquals("Please Turn on Internet Connection.", ShadowToast.getTextOfLatestToast());

        tap(activity.findViewById(R.id.btnStart));
        View window = shownDialog();
        // Start offline shows the network error dialog, and its OK finishes the screen.
        assertNotNull(byText(window, activity.getString(R.string.network_error)));
        assertNotNull(byText(window, activity.getString(R.string.network_error_message)));
        tap(byText(window, activity.getString(R.string.ok)));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void olderVersionAsksToUpdateOrExit() {
        olderInstalled("8");
        StartActivity activity = open();
        // The update dialog cannot be cancelled, leaving only Update or Exit.
        assertFalse(shadowOf(ShadowDialog.getLatestDialog()).isCancelable());
        assertNotNull(byText(shownDialog(), "Update Required"));
        tap(byText(shownDialog(), "Update"));
        // Update opens this package's store page.
        assertOpens(activity, Intent.ACTION_VIEW, STORE);

        // Parts compare as numbers: 8.10 is older than 9.
        olderInstalled("8.10");
        StartActivity again = open();
        tap(byText(shownDialog(), "Exit"));
        assertTrue(again.isFinishing());
    }

    @Test
    public void backWarnsThenExitsWithinTwoSeconds() {
        StartActivity activity = open();
        activity.onBackPressed();
        assertEquals("Please click Back again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        // After 2000 ms the window has run out, so the next press warns again instead of exiting.
        later(2000);
        activity.onBackPressed();
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(activity.isFinishing());

        // A press right after a warning finishes the screen.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void shareSendsTheStoreLinkRateOpensTheStore() {
        StartActivity activity = open();
        tap(activity.findViewById(R.id.btnShare));
        // A chooser has no data, so null is its expected target; the wrapped send intent carries
        // the store link.
        Intent send = assertOpens(activity, Intent.ACTION_CHOOSER, null).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("https://play.google.com/store/apps/details?id=" + ID));

        tap(activity.findViewById(R.id.btnRate));
        assertOpens(activity, Intent.ACTION_VIEW, STORE);
    }
}
