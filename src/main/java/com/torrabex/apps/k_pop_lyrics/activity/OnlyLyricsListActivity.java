/*
 * Lists the songs of one drama in a single-column RecyclerView, with a search box that narrows
 * them by title or artist. The drama arrives as a serialized DramaMain in the launching intent.
 * onCreate wires the views and listeners and starts the banner and interstitial ads. It then
 * either shows a non-cancelable network dialog or starts LoadLyricsTask, which posts the drama id
 * to the API, parses and sorts the songs into sounds, and builds the adapter. The adapter never
 * shows sounds directly; it shows filteredSounds, which onPostExecute fills and filterSounds
 * rewrites in place before notifying.
 */
package com.torrabex.apps.k_pop_lyrics.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.arlib.floatingsearchview.FloatingSearchView;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.torrabex.apps.k_pop_lyrics.R;
import com.torrabex.apps.k_pop_lyrics.model.DramaMain;
import com.torrabex.apps.k_pop_lyrics.model.DramaSound;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.AdDialogDismisser;
import unnamed.AdapterWrapper2;
import unnamed.AlertDialog;
import unnamed.ApiClient;
import unnamed.BackClickListener;
import unnamed.BannerAdListener;
import unnamed.BaseActivity;
import unnamed.DialogOkListener;
import unnamed.FabClickListener;
import unnamed.GridSpacingDecoration;
import unnamed.OnlyLyricsInterstitialAdListener;
import unnamed.SampleLyricsClickListener;
import unnamed.LyricsScrollListener;
import unnamed.NetworkUtils;
import androidx.appcompat.widget.PopupMenu;
import unnamed.PopupMenuListener;
import unnamed.RequestParam;
import unnamed.RetryClickListener;
import unnamed.SearchQueryListener;
import unnamed.ShareClickListener;
import unnamed.TitleComparator;

/**
 * Click, scroll, search, popup and ad callbacks are separate listener classes constructed with
 * this activity, and they reach its state through these public fields.
 */
public class OnlyLyricsListActivity extends BaseActivity {

    public RecyclerView recyclerView;
    public LyricsAdapter adapter;
    public StaggeredGridLayoutManager layoutManager;
    /**
     * Read in onCreate from the intent's "sampleObject" extra; its title fills the header and its
     * id is sent with the lyrics request.
     */
    public DramaMain drama;

    public LinearLayout loadingLayout, badNetworkLayout, noDataLayout;

    public InterstitialAd interstitialAd;
    public LinearLayout adContainer;
    public AdView bannerAdView;
    public AlertDialog adDialog;
    /**
     * Full fetched list: cleared at the start of each load and filled by doInBackground.
     * filterSounds reads it but never changes it.
     */
    public ArrayList<DramaSound> sounds = new ArrayList<>();
    /**
     * The adapter's backing list. It is filled from sounds after a successful load and replaced in
     * place by filterSounds, so the adapter keeps the same instance and only needs
     * notifyDataSetChanged.
     */
    public ArrayList<DramaSound> filteredSounds = new ArrayList<>();

    public boolean searchActive = false;

    public FloatingSearchView searchView;
    public FloatingActionButton fab;

    public TextView titleView;

    // Accessors used by SampleLyricsClickListener
    public static InterstitialAd getInterstitialAd(OnlyLyricsListActivity activity) {
        return activity.interstitialAd;
    }

    /**
     * Shows the ad dialog; its AdDialogDismisser then shows the interstitial.
     */
    public static void showInterstitialAd(OnlyLyricsListActivity activity) {
        activity.showAdDialog();
    }

