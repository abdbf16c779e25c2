/*
 * Hosts a two-tab pager of fragments behind a sliding drawer, shows a banner ad and preloads an
 * interstitial ad, and routes drawer and list choices to other activities. A menu choice goes
 * through selectMenuItem and a drama choice through selectDrama. Each stores its target in
 * pendingPage or dramaMain. When the AdCounter count is a multiple of 3 and the interstitial is
 * loaded, it shows a short ad dialog and replaces the interstitial's listener. Otherwise it opens
 * the target at once. The static helpers give listener classes that receive this activity access
 * to its dialog, its interstitial and its open methods. onCreate must run loadInterstitialAd
 * before any selection, because the select methods read interstitialAd without a null check.
 */
package com.torrabex.apps.k_pop_lyrics.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.google.android.material.tabs.TabLayout;
import com.torrabex.apps.k_pop_lyrics.R;
import com.torrabex.apps.k_pop_lyrics.model.DramaMain;
import com.torrabex.apps.k_pop_lyrics.slidingmenu.SlidingMenu;

import unnamed.AdCounter;
import unnamed.AdDialogDismissTask;
import androidx.fragment.app.Fragment;
import unnamed.BackClickListener;
import unnamed.BannerAdListener;
import unnamed.DownloadClickListener;
import unnamed.FavouriteClickListener;
import androidx.fragment.app.FragmentManager;
import unnamed.SoundTrackFragment;
import unnamed.KPopFragment;
import unnamed.LyricsClickListener;
import unnamed.MainInterstitialListener;
import unnamed.MoreButtonClickListener;
import unnamed.MoreClickListener;
import unnamed.NetworkDialogOkListener;
import unnamed.NetworkUtils;
import unnamed.NewClickListener;
import unnamed.OpenOstAfterAdListener;
import unnamed.OpenSelectedAfterAdListener;
import unnamed.PlayerClickListener;
import unnamed.RateClickListener;
import unnamed.RequestClickListener;
import androidx.fragment.app.FragmentPagerAdapter;
import unnamed.SearchClickListener;
import unnamed.ShareClickListener;
import unnamed.StatusClickListener;
import unnamed.ZoomInListener;
import unnamed.LoopAnimationListener;
import unnamed.SlidingFragmentActivity;
import unnamed.AlertDialog;

public class MainActivity extends SlidingFragmentActivity {
    /**
     * Loaded in onCreate. Only the zoom-in animation is started there; the two listener classes
     * receive this activity and so can reach both animations and animatedImage.
     */
    public Animation zoomInAnim, zoomOutAnim;
    public ImageView animatedImage;

    public SlidingMenu slidingMenu;
    /**
     * Target index read by openSelectedActivity. Values 0 to 3 and 5 to 9 each open an activity; 4
     * or any other value opens nothing.
     */
    public int pendingPage = 0;

    /**
     * Stays null until selectDrama sets it, and is then passed to OstListActivity by openOstList.
     */
    public DramaMain dramaMain;

    public TabPagerAdapter pagerAdapter;
    public ViewPager viewPager;
    public TabLayout tabLayout;

    public AdView adView;
    public LinearLayout adLayout;
    /**
     * Replaced on every loadInterstitialAd call, which destroys the old instance first. It is also
     * destroyed in onDestroy.
     */
    public InterstitialAd interstitialAd;

    /**
     * Set by showAdDialog and exposed through getDialog, so AdDialogDismissTask, which receives
     * this activity, can reach it.
     */
    public AlertDialog dialog;

    /**
     * Serves exactly two tabs, K Pop and K Drama. The count from getCount() must match the
     * positions handled in getItem(int) and getPageTitle(int), since any other position returns
     * null.
     */
    public class TabPagerAdapter extends FragmentPagerAdapter {
        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Builds a new fragment on each call. FragmentPagerAdapter asks for a position only when
         * it has no fragment for it yet.
         */
        @Override
        public Fragment getItem(int position) {
            if (position == 0) {
                return new KPopFragment();
            } else if (position == 1) {
                return new SoundTrackFragment();
            } else {
                return null;
            }
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            if (position == 0) {
                return "K Pop";
            } else if (position == 1) {
                return "K Drama";
            } else {
                return null;
            }
        }
    }

