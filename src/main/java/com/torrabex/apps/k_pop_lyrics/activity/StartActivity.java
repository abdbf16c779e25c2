/*
 * Runs the start screen: it loads native, banner and interstitial ads, asks the server for the
 * newest app version when online, and wires the start, share and rate buttons to listeners. Moving
 * on goes through checkPermissions, which on newer platforms requests any missing storage
 * permission first and then reaches proceedIfOnline; that step may show the interstitial before
 * opening MainActivity. AdCounter, the same counter SearchActivity uses, decides when the
 * interstitial is offered. exitPending and setFlag implement the double back press needed to
 * leave.
 */
package com.torrabex.apps.k_pop_lyrics.activity;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.torrabex.apps.k_pop_lyrics.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import unnamed.AlertDialog;
import unnamed.AdCounter;
import unnamed.ApiClient;
import unnamed.ResetFlagRunnable;
import unnamed.BaseActivity;
import androidx.core.content.ContextCompat;
import unnamed.DelayedDialogDismissStart;
import unnamed.NetworkErrorOkListener;
import unnamed.NetworkUtils;
import unnamed.ProgressController;
import androidx.core.app.ActivityCompat;
import unnamed.StartBannerAdListener;
import unnamed.StartButtonClickListener;
import unnamed.StartInterstitialListener;
import unnamed.StartInterstitialShowListener;
import unnamed.StartNativeAdListener;
import unnamed.StartRateClickListener;
import unnamed.StartShareClickListener;
import unnamed.UpdateExitListener;
import unnamed.UpdateOpenStoreListener;

public class StartActivity extends BaseActivity implements ProgressController {

    public InterstitialAd interstitialAd;
    public LinearLayout adLayout, nativeAdView;
    public NativeAd nativeAd;
    public AdView bannerAd;
    public NativeAdLayout nativeAdContainer;
    public AlertDialog dialog;
    /**
     * Checked together on each pass; only the ones not yet granted are requested.
     */
    public String[] permissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    /**
     * True between a first back press and the ResetFlagRunnable that runs 2000 ms later.
     */
    public boolean exitPending = false;

