/*
 * Lists a drama's OST songs in a two-column staggered grid, with a thumbnail and a favourite
 * toggle per song, and lets the search box narrow them by title. onCreate sets up ads and views,
 * then either shows a non-cancelable network dialog or runs LoadOstTask. That task posts the drama
 * id, parses the songs, builds each audio URL from the drama's cast value, sorts them and creates
 * the adapter. The adapter shows filteredSounds, which filterSounds rewrites in place from the
 * full sounds list. Favourite state comes from a FavoritesStore and is re-read on every bind.
 */
package com.torrabex.apps.k_pop_lyrics.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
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

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.AdapterWrapper2;
import unnamed.AlertDialog;
import unnamed.ApiClient;
import unnamed.BaseActivity;
import unnamed.FavoritesStore;
import unnamed.GridSpacingDecoration;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import androidx.core.content.ContextCompat;
import unnamed.NetworkUtils;
import androidx.appcompat.widget.PopupMenu;
import unnamed.OstAdDialogDismisser;
import unnamed.OstBackClickListener;
import unnamed.OstBannerAdListener;
import unnamed.OstDialogOkListener;
import unnamed.OstFabClickListener;
import unnamed.OstFavoriteClickListener;
import unnamed.OstInterstitialAdListener;
import unnamed.OstItemClickListener;
import unnamed.OstPopupMenuListener;
import unnamed.OstRetryClickListener;
import unnamed.SearchQueryListener2;
import unnamed.OstShareClickListener;
import unnamed.OstTitleComparator;
import unnamed.RequestParam;

/**
 * Its callbacks are separate listener classes constructed with this activity or its adapter, and
 * they work through these public fields.
 */
public class OstListActivity extends BaseActivity {

    public RecyclerView recyclerView;
    public OstAdapter adapter;
    /**
     * Read from the intent's "sampleObject" extra. Its title fills the header, its id goes into
     * the request, and its cast value is part of every image and audio URL.
     */
    public DramaMain drama;


    public LinearLayout loadingLayout, badNetworkLayout, noDataLayout;

    public InterstitialAd interstitialAd;
    public LinearLayout adContainer;
    public AdView bannerAdView;
    public AlertDialog adDialog;

    /**
     * Full fetched list: cleared when a load starts and filled in the background; filterSounds
     * only reads it.
     */
    public ArrayList<DramaSound> sounds = new ArrayList<>();
    /**
     * The list the adapter holds. It is filled after a successful load and replaced in place by
     * filterSounds, so the adapter's reference stays valid.
     */
    public ArrayList<DramaSound> filteredSounds = new ArrayList<>();

    public FloatingSearchView searchView;
    public StaggeredGridLayoutManager layoutManager;
    public FloatingActionButton fab;

    public TextView titleView;

