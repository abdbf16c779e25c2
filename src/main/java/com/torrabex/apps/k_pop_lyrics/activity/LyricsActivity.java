/*
 * Shows one song's lyrics in three tabs, plays its audio through a single MediaPlayer, and lets
 * the user save the audio file to a fixed folder in external storage. The song arrives as a
 * serialized DramaSound extra. LoadAudioFile prepares the player off the main thread, and the
 * play, pause and seek buttons then drive it directly. A Handler ticker counts listening time;
 * once more than showAdsThreshold has passed while a tab other than the first was chosen, it shows
 * the interstitial and resets page and seconds, and pausing or reaching the track's end applies
 * the same check. A download runs through lyricAudioExists, downloadAudioFileFromServer,
 * startDownloading and showPloagressDialog; its start time is saved in preferences and hides the
 * download button for timerDuration, using a countdown that carries over when the screen is
 * reopened.
 */
package com.torrabex.apps.k_pop_lyrics.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.jackandphantom.circularprogressbar.CircleProgressbar;
import com.torrabex.apps.k_pop_lyrics.R;
import com.torrabex.apps.k_pop_lyrics.model.DramaSound;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import unnamed.AdCounter;
import unnamed.DownloadRequest;
import unnamed.AudioDownloader;
import unnamed.BaseActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import unnamed.DownloadCancelListener;
import unnamed.DownloadError;
import unnamed.DownloadPauseListener;
import unnamed.DownloadProgress;
import unnamed.DownloadProgressListener;
import unnamed.DownloadResultListener;
import unnamed.DownloadStartListener;
import unnamed.TaskState;
import unnamed.PrefsHelper;
import unnamed.LoadingDialog;
import unnamed.LyricsFragment;
import unnamed.AlertDialog;
import unnamed.NetworkUtils;

public class LyricsActivity extends BaseActivity {
    /**
     * Tracks whether the download cooldown countdown is running, not the audio; toggleTimerOnClick
     * is the only code that flips it.
     */
    private enum PlayState {
        STARTED,
        STOPPED
    }

    TextView textTitle;
    LyricPagerAdapter pagerAdapter;
    ProgressBar download_progress;
    TextView progrees_status, download_title, textArtist, download_speed;
    AlertDialog progrees_dialog, ad_dialog;
    FloatingActionButton fabMain, fabDownload;

    AdView bannerView;
    InterstitialAd interstitialAd;
    LinearLayout adLayout;

    ViewPager viewpager;
    TabLayout tabs;
    /**
     * Korean holds the song's Korean lyrics, and an empty string hides the share control.
     * TargetPath ends with a separator, so a file name can be appended to it directly.
     */
    String Korean = "", TargetPath;

    SeekBar SeekBar;
    ImageButton btnPrev, btnNext, btnPlay, btnPause;
    TextView textCurrentDuration, textDuration;
    RelativeLayout layTimer, layShare;

    boolean playing = false;
    /**
     * One player serves the whole screen: it is created with the activity, LoadAudioFile gives it
     * its source, and onDestroy releases it.
     */
    MediaPlayer mediaPlayer = new MediaPlayer();
    /**
     * seconds is the listening time counted by the ticker, in milliseconds. page is the last
     * chosen tab; 0 means the first tab and is also the state after an ad has been shown.
     */
    int seconds = 0, page = 0;
    /**
     * While this is positive, each tick takes seconds from the player position and lowers this by
     * one.
     */
    int s = 0;
    /**
     * Delay in ms before the first tick after play or a tab change, and after a tick that showed
     * an ad; all other ticks come every 1000 ms.
     */
    int updateInterval = 5000;
    /**
     * An interstitial may show only once seconds exceeds this many milliseconds of counted time.
     */
    int showAdsThreshold = 5000;

    /**
     * Built together with the activity, so it posts to the main thread's looper; the ticker and
     * every removal of it go through this one Handler.
     */
    private Handler mHandler = new Handler();