    /**
     * Requires a DramaMain under "sampleObject", since its title is read at once. Both ads start
     * loading before the list. When offline, only the dialog is shown and no request is made. When
     * online, execute runs LoadLyricsTask's onPreExecute synchronously, so the loading layout is
     * already showing before the remaining listeners are attached.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_only_lyrics_list);

        setupBannerAd();

        loadInterstitialAd();

        drama = (DramaMain) getIntent().getSerializableExtra("sampleObject");

        loadingLayout = findViewById(R.id.layLoader);
        badNetworkLayout = findViewById(R.id.layBadNetwork);
        noDataLayout = findViewById(R.id.layNoData);

        searchView = findViewById(R.id.main_search);
        fab = findViewById(R.id.floatingActionButton);
        recyclerView = findViewById(R.id.recyclerView);
        // One span in vertical orientation, so items stack as a single-column list.
        layoutManager = new StaggeredGridLayoutManager(1, LinearLayout.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        titleView = findViewById(R.id.txtTitle);
        titleView.setText(drama.getTitle());
        titleView.setSelected(true);

        GridSpacingDecoration itemDecoration = new GridSpacingDecoration(2);
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.addOnScrollListener(new LyricsScrollListener(this, layoutManager));
        fab.setOnClickListener(new FabClickListener(this));


        if (!NetworkUtils.isNetworkAvailable(getApplicationContext())) {
            AlertDialog.AlertDialogBuilder builder = new AlertDialog.AlertDialogBuilder(this);
            builder.setTitle(getString(R.string.network_error));
            builder.setCancelable(false);
            builder.setMessage(getString(R.string.network_error_message));
            builder.setPositiveButton(getString(R.string.ok), new DialogOkListener(this));
            builder.create().show();
        } else {
            new LoadLyricsTask().execute();
        }

        badNetworkLayout.setOnClickListener(new RetryClickListener(this));
        searchView.setOnQueryChangeListener(new SearchQueryListener(this));
        findViewById(R.id.layBack).setOnClickListener(new BackClickListener(this));
        findViewById(R.id.layShare).setOnClickListener(new ShareClickListener(this));
    }

    /**
     * Two containers are involved: the adLayout field, whose visibility follows connectivity, and
     * the inner banner_container that receives the AdView. The local adContainer shadows the
     * field, so the field still refers to adLayout afterwards. When offline no AdView is created
     * and bannerAdView stays null, which onDestroy checks.
     */
    public final void setupBannerAd() {

        adContainer = findViewById(R.id.adLayout);

        if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
            adContainer.setVisibility(View.VISIBLE);
            bannerAdView = new AdView(this, getResources().getString(R.string.fb_banner_id), AdSize.BANNER_HEIGHT_50);

            LinearLayout adContainer = findViewById(R.id.banner_container);
            adContainer.addView(bannerAdView);

            bannerAdView.setAdListener(new BannerAdListener(this));
            bannerAdView.loadAd();
        } else {
            adContainer.setVisibility(View.GONE);
        }

    }

    /**
     * The dialog is kept in adDialog so the dismisser posted 1500 ms later can reach it. The
     * no-argument Handler binds to the calling thread's looper, so this must run on a looper
     * thread, normally the main one.
     */
    public final void showAdDialog() {
        AlertDialog.AlertDialogBuilder builder = new AlertDialog.AlertDialogBuilder(this);
        builder.setView(getLayoutInflater().inflate(R.layout.dialog_ad, null));
        adDialog = builder.create();
        adDialog.show();

        Handler handler = new Handler();
        handler.postDelayed(new AdDialogDismisser(this), 1500);
    }

    /**
     * Releases both ad objects; the banner is null when the screen started offline.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (bannerAdView != null) {
            bannerAdView.destroy();
        }

        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Anchors the options menu to the tapped view; item clicks go to PopupMenuListener, which is
     * given this activity.
     */
    public void onPopupButtonClick(View button) {
        PopupMenu popup = new PopupMenu(this, button);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.menu_option, popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenuListener(this));
        popup.show();
    }

    /**
     * Rebinds the rows when the screen returns. adapter stays null until a load has succeeded with
     * at least one song.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Destroys any previous interstitial before creating a new one, so a repeat call replaces the
     * ad rather than leaving the old object alive. The new ad starts loading at once.
     */
    public final void loadInterstitialAd() {
        if (interstitialAd != null) interstitialAd.destroy();
        interstitialAd = new InterstitialAd(this, getResources().getString(R.string.fb_interstitial_id));
        interstitialAd.setAdListener(new OnlyLyricsInterstitialAdListener(this));

        interstitialAd.loadAd();
    }

    /**
     * Works with any Context, because FLAG_ACTIVITY_NEW_TASK lets startActivity run from a
     * non-activity context. The market URI carries this app's own package name. If no app handles
     * it, the ActivityNotFoundException is caught and a toast is shown instead. When offline, only
     * a short toast appears.
     */
    public final void openPlayStore(Context mContext) {
        if (isNetworkAvailable(mContext)) {
            Uri uri = Uri.parse("market://details?id=" + mContext.getPackageName());
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            try {
                goToMarket.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(goToMarket);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(mContext, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(mContext, "Please Turn on Internet Connection.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * True only when an active network exists and is connected; getActiveNetworkInfo gives null
     * when none is active.
     */
    public boolean isNetworkAvailable(Context mContext) {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Case-insensitive substring match on title or artist. An empty query keeps every song, since
     * any string contains "". For example, "LOVE" keeps a song titled "Love Song" and one whose
     * artist is "Lovers". With no match, the no-data layout replaces the list and filteredSounds
     * keeps its previous contents. The adapter must already exist, which onPostExecute ensures
     * only after a non-empty successful load.
     */
    public final void filterSounds(String newText) {
        ArrayList<DramaSound> filteredList = new ArrayList<>();
        for (DramaSound item : sounds) {
            if (item.getTitle().toLowerCase().contains(newText.toLowerCase()) ||
                    item.getArtist().toLowerCase().contains(newText.toLowerCase())) {
                filteredList.add(item);
            }
        }

        if (filteredList.size() == 0) {
            noDataLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            noDataLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);

            filteredSounds.clear();
            filteredSounds.addAll(filteredList);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Holds filteredSounds by reference, so in-place changes by filterSounds show after
     * notifyDataSetChanged.
     */
    public class LyricsAdapter extends RecyclerView.Adapter<LyricsAdapter.LyricsViewHolder> {

        public Activity context;
        /**
         * Shadows the activity's sounds field; it is the list passed to the constructor, which is
         * filteredSounds.
         */
        public ArrayList<DramaSound> sounds;
        // The screen itself, for SampleLyricsClickListener's ad rule.
        public OnlyLyricsListActivity listActivity = OnlyLyricsListActivity.this;

        public LyricsAdapter(Activity context, ArrayList<DramaSound> sounds) {
            this.context = context;
            this.sounds = sounds;
        }

        public class LyricsViewHolder extends RecyclerView.ViewHolder {

            public LinearLayout mainLayout;
            public ImageView thumbnail;
            public TextView title, subtitle;

            public LyricsViewHolder(View view) {
                super(view);

                thumbnail = view.findViewById(R.id.imageView);
                title = view.findViewById(R.id.txtTitle);
                subtitle = view.findViewById(R.id.txtSubTitle);
                mainLayout = view.findViewById(R.id.mainLayout);
            }
        }

        @Override
        public LyricsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.adapter_only_lyrics, parent, false);

            return new LyricsViewHolder(itemView);
        }

        /**
         * Each bind attaches a new click listener carrying this adapter and position i. The title
         * is set selected, the state a TextView needs for marquee scrolling.
         */
        @Override
        public void onBindViewHolder(final LyricsViewHolder holder, final int i) {
            holder.subtitle.setText(sounds.get(i).getArtist());
            holder.title.setText(sounds.get(i).getTitle());
            holder.title.setSelected(true);

            holder.mainLayout.setOnClickListener(new SampleLyricsClickListener(this, i));
        }

        @Override
        public int getItemCount() {
            return sounds.size();
        }

    }

    /**
     * onPreExecute resets the views on the main thread. doInBackground does the network and JSON
     * work and returns the server's result code or an exception message. onPostExecute picks the
     * view to show from that string.
     */
    public class LoadLyricsTask extends AsyncTask<Void, Void, String> {

        /**
         * The server's "result" value; stays null if the request fails before it is read.
         */
        public String result = null;

        /**
         * Empties sounds and hides everything but the loading layout, including the search box, so
         * filtering is unavailable while loading.
         */
        @Override
        public void onPreExecute() {
            sounds.clear();

            loadingLayout.setVisibility(View.VISIBLE);
            badNetworkLayout.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.GONE);

            recyclerView.setVisibility(View.GONE);
            searchView.setVisibility(View.GONE);
            super.onPreExecute();
        }

        /**
         * Sends action CATEGORY_LYRICS and the drama id as form data. Only when result equals "1"
         * is "data" read; getString yields the array's text, which is re-parsed as a JSONArray.
         * Each entry becomes a DramaSound, with strings copied as they are, audio included.
         * Because "no" is converted with Integer.valueOf, a non-numeric "no" throws and fails the
         * whole load.
         */
        @Override
        public String doInBackground(Void... params) {
            try {
                ArrayList<RequestParam> paramList = new ArrayList<>();
                paramList.add(new RequestParam("action", ApiClient.CATEGORY_LYRICS));
                paramList.add(new RequestParam("cast", drama.getId()));

                ApiClient apiClient = new ApiClient();

                String jsonString = apiClient.postFormData(ApiClient.GET_DATA_URL, paramList);

                JSONObject jObj = new JSONObject(jsonString);

                result = jObj.getString("result");

                if (result.equals("1")) {

                    if (jObj.getString("data") != null) {

                        JSONArray jArray = new JSONArray(jObj.getString("data"));

                        for (int i = 0; i < jArray.length(); i++) {
                            JSONObject item = jArray.getJSONObject(i);

                            DramaSound sound = new DramaSound();
                            sound.setUid(item.getString("uid"));
                            sound.setId(item.getString("id"));
                            sound.setNo(Integer.valueOf(item.getString("no")));
                            sound.setTitle(item.getString("title"));
                            sound.setArtist(item.getString("artist"));
                            sound.setVideo(item.getString("video"));
                            sound.setKorean(item.getString("korean"));
                            sound.setRomanization(item.getString("romanization"));
                            sound.setEnglish(item.getString("english"));
                            sound.setAudio(item.getString("audio"));

                            sounds.add(sound);
                        }

                        // Sorting happens before onPostExecute copies into filteredSounds, so the
                        // list and every later filter keep this order.
                        Collections.sort(sounds, new TitleComparator(this));
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
                // The exception message stands in for the result code, so any parse or network
                // error takes the bad-network path, a null message too.
                return (e.getMessage());
            }

            return result;
        }

        /**
         * "1".equals tolerates a null result. Any other value, whether another server code or an
         * exception message, shows the bad-network layout. A successful but empty response shows
         * only the no-data layout. Otherwise the adapter is built over filteredSounds, wrapped in
         * AdapterWrapper2, and the list and search box are revealed.
         */
        @Override
        public void onPostExecute(String result) {

            loadingLayout.setVisibility(View.GONE);

            if ("1".equals(result)) {
                badNetworkLayout.setVisibility(View.GONE);

                if (sounds.size() == 0) {
                    noDataLayout.setVisibility(View.VISIBLE);
                } else {
                    noDataLayout.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    searchView.setVisibility(View.VISIBLE);

                    filteredSounds.addAll(sounds);
                    adapter = new LyricsAdapter(OnlyLyricsListActivity.this, filteredSounds);
                    AdapterWrapper2 adapterWrapper = AdapterWrapper2.Builder
                            .setAdapter(adapter).build();
                    recyclerView.setAdapter(adapterWrapper);
                }
            } else {
                badNetworkLayout.setVisibility(View.VISIBLE);
            }

            super.onPostExecute(result);
        }
    }
}