    /**
     * The order matters. The ad objects are set up first, then the drawer, then the pager and
     * tabs, then the animation, the offline dialog and the click handlers. styleTabs only finds
     * tab views once setupWithViewPager has created them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        setupBannerAd();
        loadInterstitialAd();

        slidingMenu = getSlidingMenu();
        slidingMenu.setShadowWidthRes(R.dimen.shadow_width);
        slidingMenu.setShadowDrawable(R.drawable.shadowleft);
        slidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
        // Fraction by which the content behind the drawer fades as the menu slides.
        slidingMenu.setFadeDegree(0.35f);
        // setMode(0) is applied after the behind layout is set with setBehindContentView.
        slidingMenu.setTouchModeAbove(2);

        setBehindContentView(R.layout.layout_drawer);
        getSlidingMenu().setMode(0);

        viewPager = findViewById(R.id.viewPager);
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);

        tabLayout = findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
        // Must follow setupWithViewPager, because the tab TextViews that styleTabs restyles do not
        // exist before it.
        styleTabs();

        animatedImage = findViewById(R.id.imageView);
        zoomInAnim = AnimationUtils.loadAnimation(this, R.anim.zoomin);
        zoomOutAnim = AnimationUtils.loadAnimation(this, R.anim.zoomout);
        // The listeners are attached after the zoom-in animation has already started;
        // ZoomInListener and LoopAnimationListener receive this activity.
        animatedImage.startAnimation(zoomInAnim);

        zoomInAnim.setAnimationListener(new ZoomInListener(this));
        zoomOutAnim.setAnimationListener(new LoopAnimationListener(this));

        // The offline dialog is not cancelable; the user can only leave it through
        // the OK listener.
        if(!NetworkUtils.isNetworkAvailable(getApplicationContext())) {
            AlertDialog.AlertDialogBuilder alertDialogBuilder = new AlertDialog.AlertDialogBuilder(this);

            alertDialogBuilder.setTitle(getString(R.string.network_error));

            alertDialogBuilder.setCancelable(false);
            alertDialogBuilder.setMessage(getString(R.string.network_error_message));
            // The negative button is the dialog's only button.
            alertDialogBuilder.setNegativeButton(getString(R.string.ok), new NetworkDialogOkListener(this));

            AlertDialog alertDialog = alertDialogBuilder.create();

            // show it
            alertDialog.show();
        }

        // Each click handler receives this activity, so it can call selectMenuItem, the static
        // helpers or the public fields.
        findViewById(R.id.btnRequest).setOnClickListener(new RequestClickListener(this));
        findViewById(R.id.layBack).setOnClickListener(new BackClickListener(this));
        findViewById(R.id.btnLyrics).setOnClickListener(new LyricsClickListener(this));
        findViewById(R.id.laySearch).setOnClickListener(new SearchClickListener(this));
        findViewById(R.id.btnNew).setOnClickListener(new NewClickListener(this));
        findViewById(R.id.btnPlayer).setOnClickListener(new PlayerClickListener(this));
        findViewById(R.id.btnDownload).setOnClickListener(new DownloadClickListener(this));
        findViewById(R.id.btnFavourite).setOnClickListener(new FavouriteClickListener(this));
        findViewById(R.id.layMore).setOnClickListener(new MoreClickListener(this));
        findViewById(R.id.btnStatus).setOnClickListener(new StatusClickListener(this));
        findViewById(R.id.btnMore).setOnClickListener(new MoreButtonClickListener(this));
        findViewById(R.id.btnShare).setOnClickListener(new ShareClickListener(this));
        findViewById(R.id.btnRate).setOnClickListener(new RateClickListener(this));
    }

    /**
     * The ad objects are released before super.onDestroy. adView is null when there was no network
     * during setupBannerAd, hence the null checks.
     */
    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Maps pendingPage to an activity class. For example, pendingPage 7 opens SearchActivity and 9
     * opens OnlyLyricsActivity. The intent is started from this activity, so no new-task flag is
     * needed.
     */
    public final void openSelectedActivity () {
        Intent intent;
        switch (pendingPage) {
            case 0: intent = new Intent(getApplicationContext(), MoreActivity.class); startActivity(intent);
                break;
            case 1: intent = new Intent(getApplicationContext(), FavouriteAudioActivity.class); startActivity(intent);
                break;
            case 2: intent = new Intent(getApplicationContext(), MoreOstActivity.class); startActivity(intent);
                break;
            case 3: intent = new Intent(getApplicationContext(), StatusActivity.class); startActivity(intent);
                break;
            case 5: intent = new Intent(getApplicationContext(), MusicPlayerActivity.class); startActivity(intent);
                break;
            case 6: intent = new Intent(getApplicationContext(), DownloadActivity.class); startActivity(intent);
                break;
            case 7: intent = new Intent(getApplicationContext(), SearchActivity.class); startActivity(intent);
                break;
            case 8: intent = new Intent(getApplicationContext(), NewAddedActivity.class); startActivity(intent);
                break;
            case 9: intent = new Intent(getApplicationContext(), OnlyLyricsActivity.class); startActivity(intent);
                break;
        }
    }