    // ─── LIFECYCLE ────────────────────────────────────────────────────────────

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);

        setupNativeAd();
        setupBannerAd();
        setupInterstitialAd();

        // The version check is skipped entirely when offline at launch, so this start cannot lead
        // to the update dialog.
        if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
            new VersionCheckTask().execute();
        }

        findViewById(R.id.btnStart).setOnClickListener(new StartButtonClickListener(this));
        findViewById(R.id.btnShare).setOnClickListener(new StartShareClickListener(this));
        findViewById(R.id.btnRate).setOnClickListener(new StartRateClickListener(this));
    }

    @Override public void onDestroy() {
        // bannerAd is null when the activity started offline, because setupBannerAd then creates
        // nothing.
        if (bannerAd != null) bannerAd.destroy();
        if (interstitialAd != null) interstitialAd.destroy();
        if (nativeAd != null) nativeAd.destroy();
        super.onDestroy();
    }

    @Override public void onPause()  { super.onPause(); }
    @Override public void onResume() { super.onResume(); }

    @Override public void onBackPressed() {
        // A second back press within 2000 ms exits; otherwise ResetFlagRunnable runs after 2000
        // ms and the next press only warns again.
        if (exitPending) {
            super.onBackPressed();
        } else {
            exitPending = true;
            Toast.makeText(this, "Please click Back again to exit", Toast.LENGTH_SHORT).show();
            new Handler().postDelayed(new ResetFlagRunnable(this), 2000);
        }
    }

    /** Clears the double-back flag; ResetFlagRunnable calls it 2000 ms after the first press. */
    @Override public void setFlag(boolean flag) {
        exitPending = flag;
    }

    // ─── AD SETUP ─────────────────────────────────────────────────────────────

    public final void setupNativeAd() {
        nativeAd = new NativeAd(this, getResources().getString(R.string.fb_native_id));
        nativeAd.setAdListener(new StartNativeAdListener(this));
        nativeAd.loadAd();
    }

    public final void setupBannerAd() {
        adLayout = findViewById(R.id.adLayout);
        // Offline, no banner is created and adLayout keeps whatever visibility the layout file
        // gives it.
        if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
            adLayout.setVisibility(View.VISIBLE);
            bannerAd = new AdView(this, getResources().getString(R.string.fb_banner_id),
                    AdSize.BANNER_HEIGHT_50);
            LinearLayout adContainer = findViewById(R.id.banner_container);
            adContainer.addView(bannerAd);
            bannerAd.setAdListener(new StartBannerAdListener(this));
            bannerAd.loadAd();
        }
    }

    public final void setupInterstitialAd() {
        // Destroying the previous instance first lets this method be called again to load a fresh
        // ad without leaving the old one alive.
        if (interstitialAd != null) interstitialAd.destroy();
        interstitialAd = new InterstitialAd(this,
                getResources().getString(R.string.fb_interstitial_id));
        interstitialAd.setAdListener(new StartInterstitialListener(this));
        interstitialAd.loadAd();
    }

    // ─── INTERSTITIAL AD ──────────────────────────────────────────────────────

    public final void proceedIfOnline() {
        // Offline, only the dialog is shown and AdCounter is not incremented, so this attempt does
        // not count toward the interstitial rotation.
        if (!NetworkUtils.isNetworkAvailable(getApplicationContext())) {
            AlertDialog.AlertDialogBuilder builder = new AlertDialog.AlertDialogBuilder(this);
            builder.setTitle(getString(R.string.network_error));
            builder.setMessage(getString(R.string.network_error_message));
            builder.setNegativeButton(getString(R.string.ok), new NetworkErrorOkListener(this));
            builder.create().show();
        } else {
            // The interstitial is only offered on every third navigation
            int count = AdCounter.getCount(getApplicationContext());
            // Example: counts 0, 3 and 6 offer the ad when it has loaded; other counts, or an ad
            // still loading, go straight to MainActivity.
            if (count % 3 == 0) {
                if (interstitialAd.isAdLoaded()) {
                    showLoadingDialog();
                    // Replaces the loading listener from setupInterstitialAd once the dialog is
                    // up, for this showing.
                    interstitialAd.setAdListener(new StartInterstitialShowListener(this));
                } else {
                    openMainActivity();
                }
            } else {
                openMainActivity();
            }
            // Counted on both online paths, including the one where the ad was due but not loaded.
            AdCounter.increment(getApplicationContext());
        }
    }

    public final void showLoadingDialog() {
        AlertDialog.AlertDialogBuilder builder = new AlertDialog.AlertDialogBuilder(this);
        builder.setView(getLayoutInflater().inflate(R.layout.dialog_ad, null));
        dialog = builder.create();
        dialog.show();
        // The dialog field keeps the dialog so DelayedDialogDismissStart, posted to run 1500 ms
        // later with this activity, can use it.
        new Handler().postDelayed(new DelayedDialogDismissStart(this), 1500);
    }

    public final void openMainActivity() {
        // This activity is not finished here, so it stays in the back stack under MainActivity.
        startActivity(new Intent(getApplicationContext(), MainActivity.class));
    }

    // ─── PERMISSIONS ──────────────────────────────────────────────────────────

    public final void checkPermissions() {
        // Below API 23 storage permissions are granted at install time, so no runtime request is
        // made.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions();
        } else {
            proceedIfOnline();
        }
    }

    public final void requestPermissions() {
        List<String> denied = new ArrayList<>();
        for (String perm : permissions) {
            if (ContextCompat.checkSelfPermission(this, perm) != PackageManager.PERMISSION_GRANTED) {
                denied.add(perm);
            }
        }
        // When everything is already granted it moves on at once; otherwise the answer arrives in
        // onRequestPermissionsResult under request code 10.
        if (!denied.isEmpty()) {
            String[] deniedArray = denied.toArray(new String[denied.size()]);
            ActivityCompat.requestPermissions(this, deniedArray, 10);
        } else {
            proceedIfOnline();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        // Only the first result is checked, i.e. the first permission in the requested array; e.g.
        // if only WRITE_EXTERNAL_STORAGE was missing, its answer alone decides. A denial does
        // nothing, so the user stays on this screen.
        if (requestCode == 10 && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            proceedIfOnline();
        }
    }

    // ─── VERSION CHECK ────────────────────────────────────────────────────────

    public class VersionCheckTask extends AsyncTask<Void, Void, String> {

        /**
         * Both stay "" if the fetch or parse fails before they are set; an empty latestVersion
         * makes onPostExecute skip the comparison.
         */
        public String latestVersion = "";
        public String currentVersion = "";

        @Override public void onPreExecute() {
            super.onPreExecute();
        }

        @Override public String doInBackground(Void... voids) {
            try {
                String response = new ApiClient().fetchUrl(ApiClient.UPDATE_CHECK_URL);
                JSONObject json = new JSONObject(response);
                // The "data" string of the JSON response is taken as the newest version name.
                latestVersion = json.getString("data");
                currentVersion = getPackageManager()
                        .getPackageInfo(getPackageName(), 0).versionName;
            } catch (Exception e) {
                e.printStackTrace();
                return e.getMessage();
            }
            // The returned string is ignored by onPostExecute, which reads the two fields instead.
            return "";
        }

        @Override public void onPostExecute(String result) {
            try {
                if (!latestVersion.equals("")) {
                    // The dot-separated parts are compared as integers from the left, a missing
                    // part counting as 0, so "8.10" is older than "9" and newer than "8.9";
                    // non-numeric parts throw and are caught below.
                    String[] current = currentVersion.split("\\."), latest = latestVersion.split("\\.");
                    int order = 0;
                    for (int i = 0; order == 0 && i < Math.max(current.length, latest.length); i++) {
                        order = Integer.compare(i < current.length ? Integer.parseInt(current[i]) : 0,
                                i < latest.length ? Integer.parseInt(latest[i]) : 0);
                    }
                    // Negative means the installed version is older, e.g. "1.2" against "1.3";
                    // equal versions such as "1.2" and "1.2.0" give 0 and show nothing.
                    if (order < 0) {
                        showUpdateDialog();
                    }
                }
            } catch (Exception e) {
                // Any parse failure, including an empty currentVersion, only means no update
                // dialog is shown.
                e.printStackTrace();
            }
            super.onPostExecute(result);
        }
    }

    // ─── UTILITY ──────────────────────────────────────────────────────────────

    public final void openPlayStore(Context context) {
        if (isNetworkAvailable(context)) {
            final Uri marketUri = Uri.parse(
                    "market://details?id=" + context.getPackageName());
            Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
            try {
                marketIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(marketIntent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(context, "You don't have Google Play installed",
                        Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(context, "Please Turn on Internet Connection.",
                    Toast.LENGTH_SHORT).show();
        }
    }

    public boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo net = cm.getActiveNetworkInfo();
        return net != null && net.isConnected();
    }

    // ─── NATIVE AD RENDERER ───────────────────────────────────────────────────

    public final void renderNativeAd(NativeAd ad) {
        // Unregistering first releases any views bound to this ad by an earlier registration.
        ad.unregisterView();
        nativeAdContainer = findViewById(R.id.native_ad_container);

        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated without attaching and then added explicitly, so each call adds one more copy of
        // the layout to native_ad_container.
        nativeAdView = (LinearLayout) inflater.inflate(
                R.layout.facebook_native_ad, nativeAdContainer, false);
        nativeAdContainer.addView(nativeAdView);

        LinearLayout adChoicesContainer = findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(this, ad, nativeAdContainer);
        // Emptying the container first keeps exactly one AdOptionsView in it when the ad is
        // rendered again.
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        AdIconView nativeAdIcon    = nativeAdView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle     = nativeAdView.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia    = nativeAdView.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialCtx = nativeAdView.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody      = nativeAdView.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel    = nativeAdView.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCta         = nativeAdView.findViewById(R.id.native_ad_call_to_action);

        nativeAdTitle.setText(ad.getAdvertiserName());
        nativeAdBody.setText(ad.getAdBodyText());
        nativeAdSocialCtx.setText(ad.getAdSocialContext());
        // INVISIBLE rather than GONE keeps the button's space in the layout when the ad has no
        // call to action.
        nativeAdCta.setVisibility(ad.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCta.setText(ad.getAdCallToAction());
        sponsoredLabel.setText(ad.getSponsoredTranslation());

        // Only the title and the call-to-action button go into the clickable list; the body,
        // social context and sponsored label are left out.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCta);

        ad.registerViewForInteraction(nativeAdView, nativeAdMedia, nativeAdIcon, clickableViews);
    }

    // ─── UPDATE DIALOG ────────────────────────────────────────────────────────

    public void showUpdateDialog() {
        AlertDialog.AlertDialogBuilder builder = new AlertDialog.AlertDialogBuilder(this);
        builder.setTitle("Update Required");
        builder.setCancelable(false);
        builder.setMessage("The app is outdated. Please update it to the latest version.");
        // The two buttons hand control to UpdateOpenStoreListener and UpdateExitListener, each
        // given this activity.
        builder.setPositiveButton("Update", new UpdateOpenStoreListener(this));
        builder.setNegativeButton("Exit", new UpdateExitListener(this));
        builder.create().show();
    }
}