    /**
     * It reschedules itself for as long as mediaPlayer is non-null. The play buttons and leaving
     * the first tab restart it, removing the earlier chain first so only one runs.
     */
    private Runnable mUpdateTimeTask = new Runnable() {
        // Example: on tab 1 after play, the first tick comes 5000 ms later and each tick adds
        // 1000, so seconds reads 1000, 2000 and so on up to 6000. At 6000 the threshold is passed,
        // page and seconds return to 0, the ad shows if loaded, and the next tick waits 5000 ms.
        public void run() {
            if (mediaPlayer != null) {
                if (s > 0) {
                    try {
                        // getCurrentPosition throws IllegalStateException in some player states;
                        // seconds then keeps its old value and s is not lowered.
                        seconds = mediaPlayer.getCurrentPosition();
                        s--;
                    } catch (IllegalStateException exception) {

                    }
                } else {
                    // Adds 1000 on every tick whether or not audio is playing, since nothing here
                    // checks isPlaying.
                    seconds = seconds + 1000;
                }

                // page != 0 means a tab other than the first was chosen since the last reset.
                if (seconds > showAdsThreshold && page != 0) {
                    page = 0;
                    seconds = 0;
                    if (interstitialAd.isAdLoaded()) interstitialAd.show();
                    mHandler.postDelayed(this, updateInterval);
                } else {
                    mHandler.postDelayed(this, 1000);
                }

            }
        }
    };


    /**
     * The song passed in through the "sampleLyrics" intent extra; the title, number, artist,
     * Korean text and audio URL are all read from it.
     */
    DramaSound sampleLyrics;