    /**
     * putExtra only compiles here if DramaMain is Serializable or Parcelable. The receiver reads
     * it under the key "sampleObject".
     */
    public final void openOstList() {
        Intent secondActivity = new Intent(getApplicationContext(), OstListActivity.class);
        secondActivity.putExtra("sampleObject", dramaMain);
        startActivity(secondActivity);
    }

    /**
     * Walks the TabLayout hierarchy: its first child holds one ViewGroup per tab. A child that is
     * not a ViewGroup would throw ClassCastException. Every TextView found gets the bold asset
     * font named by R.string.font_name, and caps are turned off. The Typeface is loaded again for
     * each TextView, so two tabs mean two loads.
     */
    public final void styleTabs() {
        ViewGroup vg = (ViewGroup) tabLayout.getChildAt(0);
        int tabsCount = vg.getChildCount();
        for (int j = 0; j < tabsCount; j++) {
            ViewGroup vgTab = (ViewGroup) vg.getChildAt(j);
            int tabChildCount = vgTab.getChildCount();
            for (int i = 0; i < tabChildCount; i++) {
                View tabViewChild = vgTab.getChildAt(i);
                if (tabViewChild instanceof TextView)
                {
                    Typeface titleTypeface = Typeface.createFromAsset(this.getAssets(), getResources().getString(R.string.font_name));
                    ((TextView) tabViewChild).setTypeface(titleTypeface, Typeface.BOLD);
                    ((TextView)tabViewChild).setAllCaps(false);
                }
            }
        }
    }

    /**
     * Returns false when there is no active network, otherwise the connected state of the active
     * one.
     */
    public boolean isNetworkAvailable(Context context){

        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

        if (networkInfo != null){
            return networkInfo.isConnected();
        }
        else{
            return false;
        }
    }

    /**
     * These static bridges let classes outside the activity call its methods and read its fields.
     */
    public static void launchPlayStore(MainActivity mainActivity, Context context) {
        mainActivity.openPlayStore(context);
    }

    public static void startSelectedActivity(MainActivity mainActivity) {
        mainActivity.openSelectedActivity();
    }

    public static void startOstList(MainActivity mainActivity) {
        mainActivity.openOstList();
    }

    public static AlertDialog getDialog(MainActivity mainActivity) {
        return mainActivity.dialog;
    }

    public static InterstitialAd getInterstitialAd(MainActivity mainActivity) {
        return mainActivity.interstitialAd;
    }

    /**
     * Shows the dialog_ad layout, then posts AdDialogDismissTask, which receives this activity, to
     * run 1500 ms later. The new Handler binds to the calling thread's looper, which is the main
     * thread when this is called from selectMenuItem or selectDrama.
     */
    public final void showAdDialog () {
        AlertDialog.AlertDialogBuilder alertDialogBuilder = new AlertDialog.AlertDialogBuilder(this);
        alertDialogBuilder.setView(getLayoutInflater().inflate(R.layout.dialog_ad, null));

        dialog = alertDialogBuilder.create();

        // show it
        dialog.show();

        // run the dismiss task after 1.5 seconds
        new Handler().postDelayed(new AdDialogDismissTask(this), 1500);
    }

