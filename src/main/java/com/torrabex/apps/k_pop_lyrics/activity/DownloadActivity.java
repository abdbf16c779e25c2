/*
 * Lists the audio files found in a download folder on external storage and plays them one at a
 * time with a single MediaPlayer. On create, it adds a banner ad when the network is up, and then
 * loadDownloads scans the folder. The scan turns each file into an AlbumData row with a title and
 * a formatted duration, and gives the list to DownloadAdapter, wrapped by NativeAdAdapter. State
 * shared between rows and playback lives in public fields: playingCover marks the row drawn as
 * playing, and audioPath names the file that playAudio opens. The position fields and the handler
 * are exposed through static accessors. Pausing stops playback and redraws every row as stopped.
 */
package com.torrabex.apps.k_pop_lyrics.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.torrabex.apps.k_pop_lyrics.R;
import com.torrabex.apps.k_pop_lyrics.model.AlbumData;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import unnamed.AdapterWrapper;
import unnamed.AlertDialog;
import unnamed.BaseActivity;
import unnamed.DownloadCompletionListener;
import unnamed.DownloadDeleteClickListener;
import unnamed.DownloadItemClickListener;
import unnamed.DownloadLanguageClickListener;
import unnamed.DownloadPlayClickListener;
import unnamed.DownloadShareClickListener;
import unnamed.NativeAdAdapter;
import unnamed.NetworkUtils;

public class DownloadActivity extends BaseActivity {

    /**
     * Backing list for the adapter; loadDownloads clears and refills this same object, and the
     * adapter stores a reference to it, not a copy.
     */
    public ArrayList<AlbumData> albums = new ArrayList<>();
    public RecyclerView recyclerView;
    public DownloadAdapter adapter;
    public LinearLayout deleteLayout;
    public LinearLayout noDataLayout;
    /**
     * Compared against each row's getCover() value during binding; an empty string means no row is
     * drawn as playing.
     */
    public String playingCover = "";
    /**
     * The path that playAudio hands to the MediaPlayer, so it must be set before playAudio is
     * called.
     */
    public String audioPath = "";
    public String title = "";

    /**
     * Scratch fields reused on every loop pass in loadDownloads; after a scan they hold the last
     * file's values.
     */
    public String filePath;
    public String fileName;
    public String durationText;

    public int selectedIndex = 0;

    /**
     * One player shared by every row; it is created with the activity and released only in
     * onDestroy.
     */
    public MediaPlayer mediaPlayer = new MediaPlayer();