    /**
     * Requires a DramaMain under "sampleObject", whose title is read immediately. Offline, the
     * dialog is shown and nothing is fetched. Online, execute runs LoadOstTask's onPreExecute
     * synchronously, before the listeners below are attached.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_ost_list);

        setupBannerAd();

        loadInterstitialAd();

        drama = (DramaMain) getIntent().getSerializableExtra("sampleObject");


        loadingLayout = findViewById(R.id.layLoader);
        badNetworkLayout = findViewById(R.id.layBadNetwork);
        noDataLayout = findViewById(R.id.layNoData);
        fab = findViewById(R.id.floatingActionButton);

        titleView = findViewById(R.id.txtTitle);
        titleView.setText(drama.getTitle());
        titleView.setSelected(true);

        searchView = findViewById(R.id.main_search);
        recyclerView = findViewById(R.id.recyclerView);
        // Two spans in vertical orientation give a two-column staggered grid.
        layoutManager = new StaggeredGridLayoutManager(2, LinearLayout.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        GridSpacingDecoration itemDecoration = new GridSpacingDecoration(2);
        recyclerView.addItemDecoration(itemDecoration);


        if (!NetworkUtils.isNetworkAvailable(getApplicationContext())) {
            AlertDialog.AlertDialogBuilder builder = new AlertDialog.AlertDialogBuilder(this);
            builder.setTitle(getString(R.string.network_error));
            builder.setCancelable(false);
            builder.setMessage(getString(R.string.network_error_message));
            builder.setPositiveButton(getString(R.string.ok), new OstDialogOkListener(this));
            builder.create().show();
        } else {
            new LoadOstTask().execute();
        }

        badNetworkLayout.setOnClickListener(new OstRetryClickListener(this));
        searchView.setOnQueryChangeListener(new SearchQueryListener2(this));
        findViewById(R.id.layBack).setOnClickListener(new OstBackClickListener(this));
        findViewById(R.id.layShare).setOnClickListener(new OstShareClickListener(this));
        fab.setOnClickListener(new OstFabClickListener(this));
    }

    /**
     * adLayout's visibility follows connectivity. The AdView goes into the inner banner_container
     * through a local variable that shadows the adContainer field. Offline, bannerAdView stays
     * null.
     */
    public final void setupBannerAd() {

        adContainer = findViewById(R.id.adLayout);

        if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
            adContainer.setVisibility(View.VISIBLE);
            bannerAdView = new AdView(this, getResources().getString(R.string.fb_banner_id), AdSize.BANNER_HEIGHT_50);

            LinearLayout adContainer = findViewById(R.id.banner_container);
            adContainer.addView(bannerAdView);

            bannerAdView.setAdListener(new OstBannerAdListener(this));
            bannerAdView.loadAd();
        } else {
            adContainer.setVisibility(View.GONE);
        }
    }

    /**
     * adDialog is stored so the dismisser run 1500 ms later can reach it. The Handler uses the
     * calling thread's looper, so this must run on a looper thread such as the main one.
     */
    public final void showAdDialog() {
        AlertDialog.AlertDialogBuilder builder = new AlertDialog.AlertDialogBuilder(this);
        builder.setView(getLayoutInflater().inflate(R.layout.dialog_ad, null));
        adDialog = builder.create();
        adDialog.show();

        Handler handler = new Handler();
        handler.postDelayed(new OstAdDialogDismisser(this), 1500);
    }

    /**
     * The banner is null when the screen started offline, hence the checks.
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
     * Anchors the options menu to the tapped view and hands item clicks to OstPopupMenuListener.
     */
    public void onPopupButtonClick(View button) {
        PopupMenu popup = new PopupMenu(this, button);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.menu_option, popup.getMenu());
        popup.setOnMenuItemClickListener(new OstPopupMenuListener(this));
        popup.show();
    }

    /**
     * Rebinding re-reads each row's favourite state from the store, so the tints follow changes
     * made while the screen was away. adapter is null until a non-empty load succeeds.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Destroys any earlier interstitial before creating and loading a fresh one, so repeated calls
     * replace the ad.
     */
    public final void loadInterstitialAd() {
        if (interstitialAd != null) interstitialAd.destroy();
        interstitialAd = new InterstitialAd(this, getResources().getString(R.string.fb_interstitial_id));
        interstitialAd.setAdListener(new OstInterstitialAdListener(this));

        interstitialAd.loadAd();
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets a non-activity context start the store page. The URI uses this
     * app's package name, and a missing handler is caught and shown as a toast.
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
     * Matches titles only, case-insensitively; artists are ignored here. For example, "night"
     * keeps "Starry Night" but not a song whose artist alone contains it. An empty query keeps all
     * songs. With no match, filteredSounds is left as it was and the no-data layout is shown.
     * Needs the adapter, which exists only after a non-empty successful load.
     */
    public final void filterSounds(String newText) {
        ArrayList<DramaSound> filteredList = new ArrayList<>();
        for (DramaSound item : sounds) {
            if (item.getTitle().toLowerCase().contains(newText.toLowerCase())) {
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
     * The search box's entry point (SearchQueryListener2): filters the list by the typed query.
     */
    public static void applySearchQuery(OstListActivity activity, String query) {
        activity.filterSounds(query);
    }

    /**
     * True only for a non-null active network that is connected.
     */
    public boolean isNetworkAvailable(Context mContext) {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return (activeNetworkInfo != null) && activeNetworkInfo.isConnected();
    }


    /**
     * Shares one FavoritesStore across all rows and builds each thumbnail URL from the drama's
     * cast value and the song's number.
     */
    public class OstAdapter extends RecyclerView.Adapter<OstAdapter.OstViewHolder> {

        /**
         * imageUrl is scratch space overwritten on every bind.
         */
        public String imageBaseUrl = "", imageUrl = "";
        public Activity context;
        public ArrayList<DramaSound> sounds;

        public FavoritesStore favoritesStore;

        /**
         * Holds the given list by reference, which is filteredSounds. IMAGE_URL is copied once
         * here.
         */
        public OstAdapter(Activity context, ArrayList<DramaSound> sounds) {
            this.context = context;
            this.sounds = sounds;

            favoritesStore = new FavoritesStore(this.context);

            imageBaseUrl = ApiClient.IMAGE_URL;
        }

        public class OstViewHolder extends RecyclerView.ViewHolder {

            public LinearLayout mainLayout;
            public ImageView favoriteIcon;
            public ImageView thumbnail;
            public TextView title, subtitle;

            public OstViewHolder(View view) {
                super(view);

                favoriteIcon = view.findViewById(R.id.imageViewFav);
                thumbnail = view.findViewById(R.id.imageView);
                title = view.findViewById(R.id.txtTitle);
                subtitle = view.findViewById(R.id.txtSubTitle);
                mainLayout = view.findViewById(R.id.mainLayout);
            }
        }

        @Override
        public OstViewHolder onCreateViewHolder(ViewGroup parent, int i) {
            View itemView = LayoutInflater.from(context)
                    .inflate(R.layout.adapter_ost, parent, false);

            return new OstViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final OstViewHolder holder, final int i) {

            // Nothing is inserted between the parts. For cast value C and song number 12, the URL
            // is IMAGE_URL + C + "12.jpg", so any separator must already be part of the values.
            imageUrl = imageBaseUrl + drama.getCast() + sounds.get(i).getNo() + ".jpg";

            // The Glide builder is given center-crop options and a thumbnail request for the
            // bundled placeholder drawable, then pointed at the row's ImageView.
            RequestBuilder<Drawable> glideRequest = Glide.with(context).load(imageUrl);
            glideRequest.apply(new RequestOptions().centerCrop());
            glideRequest.thumbnail(Glide.with(context).load(R.drawable.placeholder));

            glideRequest.into(holder.thumbnail);
            holder.subtitle.setText(sounds.get(i).getArtist());
            holder.title.setText(sounds.get(i).getTitle());
            holder.title.setSelected(true);

            // Both branches set a color filter, so a recycled view never keeps the previous row's
            // tint.
            if (favoritesStore.isFavorite(sounds.get(i))) {
                holder.favoriteIcon.setColorFilter(ContextCompat.getColor(context, R.color.colorAccent));
            } else {
                holder.favoriteIcon.setColorFilter(Color.WHITE);
            }

            // New listeners are attached on every bind with the current position; the favourite
            // listener also gets the holder, whose icon it can reach.
            holder.mainLayout.setOnClickListener(new OstItemClickListener(this, i));
            holder.favoriteIcon.setOnClickListener(new OstFavoriteClickListener(this, i, holder));
        }

        @Override
        public int getItemCount() {
            return sounds.size();
        }
    }

    /**
     * onPreExecute resets the views, doInBackground fetches and parses on a worker thread, and
     * onPostExecute chooses the layout from the returned string.
     */
    public class LoadOstTask extends AsyncTask<Void, Void, String> {

        /**
         * The server's "result" code; null if the request fails before it is read.
         */
        public String result = null;

        /**
         * Empties sounds and hides the list and search box while the loading layout shows.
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
         * Posts action CATEGORY_OST_DRAMA with the drama id. "data" is parsed only when result
         * equals "1"; getString returns the array's text, which is parsed again as a JSONArray. A
         * non-numeric "no" makes Integer.valueOf throw, which fails the whole load.
         */
        @Override
        public String doInBackground(Void... params) {
            try {
                ArrayList<RequestParam> paramList = new ArrayList<>();
                paramList.add(new RequestParam("action", ApiClient.CATEGORY_OST_DRAMA));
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
                            // Unlike the other fields, audio is stored as a full URL. For cast
                            // value C and audio "a1", it becomes AUDIO_URL + C + File.separator +
                            // "a1.mp3", where the separator is "/" on Android.
                            sound.setAudio(ApiClient.AUDIO_URL + drama.getCast() + File.separator +
                                    item.getString("audio") + ".mp3");

                            sounds.add(sound);
                        }

                        // Sorted before the copy into filteredSounds, so the grid and every later
                        // filter keep this order.
                        Collections.sort(sounds, new OstTitleComparator(this));
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
                // The exception message replaces the result code; a null one also takes the
                // bad-network path in onPostExecute.
                return (e.getMessage());
            }

            return result;
        }

        /**
         * A null or non-"1" result, including an exception message, shows the bad-network layout.
         * A successful empty response shows only the no-data layout. Otherwise filteredSounds is
         * filled, the adapter is built over it and wrapped in AdapterWrapper2, and the grid and
         * search box appear.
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
                    adapter = new OstAdapter(OstListActivity.this, filteredSounds);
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