    /**
     * The network is checked once, at creation. When offline, the ad area is hidden and adView
     * stays null, so it never loads later in this activity's life.
     */
    public final void setupBannerAd() {
        adLayout = findViewById(R.id.adLayout);
        if(NetworkUtils.isNetworkAvailable(this.getApplicationContext())){
            adLayout.setVisibility(View.VISIBLE);
            // Creates a 50dp-high banner for the placement id held in R.string.fb_banner_id.
            adView = new AdView(this, getResources().getString(R.string.fb_banner_id), AdSize.BANNER_HEIGHT_50);

            // Find the Ad Container
            LinearLayout adContainer = findViewById(R.id.banner_container);

            // Add the ad view to your activity layout
            adContainer.addView(adView);

            // Set a listener to get notified on changes or when the user interact with the ad.
            adView.setAdListener(new BannerAdListener(this));

            // Request an ad
            adView.loadAd();
        } else {
            adLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Safe to call repeatedly, for example through reloadInterstitialAd, because the previous
     * instance is destroyed first. The new ad always gets a MainInterstitialListener, so any
     * listener swapped in by selectMenuItem or selectDrama does not carry over.
     */
    public final void loadInterstitialAd() {
        if (interstitialAd != null) interstitialAd.destroy();
        interstitialAd = new InterstitialAd(this, getResources().getString(R.string.fb_interstitial_id));

        // Set listeners for the Interstitial Ad
        MainInterstitialListener interstitialAdListener = new MainInterstitialListener(this);
        interstitialAd.setAdListener(interstitialAdListener);

        // Request an ad
        interstitialAd.loadAd();
    }

    public static void reloadInterstitialAd(MainActivity mainActivity) {
        mainActivity.loadInterstitialAd();
    }

    /**
     * Opens this app's own listing through a market: URI. FLAG_ACTIVITY_NEW_TASK allows starting
     * from a non-activity context. ActivityNotFoundException arises when no installed app handles
     * the market scheme.
     */
    public final void openPlayStore (final Context mContext) {
        if(isNetworkAvailable(mContext)) {
            String playStoreLink = "market://details?id=" + mContext.getPackageName();
            Uri uri = Uri.parse(playStoreLink);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            try {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(mContext, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(mContext, "Please Turn on Internet Connection.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Example: with a count of 6 (6 % 3 == 0) and a loaded interstitial, the ad dialog is shown
     * and the interstitial gets an OpenSelectedAfterAdListener; the activity is not opened here.
     * With a count of 7, it opens at once. The counter is incremented on every path.
     */
    public void selectMenuItem(int pendingPage) {
        this.pendingPage = pendingPage;
        if(AdCounter.getCount(getApplicationContext()) % 3 == 0) {
            if(this.interstitialAd.isAdLoaded()) {
                this.showAdDialog();
                interstitialAd.setAdListener(new OpenSelectedAfterAdListener(this));
            } else {
                openSelectedActivity();
            }
        } else {
            openSelectedActivity();
        }

        // increment ad counter
        AdCounter.increment(getApplicationContext());
    }

    /**
     * Follows the same count-and-ad flow as selectMenuItem. The drama is stored first so that
     * openOstList, whether called here or reached through the OpenOstAfterAdListener, sends the
     * chosen one.
     */
    public void selectDrama(DramaMain dramaMain) {
        this.dramaMain = dramaMain;
        if(AdCounter.getCount(getApplicationContext()) % 3 == 0) {
            if(this.interstitialAd.isAdLoaded()) {
                this.showAdDialog();
                interstitialAd.setAdListener(new OpenOstAfterAdListener(this));
            } else {
                openOstList();
            }
        } else {
            openOstList();
        }

        // increment ad counter
        AdCounter.increment(getApplicationContext());
    }
}