    /*Timer Elements*/
    CircleProgressbar mProgressBarCircle;
    TextView textViewTime;
    /**
     * timerDuration is the cooldown length, 300000 ms or 5 minutes. remainingTime is what the next
     * CountDownTimer counts down from, and each tick updates it.
     */
    private long timerDuration = 300000, remainingTime = 60000;
    private CountDownTimer mCountDownTimer;
    private PlayState playState = PlayState.STOPPED;
    /**
     * Id returned by request.start. Before any download it is 0, and AudioDownloader is asked
     * about that id.
     */
    int downloadIdOne = 0;
    boolean audioExists = false;
    /**
     * Both are set by lyricAudioExists; AudioPath is set again in showPloagressDialog and when a
     * download completes.
     */
    String AudioFileName, AudioPath;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lyrics);
        //Init Facebook Banner & Interstitial Ad
        initBannerAd();
        // Both ads are set up before the rest of the screen, and the interstitial is created
        // without a network check, so interstitialAd is non-null before any handler below reads
        // it.
        initInterstitialAd();

        sampleLyrics = (DramaSound) getIntent().getSerializableExtra("sampleLyrics");
        // With storage root R and folder name F from resources, TargetPath becomes R/F/ with a
        // trailing separator.
        TargetPath = Environment.getExternalStorageDirectory() + File.separator + getResources().getString(R.string.download_audio_path) + File.separator;
        mProgressBarCircle = findViewById(R.id.progressBarCircle);
        textViewTime = findViewById(R.id.textViewTime);

        btnPrev = findViewById(R.id.btnPrev);
        btnNext = findViewById(R.id.btnNext);
        btnPlay = findViewById(R.id.btnPlay);
        btnPause = findViewById(R.id.btnPause);

        textCurrentDuration = findViewById(R.id.txtCurrentDuration);
        textDuration = findViewById(R.id.txtDuration);

        SeekBar = findViewById(R.id.seekBar);
        SeekBar.setClickable(false);

        btnPause.setVisibility(View.GONE);
        fabMain = findViewById(R.id.floatingActionButton);
        fabDownload = findViewById(R.id.floatingActionButtonDownload);
        layTimer = findViewById(R.id.layTimer);
        layShare = findViewById(R.id.layShare);
        textTitle = findViewById(R.id.txtTitle);

        viewpager = findViewById(R.id.viewPager);
        pagerAdapter = new LyricPagerAdapter(getSupportFragmentManager());
        viewpager.setAdapter(pagerAdapter);
        tabs = findViewById(R.id.tabs);
        tabs.setupWithViewPager(viewpager);
        // Runs after setupWithViewPager, once the tab views it restyles exist.
        changeTabsFont();
        textTitle.setText(sampleLyrics.getTitle());
        textTitle.setSelected(true);
        Korean = sampleLyrics.getKorean();

        // An empty Korean string hides the share control; a share tap also checks it again.
        if (Korean.equals("")) {
            layShare.setVisibility(View.GONE);
        } else {
            layShare.setVisibility(View.VISIBLE);
        }

        try {
            // The preference holds either "0", meaning no cooldown, or the start time of the last
            // download in dd/MM/yyyy HH:mm:ss form.
            String DownloadStartedAt = PrefsHelper.getTimerPref(this);
            if (!DownloadStartedAt.equals("0")) {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
                // Formatting the current time and parsing it back cuts it to whole seconds, the
                // same precision as the stored value.
                String newCurrentDate = simpleDateFormat.format(Calendar.getInstance().getTime());
                Date currentDate = simpleDateFormat.parse(newCurrentDate);
                Date downloadDate = simpleDateFormat.parse(DownloadStartedAt);
                // time elapsed since the last download started
                remainingTime = currentDate.getTime() - downloadDate.getTime();
                // Example: a download started 120000 ms ago leaves remainingTime at 300000 -
                // 120000 = 180000, so the countdown starts at 03:00 and the download button stays
                // hidden.
                if (remainingTime < timerDuration) {
                    remainingTime = timerDuration - remainingTime;
                    toggleTimerOnClick();
                    fabDownload.hide();
                    layTimer.setVisibility(View.VISIBLE);
                } else {
                    // The cooldown has run out, so the stored time is cleared and the download
                    // button returns.
                    PrefsHelper.setTimerPref(this, "0");
                    fabDownload.show();
                    layTimer.setVisibility(View.GONE);
                }
            } else {
                fabDownload.show();
                layTimer.setVisibility(View.GONE);
            }
        } catch (Exception ignored) {
            // A stored value that fails to parse ends up here, and the button and timer views keep
            // the visibility the layout gave them.
            ignored.printStackTrace();
        }

        // Offline, the player is never given a source and only the dialog appears; online,
        // LoadAudioFile prepares the player.
        if (!NetworkUtils.isConnected(getApplicationContext())) {
            //Internet Connection is not present
            AlertDialog.AlertDialogBuilder builder = new AlertDialog.AlertDialogBuilder(LyricsActivity.this);
            builder.setTitle(getString(R.string.network_error));
            builder.setCancelable(false);
            builder.setMessage(getString(R.string.network_error_message));
            builder.setNegativeButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                }
            });
            AlertDialog alert = builder.create();
            alert.show();
        } else {
            //Internet Connection is present
            LyricsActivity.LoadAudioFile loadAudioTask = new LyricsActivity.LoadAudioFile();
            loadAudioTask.execute();
        }

        // Reaching the end of the track applies the same ad check as the ticker and the pause
        // button.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (page != 0 && seconds > showAdsThreshold) {
                    page = 0;
                    seconds = 0;
                    if (interstitialAd.isAdLoaded()) interstitialAd.show();
                }
            }
        });

        /*  Click On Play Button
         *  Play the Audio File.
         **/
        fabMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                s = 0;
                fabMain.setVisibility(View.GONE);
                // The ticker is restarted so that its first tick comes updateInterval ms after
                // this tap.
                mHandler.removeCallbacks(mUpdateTimeTask);
                mHandler.postDelayed(mUpdateTimeTask, updateInterval);
                btnPlay.setVisibility(View.GONE);
                btnPause.setVisibility(View.VISIBLE);
                // Playback resumes where the player stands; seconds counts time, not the position.
                mediaPlayer.seekTo(mediaPlayer.getCurrentPosition());
                mediaPlayer.start();
            }
        });

        /*
         * Download Audio File to Local Storage
         * Start Downloading
         * */
        fabDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (NetworkUtils.isConnected(getApplicationContext())) {
                    s = 0;

                    // A playing track is paused before any download work begins.
                    if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                        fabMain.setVisibility(View.GONE);
                        mediaPlayer.pause();
                    }

                    // This sets audioExists to true when the file already exists at AudioPath, so
                    // an existing file is not downloaded again.
                    lyricAudioExists();
                    // If the file already exists, the tap does nothing further and no message is
                    // shown.
                    if (!audioExists) {
                        downloadAudioFileFromServer();
                    }
                } else {
                    AlertDialog.AlertDialogBuilder builder = new AlertDialog.AlertDialogBuilder(LyricsActivity.this);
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
            }
        });

        findViewById(R.id.layBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        layShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Korean is read again on every tap, and the sheet receives the text under the
                // "sampleLyrics" key.
                Korean = sampleLyrics.getKorean();
                if (!Korean.equals("")) {
                    LyricBottomSheetDialog bottomSheet = new LyricBottomSheetDialog();
                    Bundle args = new Bundle();
                    args.putString("sampleLyrics", sampleLyrics.getKorean());
                    bottomSheet.setArguments(args);
                    bottomSheet.show(LyricsActivity.this.getSupportFragmentManager(), "ModalBottomSheet");
                }
            }
        });


        viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Only a move away from the first tab restarts the ticker; moves between later
                // tabs keep the running chain and its count.
                if (position != 0 && page == 0) {
                    mHandler.removeCallbacks(mUpdateTimeTask);
                    mHandler.postDelayed(mUpdateTimeTask, updateInterval);
                }
                // Stored after the check above, because that check needs the previous value.
                page = position;
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });

        /** Button Play Click Event * */
        btnPlay.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // One ticker chain at a time, however often play is pressed.
                mHandler.removeCallbacks(mUpdateTimeTask);
                mHandler.postDelayed(mUpdateTimeTask, updateInterval);
                mediaPlayer.seekTo(mediaPlayer.getCurrentPosition());
                mediaPlayer.start();
                // Changing button image to pause button
                btnPlay.setVisibility(View.GONE);
                btnPause.setVisibility(View.VISIBLE);
            }
        });

        /** Button Pause Click Event */
        btnPause.setOnClickListener(new View.OnClickListener() {
            // Pausing after more than showAdsThreshold ms counted away from the first tab shows
            // the interstitial before the pause.
            public void onClick(View view) {
                // Changing button image to play button
                if (page != 0 && seconds > showAdsThreshold) {
                    page = 0;
                    seconds = 0;
                    if (interstitialAd.isAdLoaded()) interstitialAd.show();
                }
                btnPause.setVisibility(View.GONE);
                btnPlay.setVisibility(View.VISIBLE);
                // Pausing audio
                mediaPlayer.pause();
            }
        });

        // The position is read again on each tap, so taps add up: three taps on next move the
        // playback 30000 ms ahead.
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // get current song position
                int currentPosition = mediaPlayer.getCurrentPosition();

                // forward song
                mediaPlayer.seekTo(currentPosition + 10000);

            }
        });

        btnPrev.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // get current song position
                int currentPosition = mediaPlayer.getCurrentPosition();

                // rewinding song
                mediaPlayer.seekTo(currentPosition - 10000);
            }
        });
    }

    /**
     * The TabLayout's first child is the strip that holds one ViewGroup per tab. Every TextView in
     * each tab gets the bold asset font named by R.string.font_name and loses forced caps, and a
     * Typeface is created from assets for each text view found.
     */
    private void changeTabsFont() {
        ViewGroup vg = (ViewGroup) tabs.getChildAt(0);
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
     * prepare() blocks until the stream is ready, which is why it runs in doInBackground while a
     * loading dialog covers the screen.
     */
    private class LoadAudioFile extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPostExecute(String msg) {
            // never forget to dismiss dialog
            LoadingDialog.dismiss();
            super.onPostExecute(msg);
        }

        @SuppressLint("StaticFieldLeak")
        @Override
        protected void onPreExecute() {
            // create dialog and set some config
            LoadingDialog.show(LyricsActivity.this);
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... unused) {
            // The stream type is set before setDataSource and prepare, as MediaPlayer requires.
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            try {
                mediaPlayer.setDataSource(sampleLyrics.getAudio());
                mediaPlayer.prepare();
            } catch (IOException e) {
                // An IOException leaves the player unprepared, yet the task still returns
                // normally, so onPostExecute closes the dialog.
                e.printStackTrace();
            }
            // The returned string carries no data; onPostExecute only needs the call in order to
            // close the dialog.
            return "";
        }
    }

    /**
     * Builds the Lyrics Audio File name and path
     * and records whether the file already exists in local storage.
     */
    private void lyricAudioExists() {
        // Example: title "Arirang" with number 7 gives Arirang_7.mp3, looked up at TargetPath
        // followed by that name.
        AudioFileName = sampleLyrics.getTitle() + "_" + sampleLyrics.getNo() + ".mp3";
        AudioPath = TargetPath + AudioFileName;
        File file = new File(AudioPath);
        audioExists = file.exists();
    }

    /**
     * Download Lyrics Audio File
     * Start Downloading
     * Note: Show Progess Dialog and Download Size and Speed
     */

    private void startDownloading() {
        showPloagressDialog();

    }

    /*
     * Check whether TargetPath has been created in local storage OR not.
     *
     * If Not Existing, Create Path and Start Downloading
     * (every third download shows an interstitial ad first)
     */
    public void downloadAudioFileFromServer() {
        // mkdirs creates the folder together with any missing parents.
        File pathFile = new File(TargetPath);
        if (!pathFile.exists()) pathFile.mkdirs();
        // The stored count decides whether an ad comes first: counts 0, 3, 6 and so on show it,
        // and other counts start the download at once. Example: count 4 gives 4 % 3 = 1, so no ad.
        int count = AdCounter.getCount(getApplicationContext());
        if (count % 3 == 0) {
            if (interstitialAd.isAdLoaded()) {
                showAdDilog();
                // This replaces the listener set in initInterstitialAd until the ad is closed;
                // then a new ad with that listener takes its place.
                interstitialAd.setAdListener(new InterstitialAdListener() {

                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        // The used ad is destroyed and a fresh one, with the default listener,
                        // starts loading before the download begins.
                        interstitialAd.destroy();
                        initInterstitialAd();
                        startDownloading();
                    }

                    @Override
                    public void onError(Ad ad, AdError error) {
                        // If the ad fails, the download still starts.
                        startDownloading();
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
            } else {
                startDownloading();
            }
        } else {
            startDownloading();
        }

        // Incremented on every call before any download has finished, including calls whose
        // download waits for the ad to close.
        AdCounter.increment(getApplicationContext());
    }


    @SuppressLint("RestrictedApi")
    private void showPloagressDialog() {
        AlertDialog.AlertDialogBuilder builder = new AlertDialog.AlertDialogBuilder(this);
        View view = getLayoutInflater().inflate(R.layout.dialog_downloading, null);
        // density is the dp-to-pixel factor, not a height. Example: at density 2.0 the paddings
        // are 38, 10, 28 and 10 px.
        float dpHeight = getResources().getDisplayMetrics().density;

        builder.setViewWithPadding(view,
                (int) (19 * dpHeight),
                (int) (5 * dpHeight),
                (int) (14 * dpHeight),
                (int) (5 * dpHeight)    // Bottom padding
        );
        builder.setTitle("Downloading");
        builder.setCancelable(false);
        // Cancel pauses the download under downloadIdOne instead of dropping it, so the next start
        // finds it PAUSED and resumes it.
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                AudioDownloader.pause(downloadIdOne);
            }
        });

        progrees_dialog = builder.create();
        progrees_dialog.show();
        // These views are looked up in the inflated dialog view; the listeners below read these
        // fields each time they run.
        progrees_status = view.findViewById(R.id.progressTextView);
        download_progress = view.findViewById(R.id.progressBar);
        download_title = view.findViewById(R.id.titleTextView);
        textArtist = view.findViewById(R.id.titleTextView1);
        download_speed = view.findViewById(R.id.downloadSpeedTextView);

        download_title.setText(sampleLyrics.getTitle());
        textArtist.setText(sampleLyrics.getArtist());

        // A download still running under this id is paused and no new request is made; the dialog
        // just opened stays on screen.
        if (TaskState.RUNNING == AudioDownloader.getStatus(downloadIdOne)) {
            AudioDownloader.pause(downloadIdOne);
            return;
        }

        download_progress.setIndeterminate(true);

        // A paused download is resumed. Any listener of that request reads the dialog fields when
        // it runs, so it writes to the dialog just opened.
        if (TaskState.PAUSED == AudioDownloader.getStatus(downloadIdOne)) {
            AudioDownloader.resume(downloadIdOne);
            return;
        }

        AudioPath = TargetPath + File.separator + AudioFileName;
        // A new request saves the file from sampleLyrics.getAudio() as AudioFileName in
        // TargetPath; its id is stored only once start returns below.
        @SuppressLint("StaticFieldLeak") DownloadRequest request = AudioDownloader.download(sampleLyrics.getAudio(), TargetPath, AudioFileName).build();

        request.setOnStartListener(new DownloadStartListener() {
            @Override
            public void onStart() {
                progrees_dialog.setTitle("Downloading");
                download_progress.setProgress(0);
                download_progress.setMax(100);
                // Stores the start, so the 5-minute cooldown on the next opening can run.
                PrefsHelper.setTimerPref(LyricsActivity.this, new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(Calendar.getInstance().getTime()));
            }
        });

        request.setOnPauseListener(new DownloadPauseListener() {
            @Override
            public void onPause() {

            }
        });

        request.setOnCancelListener(new DownloadCancelListener() {
            @Override
            public void onCancel() {

            }
        });

        request.setOnProgressListener(new DownloadProgressListener() {
            @Override
            public void onProgress(DownloadProgress progress) {
                // Multiplying before dividing keeps the percentage in integer steps. Example:
                // 2500000 of 5000000 bytes gives 2500000 * 100 / 5000000 = 50, shown as 50%.
                int currentProgress = (int) ((progress.currentBytes * 100) / progress.totalBytes);

                download_progress.setProgress(currentProgress);
                progrees_status.setText(currentProgress + "%");
                progrees_status.setVisibility(View.VISIBLE);
                // Shows raw byte counts, such as 2500000/5000000, rather than a rate.
                download_speed.setText(progress.currentBytes + "/" + progress.totalBytes);
            }
        });

        downloadIdOne = request.start(new DownloadResultListener() {
            @Override
            public void onDownloadComplete() {
                progrees_dialog.dismiss();
                Toast.makeText(LyricsActivity.this, "Lyric Audio Download Completed.", Toast.LENGTH_SHORT).show();
                AudioPath = TargetPath + AudioFileName;

                // show floating action button
                fabDownload.show();

                // s holds the position only briefly: the player is started and paused again at
                // that point, and s returns to 0.
                s = mediaPlayer.getCurrentPosition();

                // play downloaded file
                mediaPlayer.seekTo(s);
                mediaPlayer.start();
                mediaPlayer.pause();
                s = 0;

            }

            @Override
            public void onError(DownloadError error) {
                // Both branches report through a toast and a log line and then close the dialog;
                // the cooldown time stored in onStart is left in place.
                if (error.isServerError()) {
                    Log.i("DownloadService", "onError: Server Error");
                    Toast.makeText(getApplicationContext(), "Server Error", Toast.LENGTH_SHORT).show();
                } else {
                    Log.i("DownloadService", "onError: " + error.getMessage());
                    Toast.makeText(getApplicationContext(), error.getMessage(), Toast.LENGTH_SHORT).show();
                }
                progrees_dialog.dismiss();

            }
        });

    }

    private void showAdDilog() {
        AlertDialog.AlertDialogBuilder builder = new AlertDialog.AlertDialogBuilder(this);
        builder.setView(getLayoutInflater().inflate(R.layout.dialog_ad, null));
        ad_dialog = builder.create();
        ad_dialog.show();
        // Waits 1500 ms on a new Handler bound to the main thread before closing the notice
        // dialog.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ad_dialog.dismiss();
                // Then the ad shows; the listener set before this starts the download when it closes.
                interstitialAd.show();
            }
        }, 1500);
    }

    /**
     * Initializes Banner Ad
     */
    private void initBannerAd() {
        // Offline, the layout is hidden and bannerView stays null, which onDestroy checks for.
        adLayout = (LinearLayout) findViewById(R.id.adLayout);
        if (NetworkUtils.isConnected(getApplicationContext())) {
            adLayout.setVisibility(View.VISIBLE);
            bannerView = new AdView(this, getResources().getString(R.string.fb_banner_id), AdSize.BANNER_HEIGHT_50);
            // Add the ad view to your activity layout
            LinearLayout adContainer = findViewById(R.id.banner_container);
            adContainer.addView(bannerView);

            // Request an ad
            bannerView.setAdListener(new AdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    Log.e("bannerAd", "onError: " + adError.getErrorMessage());
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    Log.e("bannerAd", "onAdLoaded: " + "AD");
                }

                @Override
                public void onAdClicked(Ad ad) {
                    Log.e("bannerAd", "onAdClicked: " + "AD");
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    Log.e("bannerAd", "onLoggingImpression: " + "AD");
                }
            });
            bannerView.loadAd();
        } else {
            adLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Initialize Interstitial Ad
     */
    private void initInterstitialAd() {
        // Each call builds a new InterstitialAd; the download flow destroys the old one before
        // calling this again.
        interstitialAd = new InterstitialAd(this, getResources().getString(R.string.fb_interstitial_id));
        // Set listeners for the Interstitial Ad
        interstitialAd.setAdListener(new InterstitialAdListener() {

            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial displayed callback
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
                seconds = 0;
                // After an ad closes, counting starts over from the first-tab state and the next
                // ad begins loading.
                interstitialAd.loadAd();
                page = 0;

            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        });

        // Loading starts at once. isAdLoaded stays false until it finishes, and callers skip the
        // ad until then.
        interstitialAd.loadAd();
    }

    protected void onResume() {
        super.onResume();
    }

    protected void onPause() {
        super.onPause();
        // Leaving the screen pauses playback and shows the play button; the ticker keeps running.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            btnPause.setVisibility(View.GONE);
            btnPlay.setVisibility(View.VISIBLE);
            mediaPlayer.pause();
        }
    }

    public void onDestroy() {
        super.onDestroy();
        // Destroy an AdView if you're not going to reuse it
        if (bannerView != null) {
            bannerView.destroy();
        }

        // Destroy the interstitial ad if you're not going to reuse it
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }

        // Removes the pending tick before the player is released, so no later tick reaches the
        // released player.
        mHandler.removeCallbacks(mUpdateTimeTask);
        // The player is stopped if it is playing at that moment, and released in any case.
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
        }
    }

    /*
     * Countdown Timer
     */
    private void updateCountdownUI() {
        // The int cast applies to timerDuration before the division: 300000 / 1000 = 300 steps,
        // and 180000 ms remaining shows as 180.
        int maxProgress = (int) timerDuration / 1000;
        mProgressBarCircle.setMaxProgress(maxProgress);
        mProgressBarCircle.setProgress((int) remainingTime / 1000);
    }

    private void startCountDownTimer() {

        // Counts down from remainingTime rather than timerDuration, ticking every 1000 ms; this is
        // what lets a reopened screen continue a cooldown.
        mCountDownTimer = new CountDownTimer(remainingTime, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                textViewTime.setText(formatDuration(millisUntilFinished));
                remainingTime = millisUntilFinished;
                updateCountdownUI();
            }

            @Override
            public void onFinish() {
                // playState is STARTED here, so the toggle sets it to STOPPED and cancels the
                // timer that has already finished.
                toggleTimerOnClick();

                layTimer.setVisibility(View.GONE);

                updateCountdownUI();
                fabDownload.show();
                fabMain.show();
                // Clearing the preference also ends the cooldown for later openings of the screen.
                PrefsHelper.setTimerPref(LyricsActivity.this, "0");
            }

        };
        mCountDownTimer.start();
    }

    private void toggleTimerOnClick() {
        // cancelCountDownTimer is reached only in the STARTED state, which is set only just before
        // startCountDownTimer, so mCountDownTimer is non-null there.
        if (playState == PlayState.STOPPED) {
            updateCountdownUI();
            playState = PlayState.STARTED;
            startCountDownTimer();
        } else {
            playState = PlayState.STOPPED;
            cancelCountDownTimer();
        }
    }

    private void cancelCountDownTimer() {
        mCountDownTimer.cancel();
    }

    //formats time in milliseconds to mm:ss string format
    public String formatDuration(long millis) {
        // Minutes are taken modulo an hour and seconds modulo a minute. Example: 185000 ms gives 3
        // - 0 = 3 minutes and 185 - 180 = 5 seconds, so 03:05.
        return String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(millis) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millis)), TimeUnit.MILLISECONDS.toSeconds(millis) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis)));
    }

    /** The song shown, for ShareLyricsListener in package unnamed. */
    public static DramaSound getSampleLyrics(LyricsActivity activity) {
        return activity.sampleLyrics;
    }

    /** The Korean lyrics read when the screen opened, for ShareLyricsListener. */
    public static String getKorean(LyricsActivity activity) {
        // The field is also reassigned on every share tap from the same getKorean call.
        return activity.Korean;
    }

    /**
     * Three fixed pages, each a LyricsFragment built from its index; only the index tells the
     * fragment what to show. The ad ticker treats index 0 as its reset state.
     */
    private class LyricPagerAdapter extends FragmentPagerAdapter {
        public LyricPagerAdapter(FragmentManager fm) {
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
            // Positions outside 0 to 2 get a null title.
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

}