    public AdView bannerAd;
    public LinearLayout adLayout;
    /**
     * Playback position parts, read and written from outside through the static get/set accessors
     * below.
     */
    public int positionHours = 0;
    public int positionMinutes = 0;
    public int positionSeconds = 0;
    /**
     * Created while the activity is constructed, so it binds to that thread's looper; onDestroy
     * clears every callback posted to it.
     */
    public Handler handler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download);
        setupAd();
        deleteLayout = findViewById(R.id.layDelete);
        noDataLayout = findViewById(R.id.noData);

        recyclerView = findViewById(R.id.recyclerView);
        // A span count of 1 makes the grid a single-column list.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 1);
        recyclerView.setLayoutManager(gridLayoutManager);
        // Runs after recyclerView and the delete and no-data layouts are looked up, because it
        // sets the adapter on the first and toggles the visibility of the others.
        loadDownloads();


        deleteLayout.setOnClickListener(new DownloadDeleteClickListener(this));
        findViewById(R.id.layBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public final void setupAd() {
        adLayout = findViewById(R.id.adLayout);
        // The banner is built only when the network is available; otherwise bannerAd stays null,
        // which is why onDestroy checks it.
        if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
            adLayout.setVisibility(View.VISIBLE);
            // banner ad starts
            bannerAd = new AdView(this, getResources().getString(R.string.fb_banner_id), AdSize.BANNER_HEIGHT_50);
            LinearLayout adContainer = (LinearLayout) findViewById(R.id.banner_container);
            adContainer.addView(bannerAd);
            // Every callback is empty, so a load error just leaves the container without an ad.
            bannerAd.setAdListener(new AdListener() {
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
            bannerAd.loadAd();
        } else {
            adLayout.setVisibility(View.GONE);
        }

    }

    @Override
    public void onDestroy() {
        if (bannerAd != null) {
            bannerAd.destroy();
        }

        // The progress updater stops polling before the player is released.
        handler.removeCallbacksAndMessages(null);
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
        }


        super.onDestroy();
    }


    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();
        // Stopping means playback does not resume on return; a later playAudio call resets and
        // prepares the player again.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
        }
        // adapter is null when storage was not mounted. Clearing playingCover and audioPath and
        // then rebinding draws every row in the stopped state.
        if (adapter != null) {
            playingCover = "";
            audioPath = "";
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * Builds one AlbumData per file in the download folder, newest first.
     */
    public final void loadDownloads() {

        String state = Environment.getExternalStorageState();
        // Without mounted storage the folder cannot be read, so a non-cancelable dialog appears
        // whose OK closes the screen; no adapter is created in that branch.
        if (!state.equals(Environment.MEDIA_MOUNTED)) {
            AlertDialog.AlertDialogBuilder alertDialog = new AlertDialog.AlertDialogBuilder(DownloadActivity.this);
            alertDialog.setMessage(getResources().getString(R.string.sdcard_error));
            alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    finish();

                }
            });
            alertDialog.setCancelable(false);
            alertDialog.show();

        } else {

            albums.clear();
            // The folder is the external storage root joined with the download_audio_path string
            // resource, separated by a slash.
            String fullPath = Environment.getExternalStorageDirectory().getPath() + "/" + getResources().getString(R.string.download_audio_path);
            File directory = new File(fullPath);
            // If the path is missing or is a plain file, albums stays empty and the no-data layout
            // is shown below.
            if (directory.isDirectory()) {
                // listFiles can return null on an I/O error even for a directory; that lists
                // nothing. The listing's order is unspecified, so it is sorted oldest first.
                File[] files = directory.listFiles();
                if (files == null) files = new File[0];
                Arrays.sort(files, Comparator.comparingLong(File::lastModified));
                for (int i = 0; i < files.length; i++) {
                    fileName = files[i].getName();
                    // The title is the name up to its last underscore: "song_42.mp3" gives "song"
                    // and "a_b_c.mp3" gives "a_b". A name with no underscore is used whole,
                    // extension included.
                    if (fileName.contains("_")) {
                        title = fileName.substring(0, fileName.lastIndexOf("_"));
                    } else {
                        title = fileName;
                    }

                    filePath = files[i].getAbsolutePath();
                    // Reset for each file, so a file whose duration cannot be read shows an empty
                    // duration, not the previous file's.
                    durationText = "";
                    try {
                        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                        HashMap<String, String> extraMetadata = new HashMap<>();
                        // Any failure here is caught and printed, including a null duration
                        // reaching parseLong; the file is still added below with an empty
                        // durationText.
                        retriever.setDataSource(files[i].getPath(), extraMetadata);
                        String time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                        // Released before parsing, so a missing duration does not skip it.
                        retriever.release();
                        long timeInMillisec = Long.parseLong(time);
                        durationText = formatDuration(timeInMillisec);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    albums.add(new AlbumData(
                            fileName,
                            filePath,
                            title,
                            "",
                            durationText,
                            false
                    ));
                }
                // Reverses the oldest-first order so the newest file appears first.
                Collections.reverse(albums);
            }
            // Runs for both the empty and the filled case, and each call replaces any earlier
            // adapter with a new one.
            updateEmptyState();
            adapter = new DownloadAdapter(this, albums);
            AdapterWrapper adapterWrapper = NativeAdAdapter.Builder.forAdapter(adapter).build();
            recyclerView.setAdapter(adapterWrapper);
        }

    }

    public final void updateEmptyState() {
        // An empty list hides the list and the delete control and shows the no-data layout; a
        // filled list does the reverse.
        if (albums.size() == 0) {
            deleteLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.VISIBLE);
        } else {
            deleteLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
            noDataLayout.setVisibility(View.GONE);
        }
    }

    public class DownloadAdapter extends RecyclerView.Adapter<DownloadAdapter.DownloadViewHolder> {
        public Activity context;
        /**
         * Captures the outer activity so that code given this adapter can reach the activity's
         * fields.
         */
        public DownloadActivity activity = DownloadActivity.this;
        public ArrayList<AlbumData> items;
        public int selectedPosition;

        public DownloadAdapter(Activity context, ArrayList<AlbumData> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public DownloadAdapter.DownloadViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.adapter_video_downloaded, viewGroup, false);
            return new DownloadAdapter.DownloadViewHolder(view);
        }

        @Override
        public void onBindViewHolder(DownloadAdapter.DownloadViewHolder holder, final int position) {
            holder.titleText.setText(items.get(position).getTitle());
            holder.durationText.setText(items.get(position).getDuration());

            // There are three cases: nothing playing, this row playing, or another row playing.
            // Only the matching row gets the pause icon, visible progress views and
            // setInterrupted(true). Every other row is reset, which matters because a recycled
            // holder keeps the look of the row it showed before.
            if (!playingCover.equals("")) {
                if (playingCover.equals(String.valueOf(items.get(position).getCover()))) {
                    holder.playButton.setImageResource(R.drawable.ic_pause);
                    items.get(position).setInterrupted(true);
                    holder.progressBar.setVisibility(View.VISIBLE);
                    holder.changeText.setVisibility(View.VISIBLE);
                } else {
                    holder.playButton.setImageResource(R.drawable.ic_play);
                    items.get(position).setInterrupted(false);
                    // INVISIBLE rather than GONE keeps a row's height the same whether or not it
                    // is playing.
                    holder.progressBar.setVisibility(View.INVISIBLE);
                    holder.changeText.setVisibility(View.INVISIBLE);
                }
            } else {
                holder.playButton.setImageResource(R.drawable.ic_play);
                items.get(position).setInterrupted(false);
                holder.progressBar.setVisibility(View.INVISIBLE);
                holder.changeText.setVisibility(View.INVISIBLE);
            }

            // Each bind builds new listeners with the bound position, so each listener carries the
            // index from its row's latest bind.
            holder.playLayout.setOnClickListener(new DownloadPlayClickListener(this, position, holder));
            holder.shareButton.setOnClickListener(new DownloadShareClickListener(this, position));
            holder.languageImage.setOnClickListener(new DownloadLanguageClickListener(this, position));
            holder.mainLayout.setOnClickListener(new DownloadItemClickListener(this, position));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public class DownloadViewHolder extends RecyclerView.ViewHolder {
            public ImageView languageImage;
            public ImageView shareButton;
            public TextView titleText;
            public TextView durationText;
            public TextView changeText;

            public ImageView playButton;
            public LinearLayout mainLayout;
            public LinearLayout playLayout;

            public ProgressBar progressBar;

            public DownloadViewHolder(View itemView) {
                super(itemView);
                languageImage = itemView.findViewById(R.id.txtLanguageTitle);
                shareButton = itemView.findViewById(R.id.shareVideo);
                playButton = itemView.findViewById(R.id.imgPlay);
                mainLayout = itemView.findViewById(R.id.mainLayout);
                playLayout = itemView.findViewById(R.id.layPlay);
                titleText = itemView.findViewById(R.id.txtTitle);
                durationText = itemView.findViewById(R.id.txtDuration);
                changeText = itemView.findViewById(R.id.txtChange);
                progressBar = itemView.findViewById(R.id.seekBar);
            }
        }

        public void playAudio() {
            try {
                // reset returns the player to the idle state from any state, and setDataSource
                // requires that state; prepare blocks until the file is ready.
                mediaPlayer.reset();
                mediaPlayer.setDataSource(audioPath);
                mediaPlayer.prepare();
                mediaPlayer.start();
                // The completion listener is attached after start. A failure at any earlier step
                // is printed and skips the rest of the sequence.
                mediaPlayer.setOnCompletionListener(new DownloadCompletionListener(this));
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        public void stopPlayback() {
            if (mediaPlayer != null) {
                mediaPlayer.stop();
            }
        }

    }

    /**
     * Converts milliseconds to mm:ss, or to hh:mm:ss once there is at least one hour; hours wrap
     * at 24. For example, 185000 ms is 3 min 5 s, giving "03:05", and 3725000 ms is 1 h 2 min 5 s,
     * giving "01:02:05".
     */
    public String formatDuration(long duration) {

        String output;
        long seconds = (duration / 1000) % 60;
        long minutes = (duration / (1000 * 60)) % 60;
        long hours = (duration / (1000 * 60 * 60)) % 24;

        if (hours > 0) {
            output = String.format("%02d:%02d:%02d", hours, minutes, seconds);
        } else {
            output = String.format("%02d:%02d", minutes, seconds);
        }
        return output;
    }

    /**
     * These static accessors give code outside the activity the position fields and the handler of
     * a given instance; each setter returns the value it stored.
     */
    public static int getPositionHours(DownloadActivity assetsKoreanActivity) {
        return assetsKoreanActivity.positionHours;
    }

    public static int getPositionMinutes(DownloadActivity assetsKoreanActivity) {
        return assetsKoreanActivity.positionMinutes;
    }

    public static int getPositionSeconds(DownloadActivity assetsKoreanActivity) {
        return assetsKoreanActivity.positionSeconds;
    }

    public static int setPositionHours(DownloadActivity assetsKoreanActivity, int hr) {
        assetsKoreanActivity.positionHours = hr;
        return hr;
    }

    public static int setPositionMinutes(DownloadActivity assetsKoreanActivity, int min) {
        assetsKoreanActivity.positionMinutes = min;
        return min;
    }

    public static int setPositionSeconds(DownloadActivity assetsKoreanActivity, int sec) {
        assetsKoreanActivity.positionSeconds = sec;
        return sec;
    }


    public static Handler getHandler(DownloadActivity assetsKoreanActivity) {
        return assetsKoreanActivity.handler;
    }

    /**
     * A static entry point to updateEmptyState for code outside the activity.
     */
    public static void refreshEmptyState(DownloadActivity downloadActivity) {
        downloadActivity.updateEmptyState();
    }


}
