/*
 * Shows a song's title and its lyrics in three tabs, with a banner ad, a share sheet for the
 * Korean text, and a floating button that opens a menu to share or rate the app. The song comes
 * from the "sampleLyrics" intent extra, and the floating button appears only when that song has
 * Korean lyrics. No audio is played here, and the tab change listener does nothing.
 */
package com.torrabex.apps.k_pop_lyrics.activity;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.torrabex.apps.k_pop_lyrics.R;
import com.torrabex.apps.k_pop_lyrics.model.DramaSound;

import unnamed.BaseActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import unnamed.LyricsFragment;
import unnamed.AlertDialog;
import unnamed.NetworkUtils;
import androidx.appcompat.widget.PopupMenu;

public class LyricsVideoActivity extends BaseActivity {

    TextView titleText;
    LyricsVideoTabAdapter pagerAdapter;
    AdView bannerAdView;
    LinearLayout adContainer;

    ViewPager viewPager;
    TabLayout tabLayout;
    FloatingActionButton fabButton;
    /**
     * Holds the song's Korean lyrics; an empty string hides the floating button.
     */
    String koreanLyrics = "";

    DramaSound sampleLyrics;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lyrics_video);
        //Init Facebook Banner
        initBannerAd();

        // Read after initBannerAd and before any use of the song below.
        sampleLyrics = (DramaSound) getIntent().getSerializableExtra("sampleLyrics");

        // Offline, the dialog only informs the user: the rest of onCreate still runs and the tabs
        // are still built.
        if (!NetworkUtils.isConnected(getApplicationContext())) {
            //Internet Connection is not present
            AlertDialog.AlertDialogBuilder builder = new AlertDialog.AlertDialogBuilder(this);
            builder.setTitle(getString(R.string.network_error));
            builder.setCancelable(false);
            builder.setMessage(getString(R.string.network_error_message));
            builder.setNegativeButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                }
            });
            AlertDialog alert = builder.create();
            alert.show();
        }

        fabButton = findViewById(R.id.floatingActionButton);
        titleText = findViewById(R.id.txtTitle);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        pagerAdapter = new LyricsVideoTabAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);

        // Needs the tabs that setupWithViewPager has just created.
        changeTabsFont();
        titleText.setText(sampleLyrics.getTitle());
        titleText.setSelected(true);
        koreanLyrics = sampleLyrics.getKorean();

        // The button's visibility depends on the Korean text, even though its menu shares and
        // rates the app.
        if (koreanLyrics.equals("")) {
            fabButton.hide();
        } else {
            fabButton.show();
        }

        findViewById(R.id.layBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        findViewById(R.id.layShare).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read again on each tap; an empty string makes the tap do nothing.
                koreanLyrics = sampleLyrics.getKorean();
                if (!koreanLyrics.equals("")) {
                    LyricBottomSheetDialog bottomSheet = new LyricBottomSheetDialog();
                    Bundle args = new Bundle();
                    args.putString("sampleLyrics", sampleLyrics.getKorean());
                    bottomSheet.setArguments(args);
                    bottomSheet.show(LyricsVideoActivity.this.getSupportFragmentManager(), "ModalBottomSheet");
                }
            }
        });

        fabButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onPopupButtonClick(view);
            }
        });


        // All three callbacks are empty, so page changes trigger nothing here.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    private void changeTabsFont() {


        // Same walk as in LyricsActivity: the first child is the strip, and every TextView inside
        // each tab gets the asset font in bold without forced caps.
        ViewGroup vg = (ViewGroup) tabLayout.getChildAt(0);
        int tabsCount = vg.getChildCount();
        for (int j = 0; j < tabsCount; j++) {
            ViewGroup vgTab = (ViewGroup) vg.getChildAt(j);
            int tabChildsCount = vgTab.getChildCount();
            for (int i = 0; i < tabChildsCount; i++) {
                View tabViewChild = vgTab.getChildAt(i);
                if (tabViewChild instanceof TextView) {
                    //Put your font in assests folder
                    //assign name of the font here (Must be case sensitive)
                    Typeface typeface = Typeface.createFromAsset(getAssets(), getResources().getString(R.string.font_name));
                    ((TextView) tabViewChild).setTypeface(typeface, Typeface.BOLD);
                    ((TextView) tabViewChild).setAllCaps(false);
                }
            }
        }
    }

    /**
     * Initializes Banner Ad
     */
    private void initBannerAd() {
        // The field adContainer holds adLayout. The local variable of the same name inside the
        // branch is banner_container, which receives the AdView.
        adContainer = (LinearLayout) findViewById(R.id.adLayout);
        if (NetworkUtils.isConnected(getApplicationContext())) {
            adContainer.setVisibility(View.VISIBLE);
            bannerAdView = new AdView(this, getResources().getString(R.string.fb_banner_id), AdSize.BANNER_HEIGHT_50);
            // Add the ad view to your activity layout
            LinearLayout adContainer = findViewById(R.id.banner_container);
            adContainer.addView(bannerAdView);

            // Request an ad
            bannerAdView.setAdListener(new AdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {

                }

                @Override
                public void onAdLoaded(Ad ad) {
                }

                @Override
                public void onAdClicked(Ad ad) {
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                }
            });
            bannerAdView.loadAd();
        } else {
            // Offline, bannerAdView stays null, which onDestroy checks for.
            adContainer.setVisibility(View.GONE);
        }
    }

    protected void onResume() {
        super.onResume();
    }

    protected void onPause() {
        super.onPause();
    }

    public void onDestroy() {
        super.onDestroy();
        // Destroy an AdView if you're not going to reuse it
        if (bannerAdView != null) {
            bannerAdView.destroy();
        }
    }

    /**
     * Same three tabs as LyricsActivity's adapter; positions outside 0 to 2 get a null title.
     */
    private class LyricsVideoTabAdapter extends FragmentPagerAdapter {
        public LyricsVideoTabAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return LyricsFragment.newInstance(position);

        }

        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            CharSequence title = null;
            if (position == 0) {
                title = "Hangul";
            } else if (position == 1) {
                title = "Romanization";
            } else if (position == 2) {
                title = "English";
            }
            return title;
        }
    }

    /**
     * This is our main function to open the PlayStore
     **/
    private void openPlayStore(Context context) {
        if (isNetworkAvailable(context)) {
            // The market: scheme targets the store app for this package. If no app handles it,
            // startActivity throws ActivityNotFoundException and a toast reports it.
            Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
            Intent playStoreIntent = new Intent(Intent.ACTION_VIEW, uri);
            try {
                // NEW_TASK lets startActivity work from any Context passed in, not only from an
                // activity.
                playStoreIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(playStoreIntent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(context, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(context, "Please Turn on Internet Connection.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * This is our function checking if any internet connection was avaible or not.
     */
    public boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // No active network gives null and therefore false; otherwise the network's connected
        // state decides the result.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * This method is for opening the overflow menu
     *
     * @param v the view the menu is anchored to
     */
    public void onPopupButtonClick(View v) {
        // the overflow menu
        PopupMenu popup = new PopupMenu(this, v);
        // Items come from R.menu.menu_option; only item_share and item_rate are handled.
        popup.getMenuInflater().inflate(R.menu.menu_option, popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @SuppressLint("NonConstantResourceId")
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.item_share:
                        if (NetworkUtils.isConnected(getApplicationContext())) {
                            Intent shareIntent = new Intent(Intent.ACTION_SEND);
                            shareIntent.setType("text/plain");
                            // The shared text holds a store link built from getPackageName(), so
                            // it always names the running app.
                            shareIntent.putExtra(Intent.EXTRA_TEXT, "\nPlease try this new app\n\n" + "https://play.google.com/store/apps/details?id=" + getPackageName());
                            startActivity(Intent.createChooser(shareIntent, "Choose one"));
                        } else {
                            Toast.makeText(LyricsVideoActivity.this, "Please Turn on Internet Connection.", Toast.LENGTH_SHORT).show();
                        }
                        return true;
                    case R.id.item_rate:
                        if (NetworkUtils.isConnected(getApplicationContext())) {
                            // openPlayStore checks connectivity again through isNetworkAvailable
                            // before it opens the store.
                            openPlayStore(LyricsVideoActivity.this);
                        } else {
                            Toast.makeText(LyricsVideoActivity.this, "Please Turn on Internet Connection.", Toast.LENGTH_SHORT).show();
                        }
                        return true;
                    default:
                        // Returning false leaves any other item unhandled by this listener.
                        return false;
                }
            }
        });
        popup.show();
    }

}
