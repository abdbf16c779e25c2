/*
 * Shows drama OST tracks from the server in a two-column staggered grid, with search, favorites,
 * sharing and Facebook ads. onCreate sets up the ads and views, then either shows a network-error
 * dialog or starts LoadSoundsTask. That task refills `sounds` in the background and, back on the
 * UI thread, copies it into `filteredSounds`, the list the SoundAdapter actually holds.
 * filterSounds rebuilds `filteredSounds` from `sounds` in place so the same adapter can simply be
 * notified. The listener classes are handed this activity and work through its public fields and
 * methods, such as adDialog, soundAdapter and loadInterstitialAd.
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
import com.torrabex.apps.k_pop_lyrics.model.DramaSound;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.AlertDialog;
import unnamed.BaseActivity;
import unnamed.AdapterWrapper2;
import unnamed.ApiClient;
import unnamed.BannerAdListener2;
import unnamed.BackClickListener2;
import androidx.core.content.ContextCompat;
import unnamed.DialogDismissRunnable;
import unnamed.FabClickListener2;
import unnamed.FavoritesStore;
import unnamed.GridSpacingDecoration;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import unnamed.MoreOstInterstitialAdListener;
import unnamed.NetworkErrorClickListener;
import unnamed.NetworkUtils;
import androidx.appcompat.widget.PopupMenu;
import unnamed.PopupMenuItemListener;
import unnamed.RequestParam;
import unnamed.RetryClickListener2;
import unnamed.SearchQueryListener;
import unnamed.ShareClickListener2;
import unnamed.SoundClickListener;
import unnamed.FavoriteClickListener;

public class MoreOstActivity extends BaseActivity {

    //ad
    public InterstitialAd interstitialAd;
    public LinearLayout adLayout;
    public AdView bannerAd;

    //ui
    public LinearLayout loaderLayout, badNetworkLayout, noDataLayout;
    public FloatingSearchView searchView;
    public FloatingActionButton floatingButton;
    public TextView titleText;
    /**
     * Assigned by showAdDialog; the DialogDismissRunnable scheduled there 1500 ms later is given
     * this activity, so it can reach the dialog through this field.
     */
    public AlertDialog adDialog;


    //recycler view
    public RecyclerView recyclerView;
    /**
     * Stays null until LoadSoundsTask shows a non-empty list; onResume checks for null before
     * notifying it.
     */
    public SoundAdapter soundAdapter;
    public StaggeredGridLayoutManager layoutManager;
    /**
     * Full result list in shuffled order; filterSounds always searches this list, never the
     * filtered one.
     */
    public ArrayList<DramaSound> sounds = new ArrayList<>();
    /**
     * The very list object handed to SoundAdapter, so it must be changed in place with
     * clear/addAll rather than replaced, or the adapter would keep showing the old list.
     */
    public ArrayList<DramaSound> filteredSounds = new ArrayList<>();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_ost);

        // Must run after setContentView, because loadBannerAd looks up adLayout and
        // banner_container in the inflated layout.
        loadBannerAd();
        loadInterstitialAd();

        loaderLayout = findViewById(R.id.layLoader);
        badNetworkLayout = findViewById(R.id.layBadNetwork);
        noDataLayout = findViewById(R.id.layNoData);

        searchView = findViewById(R.id.main_search);
        floatingButton = findViewById(R.id.floatingActionButton);

        titleText = findViewById(R.id.txtTitle);
        recyclerView = findViewById(R.id.recyclerView);

        // Two columns, scrolling vertically; staggered so rows of different heights pack without
        // gaps.
        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);

        recyclerView.setLayoutManager(layoutManager);
        GridSpacingDecoration itemDecoration = new GridSpacingDecoration(2);
        recyclerView.addItemDecoration(itemDecoration);

        // When offline, no load is started and the grid stays empty; the dialog cannot be
        // cancelled, so it closes only through its single button handled by
        // NetworkErrorClickListener.
        if (!NetworkUtils.isConnected(getApplicationContext())) {
            AlertDialog.AlertDialogBuilder alertDialogBuilder = new AlertDialog.AlertDialogBuilder(this);
            alertDialogBuilder.setTitle(getString(R.string.network_error)).setCancelable(false).setMessage(getString(R.string.network_error_message)).setNegativeButton(getString(R.string.ok), new NetworkErrorClickListener(this));
            alertDialogBuilder.create().show();
        } else {
            new LoadSoundsTask().execute();
        }

        // These listeners are attached on both branches above, so the back, share and retry
        // controls work even when the first load was skipped.
        searchView.setOnQueryChangeListener(new SearchQueryListener(MoreOstActivity.this));
        findViewById(R.id.layBack).setOnClickListener(new BackClickListener2(MoreOstActivity.this));
        findViewById(R.id.layShare).setOnClickListener(new ShareClickListener2(MoreOstActivity.this));
        floatingButton.setOnClickListener(new FabClickListener2(MoreOstActivity.this));
        badNetworkLayout.setOnClickListener(new RetryClickListener2(MoreOstActivity.this));
    }

    /**
     * Builds a new PopupMenu anchored to the tapped view on every call; item clicks are handed to
     * PopupMenuItemListener with this activity.
     */
    public void onPopupButtonClick(View button) {
        PopupMenu popup = new PopupMenu(this, button);
        popup.getMenuInflater().inflate(R.menu.menu_option, popup.getMenu());

        popup.setOnMenuItemClickListener(new PopupMenuItemListener(MoreOstActivity.this));
        popup.show();
    }

    public class SoundAdapter extends RecyclerView.Adapter<SoundAdapter.SoundViewHolder> {

        public Activity activity;
        public ArrayList<DramaSound> sounds;
        public FavoritesStore favoriteStore;
        /**
         * baseUrl is filled once in the constructor; imageUrl is only scratch space reused by each
         * bind.
         */
        public String baseUrl = "", imageUrl = "";
        /** The screen that owns this adapter; the after-ad listener reaches it through here. */
        public MoreOstActivity moreOstActivity = MoreOstActivity.this;

        /**
         * Receives filteredSounds from onPostExecute, so later edits to that list by filterSounds
         * show up here after a notify.
         */
        public SoundAdapter(Activity activity, ArrayList<DramaSound> sounds) {
            this.activity = activity;
            this.sounds = sounds;
            // One FavoritesStore per adapter, queried on every bind to tint the heart.
            favoriteStore = new FavoritesStore(this.activity);
            baseUrl = ApiClient.IMAGE_URL;
        }


        @Override
        public void onBindViewHolder(SoundViewHolder holder, int position) {
            // The cover URL is built from the item number, for example no 12 gives IMAGE_BASE_URL
            // + SPECIAL_OST_PREFIX + "12.jpg". The field is overwritten on every bind, so it only
            // holds the last bound row.
            imageUrl = baseUrl + ApiClient.SPECIAL_OST_PREFIX + sounds.get(position).getNo() + ".jpg";
            // Glide.with(activity) ties the request to the activity's lifecycle; the placeholder
            // drawable is loaded as a thumbnail so something shows while the cover downloads.
            RequestBuilder<Drawable> imageRequest = Glide.with(activity).load(imageUrl);

            RequestOptions options = new RequestOptions();
            imageRequest.apply(options.centerCrop());
            imageRequest.thumbnail(Glide.with(activity).load(R.drawable.placeholder));
            imageRequest.into(holder.coverImage);


            holder.artistText.setText(sounds.get(position).getArtist());
            holder.titleText.setText(sounds.get(position).getTitle());
            // setSelected(true) lets the title scroll if the layout gives it marquee ellipsizing.
            holder.titleText.setSelected(true);


            // The tint is read from the store at bind time, which is why onResume rebinds all
            // rows: favorites changed on another screen then show with the right colour.
            if (favoriteStore.containsSound(sounds.get(position))) {
                holder.favoriteButton.setColorFilter(ContextCompat.getColor(activity, R.color.colorAccent));
            } else {
                holder.favoriteButton.setColorFilter(Color.WHITE);
            }

            // Both listeners capture the adapter position at bind time, together with this adapter
            // so they can reach its list and store.
            holder.rootLayout.setOnClickListener(new SoundClickListener(this, position));
            holder.favoriteButton.setOnClickListener(new FavoriteClickListener(this, position, holder));
        }

        @Override
        public SoundViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView attaches the row itself; the parent is
            // passed only so layout params are resolved.
            View v = LayoutInflater.from(activity).inflate(R.layout.adapter_ost, parent, false);
            return new SoundViewHolder(v);
        }

        @Override
        public int getItemCount() {
            return sounds.size();
        }


        public class SoundViewHolder extends RecyclerView.ViewHolder {
            public ImageView coverImage, favoriteButton;
            public TextView titleText, artistText;
            public LinearLayout rootLayout;


            public SoundViewHolder(View itemView) {
                super(itemView);
                favoriteButton = itemView.findViewById(R.id.imageViewFav);
                coverImage = itemView.findViewById(R.id.imageView);
                titleText = itemView.findViewById(R.id.txtTitle);
                artistText = itemView.findViewById(R.id.txtSubTitle);
                rootLayout = itemView.findViewById(R.id.mainLayout);
            }
        }
    }


    /**
     * Loads the OST list: onPreExecute resets the views, doInBackground fetches and parses,
     * onPostExecute picks which layout to show from the returned string.
     */
    public class LoadSoundsTask extends AsyncTask<Void, Void, String> {
        /**
         * Stays null if the request throws before the "result" key is read.
         */
        public String result = null;

        @Override
        public void onPreExecute() {
            // Runs on the UI thread before the background work, so the old items are gone before
            // the refill starts; only the loader is left visible.
            sounds.clear();
            loaderLayout.setVisibility(View.VISIBLE);
            badNetworkLayout.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            searchView.setVisibility(View.GONE);
            super.onPreExecute();
        }


        @Override
        public String doInBackground(Void... params) {

            try {
                // Form POST asking for the OST drama category, with "cast" sent as "0".
                ArrayList<RequestParam> nameValuePairs = new ArrayList<>();
                nameValuePairs.add(new RequestParam("action", ApiClient.CATEGORY_OST_DRAMA));
                nameValuePairs.add(new RequestParam("cast", "0"));

                ApiClient api = new ApiClient();
                String json = api.postFormData(ApiClient.GET_DATA_URL, nameValuePairs);

                JSONObject object = new JSONObject(json);
                // getString throws JSONException if the key is missing; the catch below turns that
                // into an error-message return.
                result = object.getString("result");

                // Only "1" leads to parsing; any other value is returned unchanged and
                // onPostExecute shows the bad-network layout.
                if (result.equals("1")) {
                    String data = object.getString("data");
                    if (data != null) {
                        JSONArray jsonArray = new JSONArray(object.getString("data"));
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject c = jsonArray.getJSONObject(i);
                            DramaSound sound = new DramaSound();
                            sound.setUid(c.getString("uid"));
                            sound.setId(c.getString("id"));
                            // "no" arrives as a string and is parsed here; a non-numeric value
                            // throws NumberFormatException, the whole load is reported as failed,
                            // and items added before it remain in sounds.
                            sound.setNo(Integer.valueOf(c.getString("no")));
                            sound.setTitle(c.getString("title"));

                            sound.setArtist(c.getString("artist"));
                            sound.setVideo(c.getString("video"));

                            sound.setKorean(c.getString("korean"));
                            sound.setRomanization(c.getString("romanization"));
                            sound.setEnglish(c.getString("english"));
                            // The audio URL is built as AUDIO_URL + SPECIAL_OST_PREFIX + "/" + audio +
                            // ".mp3". File.separator is "/" on Android.
                            sound.setAudio(ApiClient.AUDIO_URL + ApiClient.SPECIAL_OST_PREFIX + File.separator + c.getString("audio") + ".mp3");

                            // sounds is written here off the UI thread; the UI reads it only in
                            // onPostExecute, after the background work has finished.
                            sounds.add(sound);
                        }
                        // The order is shuffled on each load, so the grid order changes every time
                        // the screen opens.
                        Collections.shuffle(sounds);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // The exception message (possibly null) is returned instead of "1", so
                // onPostExecute takes its failure branch.
                return e.getMessage();
            }
            return result;
        }

        @Override
        public void onPostExecute(String result) {
            loaderLayout.setVisibility(View.GONE);
            // "1".equals(...) also copes with a null result.
            if ("1".equals(result)) {
                badNetworkLayout.setVisibility(View.GONE);
                // A successful response with an empty data array shows the no-data layout instead
                // of the error one.
                if (sounds.size() == 0) {
                    noDataLayout.setVisibility(View.VISIBLE);
                } else {
                    noDataLayout.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    searchView.setVisibility(View.VISIBLE);

                    // The adapter gets a copy of the full list, so filtering can later shrink
                    // filteredSounds while sounds keeps everything.
                    filteredSounds.addAll(sounds);
                    soundAdapter = new SoundAdapter(MoreOstActivity.this, filteredSounds);

                    // The RecyclerView is given the wrapper, while filterSounds and onResume
                    // notify soundAdapter itself.
                    AdapterWrapper2 adapterWrapper = AdapterWrapper2.Builder.setAdapter(soundAdapter).build();
                    recyclerView.setAdapter(adapterWrapper);
                }
            } else {
                badNetworkLayout.setVisibility(View.VISIBLE);
            }
            super.onPostExecute(result);
        }
    }

    /**
     * Returns false when there is no active network, and also when one exists but is not
     * connected.
     */
    public boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        return ni != null && ni.isConnected();
    }

    //filtering the search result
    public final void filterSounds(String text) {
        // Matching is a case-insensitive substring test on title or artist; for example "love"
        // matches the title "Lovely Day". An empty query matches every item, because contains("")
        // is true.
        ArrayList<DramaSound> _filteredSounds = new ArrayList<>();
        for (DramaSound name : sounds) {
            if (name.getTitle().toLowerCase().contains(text.toLowerCase()) || name.getArtist().toLowerCase().contains(text.toLowerCase())) {
                _filteredSounds.add(name);
            }
        }

        // With no matches, filteredSounds keeps its previous items and is only hidden behind the
        // no-data layout.
        if (_filteredSounds.size() == 0) {
            noDataLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            noDataLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);

            //adding filtered result to original adapter's list
            filteredSounds.clear();
            filteredSounds.addAll(_filteredSounds);
            soundAdapter.notifyDataSetChanged();
        }
    }

    //load ad section
    public final void showAdDialog() {
        AlertDialog.AlertDialogBuilder alertBuilder = new AlertDialog.AlertDialogBuilder(this);
        // The custom dialog_ad layout is inflated with a null parent because the dialog supplies
        // its own container.
        View view = getLayoutInflater().inflate(R.layout.dialog_ad, null);
        alertBuilder.setView(view);
        adDialog = alertBuilder.create();
        adDialog.show();

        // A Handler created here is bound to the UI thread's looper, so the runnable runs on that
        // thread after 1500 ms.
        new Handler().postDelayed(new DialogDismissRunnable(MoreOstActivity.this), 1500);
    }

    /**
     * Loads a new interstitial for the screen; InterstitialDismissListener calls it after an ad
     * closes, since a shown interstitial is used up.
     */
    public static void loadInterstitialOf(MoreOstActivity activity) {
        activity.loadInterstitialAd();
    }

    public final void loadInterstitialAd() {
        // Any previous interstitial is destroyed before the field is replaced, so only one stays
        // alive.
        if (interstitialAd != null) interstitialAd.destroy();
        interstitialAd = new InterstitialAd(MoreOstActivity.this, getResources().getString(R.string.fb_interstitial_id));
        interstitialAd.setAdListener(new MoreOstInterstitialAdListener(MoreOstActivity.this));
        interstitialAd.loadAd();
    }

    public final void loadBannerAd() {
        adLayout = findViewById(R.id.adLayout);

        // The banner is created only when online; otherwise the ad area is hidden and bannerAd
        // stays null, which onDestroy checks for.
        if (NetworkUtils.isConnected(getApplicationContext())) {
            adLayout.setVisibility(View.VISIBLE);
            bannerAd = new AdView(MoreOstActivity.this, getResources().getString(R.string.fb_banner_id), AdSize.BANNER_HEIGHT_50);
            LinearLayout adContainer = findViewById(R.id.banner_container);
            adContainer.addView(bannerAd);
            bannerAd.setAdListener(new BannerAdListener2(MoreOstActivity.this));
            bannerAd.loadAd();
        } else {
            adLayout.setVisibility(View.GONE);
        }
    }


    public final void openPlayStore(Context context) {
        if (isNetworkConnected(context)) {
            final Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
            final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            try {
                // FLAG_ACTIVITY_NEW_TASK is required when the given context is not an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } catch (ActivityNotFoundException anfe) {
                Toast.makeText(context, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(context, "Please Turn on Internet Connection.", Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebinding every row refreshes the favorite tints, which may have changed while the
        // screen was paused.
        if (soundAdapter != null) {
            soundAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both ad objects are released here; either may be null if it was never created.
        if (bannerAd != null) {
            bannerAd.destroy();
        }
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
    }
}
