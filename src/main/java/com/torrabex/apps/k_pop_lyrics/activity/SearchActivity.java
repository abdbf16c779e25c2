/*
 * Shows a searchable two-column grid of drama entries fetched from the server and opens the tapped
 * one in OstListActivity, with banner and interstitial ads around it. onCreate builds the views
 * and, when online, runs SearchTask, which fills dramaList in shuffled order and then copies it
 * into filteredList, the list the adapter displays. filterByQuery later rewrites filteredList in
 * place from dramaList, so both lists are state shared by the task, the filter and the adapter.
 * Opening an entry goes through showInterstitialThenOpen, which may show an interstitial first and
 * then uses the position field to pick the entry from filteredList.
 */
package com.torrabex.apps.k_pop_lyrics.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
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
import com.google.gson.Gson;
import com.torrabex.apps.k_pop_lyrics.R;
import com.torrabex.apps.k_pop_lyrics.model.DramaMain;
import com.torrabex.apps.k_pop_lyrics.model.Post_Main;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONObject;

import unnamed.AdapterWrapper;
import unnamed.AlertDialog;
import unnamed.AdCounter;
import unnamed.ApiClient;
import unnamed.BackClickListener;
import unnamed.BannerAdListener;
import unnamed.BaseActivity;
import unnamed.DelayedDialogDismiss;
import com.google.gson.reflect.TypeToken;
import unnamed.FabClickListener;
import unnamed.GridSpacingDecoration;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import unnamed.InterstitialListener;
import unnamed.InterstitialShowListener;
import unnamed.ItemClickListener;
import unnamed.NativeAdAdapter;
import unnamed.NetworkUtils;
import unnamed.NoNetworkOkListener;
import unnamed.OptionsMenuItemListener;
import androidx.appcompat.widget.PopupMenu;
import unnamed.QueryChangeListener;
import unnamed.RequestParam;
import unnamed.RetryClickListener;
import unnamed.ScrollLoadListener;
import unnamed.ShareClickListener;

public class SearchActivity extends BaseActivity {

    public LinearLayout adLayout;
    public AdView adView;
    public LinearLayout loaderLayout, badNetworkLayout, noDataLayout;
    public InterstitialAd interstitialAd;
    public RecyclerView recyclerView;
    public StaggeredGridLayoutManager layoutManager;
    public FloatingSearchView searchView;
    public SearchAdapter adapter;
    public FloatingActionButton fab;
    /**
     * Index into filteredList that openOstList reads; it must point at a valid entry of the
     * current filtered list before that call, or get throws IndexOutOfBoundsException.
     */
    public int position = 0;
    /**
     * Holds the ad-wait dialog created in showAdDialog, so code holding this activity, such as the
     * runnable posted there, can reach it after creation.
     */
    public AlertDialog dialog;
    public boolean adShownFlag = false;
    /**
     * Full result of the last load; filterByQuery always searches this list and not filteredList,
     * so narrowing a query and then widening it again brings earlier matches back.
     */
    public ArrayList<DramaMain> dramaList = new ArrayList<>();
    /**
     * This is the very list object handed to SearchAdapter, so changes made to it in place reach
     * the grid after notifyDataSetChanged; assigning a new list here would leave the adapter on
     * the old one.
     */
    public ArrayList<DramaMain> filteredList = new ArrayList<>();

    // ─── LIFECYCLE ────────────────────────────────────────────────────────────

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        setupBannerAd();
        setupInterstitialAd();

        loaderLayout   = findViewById(R.id.layLoader);
        badNetworkLayout = findViewById(R.id.layBadNetwork);
        noDataLayout   = findViewById(R.id.layNoData);
        searchView     = findViewById(R.id.main_search);
        fab            = findViewById(R.id.floatingActionButton);
        fab.hide();

        recyclerView = findViewById(R.id.recyclerView);
        // Two columns.
        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new GridSpacingDecoration(2));
        searchView.setOnQueryChangeListener(new QueryChangeListener(this));
        recyclerView.addOnScrollListener(new ScrollLoadListener(this, layoutManager));

        findViewById(R.id.layBack).setOnClickListener(new BackClickListener(this));
        findViewById(R.id.layShare).setOnClickListener(new ShareClickListener(this));
        fab.setOnClickListener(new FabClickListener(this));

        // Offline at start, a dialog is shown instead of loading, so no request is sent and both
        // lists stay empty until a SearchTask is started from elsewhere.
        if (!NetworkUtils.isNetworkAvailable(getApplicationContext())) {
            AlertDialog.AlertDialogBuilder builder = new AlertDialog.AlertDialogBuilder(this);
            builder.setTitle(getString(R.string.network_error));
            builder.setCancelable(false);
            builder.setMessage(getString(R.string.network_error_message));
            builder.setNegativeButton(getString(R.string.ok), new NoNetworkOkListener(this));
            builder.create().show();
        } else {
            new SearchTask().execute();
        }

        // The bad-network panel also takes the retry click; it only becomes visible when
        // SearchTask ends without a "1" status.
        badNetworkLayout.setOnClickListener(new RetryClickListener(this));
    }

    @Override public void onDestroy() {
        // adView is created only when setupBannerAd found a network, so it can be null here.
        if (adView != null) adView.destroy();
        if (interstitialAd != null) interstitialAd.destroy();
        super.onDestroy();
    }

    @Override public void onPause()  { super.onPause(); }
    @Override public void onResume() { super.onResume(); }

    public void onPopupButtonClick(View view) {
        PopupMenu popupMenu = new PopupMenu(this, view);
        popupMenu.getMenuInflater().inflate(R.menu.menu_option, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new OptionsMenuItemListener(this));
        popupMenu.show();
    }

    // ─── AD SETUP ─────────────────────────────────────────────────────────────

    public final void setupBannerAd() {
        adLayout = findViewById(R.id.adLayout);
        // Offline, the banner is never built and its whole layout is set to GONE, leaving adView
        // null.
        if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
            adLayout.setVisibility(View.VISIBLE);
            adView = new AdView(this, getResources().getString(R.string.fb_banner_id),
                    AdSize.BANNER_HEIGHT_50);
            LinearLayout adContainer = findViewById(R.id.banner_container);
            adContainer.addView(adView);
            adView.setAdListener(new BannerAdListener(this));
            adView.loadAd();
        } else {
            adLayout.setVisibility(View.GONE);
        }
    }

    public final void setupInterstitialAd() {
        // Destroying the previous instance first lets this method be called again to load a fresh
        // ad without leaving the old one alive.
        if (interstitialAd != null) interstitialAd.destroy();
        interstitialAd = new InterstitialAd(this,
                getResources().getString(R.string.fb_interstitial_id));
        interstitialAd.setAdListener(new InterstitialListener(this));
        interstitialAd.loadAd();
    }

    // ─── INTERSTITIAL AD ──────────────────────────────────────────────────────

    public void showInterstitialThenOpen() {
        // The interstitial is only offered on every third navigation
        int count = AdCounter.getCount(getApplicationContext());
        // Example: counts 0 and 3 offer the ad, while counts 1, 2 and 4 open the list at once; a
        // due count also opens the list directly when the ad has not finished loading.
        if (count % 3 == 0) {
            if (interstitialAd.isAdLoaded()) {
                showAdDialog();
                // The listener is replaced only once the dialog is up, swapping out the loading
                // listener set in setupInterstitialAd for this showing.
                interstitialAd.setAdListener(new InterstitialShowListener(this));
            } else {
                openOstList();
            }
        } else {
            openOstList();
        }
        // Incremented on every path, including the one where the ad was due but not loaded, so a
        // missed ad slot is not retried on the next tap.
        AdCounter.increment(getApplicationContext());
    }

    public final void showAdDialog() {
        AlertDialog.AlertDialogBuilder builder = new AlertDialog.AlertDialogBuilder(this);
        builder.setView(getLayoutInflater().inflate(R.layout.dialog_ad, null));
        dialog = builder.create();
        dialog.show();
        // The dialog_ad layout stays on screen for 1500 ms before DelayedDialogDismiss runs,
        // posted through a Handler on the current thread's looper.
        new Handler().postDelayed(new DelayedDialogDismiss(this), 1500);
    }

    public final void openOstList() {
        Intent intent = new Intent(getApplicationContext(), OstListActivity.class);
        // The chosen DramaMain travels as the "sampleObject" extra, so DramaMain must be
        // Serializable or Parcelable for putExtra to accept it.
        intent.putExtra("sampleObject", filteredList.get(position));
        startActivity(intent);
    }

    // ─── SEARCH FILTER ────────────────────────────────────────────────────────

    public final void filterByQuery(String query) {
        ArrayList<DramaMain> matched = new ArrayList<>();
        for (DramaMain item : dramaList) {
            // Case-insensitive substring match, so an empty query matches every title; e.g. query
            // "LO" matches a title "Hello" because "hello" contains "lo".
            if (item.getTitle().toLowerCase().contains(query.toLowerCase())) {
                matched.add(item);
            }
        }
        // With no match the grid is hidden but filteredList keeps its previous contents, so the
        // adapter still holds the last non-empty result.
        if (matched.size() == 0) {
            noDataLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            noDataLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            // Clearing and refilling the same list object keeps the adapter bound to it;
            // notifyDataSetChanged is needed because the change happens outside the adapter.
            // adapter is only assigned after a successful SearchTask, which this branch relies on.
            filteredList.clear();
            filteredList.addAll(matched);
            adapter.notifyDataSetChanged();
        }
    }

    // ─── RECYCLER ADAPTER ─────────────────────────────────────────────────────

    public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.ViewHolder> {

        public Activity activity;
        public ArrayList<DramaMain> items;
        public String imageBaseUrl, thumbBaseUrl;
        // ItemClickListener reaches the screen under this name.
        public SearchActivity searchActivity = SearchActivity.this;

        /**
         * Both base URLs are read from ApiClient once, when the adapter is created.
         */
        public SearchAdapter(Activity activity, ArrayList<DramaMain> items) {
            this.activity = activity;
            this.items = items;
            this.imageBaseUrl = ApiClient.CDN_URL;
            this.thumbBaseUrl = ApiClient.IMAGE_URL;
        }

        @Override public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(activity)
                    .inflate(R.layout.adapter_sound_track, parent, false);
            return new ViewHolder(v);
        }

        @Override public void onBindViewHolder(ViewHolder holder, int position) {
            holder.totalText.setText(items.get(position).getTotal());
            holder.subTitleText.setText(items.get(position).getCountry());
            holder.titleText.setText(items.get(position).getTitle());
            holder.titleText.setSelected(true);

            // An image value containing "/" is appended to CDN_URL, anything else to IMAGE_URL;
            // e.g. "a/b.jpg" loads CDN_URL + "a/b.jpg". Both branches center-crop and show the
            // placeholder drawable as a thumbnail while the main image loads.
            if (items.get(position).getImage().contains("/")) {
                RequestBuilder<Drawable> requestBuilder = Glide.with(activity)
                        .load(imageBaseUrl + items.get(position).getImage());
                requestBuilder.apply(new RequestOptions().centerCrop());
                requestBuilder.thumbnail(Glide.with(activity).load(R.drawable.placeholder));
                requestBuilder.into(holder.thumbnail);
            } else {
                RequestBuilder<Drawable> requestBuilder = Glide.with(activity)
                        .load(thumbBaseUrl + items.get(position).getImage());
                requestBuilder.apply(new RequestOptions().centerCrop());
                requestBuilder.thumbnail(Glide.with(activity).load(R.drawable.placeholder));
                requestBuilder.into(holder.thumbnail);
            }

            // A new listener carrying the adapter and this bound position is attached on each
            // bind, so a recycled row never keeps the position of the item it showed before.
            holder.mainLayout.setOnClickListener(new ItemClickListener(this, position));
            // Set on every bind because rows are recycled and the favourite icon must stay hidden
            // on this screen.
            holder.favImage.setVisibility(View.GONE);
        }

        @Override public int getItemCount() { return items.size(); }

        public class ViewHolder extends RecyclerView.ViewHolder {

            public LinearLayout mainLayout;
            public ImageView thumbnail, favImage;
            public TextView titleText, subTitleText, totalText;

            public ViewHolder(View itemView) {
                super(itemView);
                favImage     = itemView.findViewById(R.id.imageViewFav);
                thumbnail    = itemView.findViewById(R.id.imageView);
                titleText    = itemView.findViewById(R.id.txtTitle);
                subTitleText = itemView.findViewById(R.id.txtSubTitle);
                totalText    = itemView.findViewById(R.id.txtTotal);
                mainLayout   = itemView.findViewById(R.id.mainLayout);
            }
        }
    }

    // ─── SEARCH TASK ──────────────────────────────────────────────────────────

    public class SearchTask extends AsyncTask<Void, Void, String> {

        /**
         * Stays null if the request or parsing fails before it is set; in that case the exception
         * message is returned instead.
         */
        public String result = null;

        @Override public void onPreExecute() {
            // The old list is cleared and every panel except the loader is hidden, so each run,
            // including a retry, starts from the loader alone.
            dramaList.clear();
            loaderLayout.setVisibility(View.VISIBLE);
            badNetworkLayout.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            searchView.setVisibility(View.GONE);
            super.onPreExecute();
        }

        @Override public String doInBackground(Void... voids) {
            try {
                ArrayList<RequestParam> requestParams = new ArrayList<>();
                // One form field, "action", is posted to GET_DATA_URL; the response is then parsed
                // twice, once as a JSONObject for the status and once by Gson into Post_Main for
                // the list.
                requestParams.add(new RequestParam("action", ApiClient.EMPTY_VALUE_B));
                String response = new ApiClient().postFormData(ApiClient.GET_DATA_URL, requestParams);

                JSONObject json = new JSONObject(response);
                // getString throws JSONException when "result" is absent, and the catch below
                // turns that into a failure return.
                result = json.getString("result");

                Post_Main postMain = new Gson().fromJson(response,
                        new TypeToken<Post_Main>() {}.getType());
                // The parsed list replaces dramaList and is shuffled, so the grid order differs
                // from load to load.
                dramaList = postMain.data;
                Collections.shuffle(dramaList);

            } catch (Exception e) {
                e.printStackTrace();
                // A null message still works, because onPostExecute compares with "1".equals
                // rather than calling equals on the result.
                return e.getMessage();
            }
            return result;
        }

        @Override public void onPostExecute(String res) {
            loaderLayout.setVisibility(View.GONE);
            // Only the exact status "1" counts as success; any other status or an exception
            // message shows the bad-network panel.
            if ("1".equals(res)) {
                badNetworkLayout.setVisibility(View.GONE);
                if (dramaList.size() == 0) {
                    noDataLayout.setVisibility(View.VISIBLE);
                } else {
                    noDataLayout.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    searchView.setVisibility(View.VISIBLE);
                    // filteredList starts as a full copy of dramaList; the RecyclerView holds the
                    // NativeAdAdapter wrapper, while the adapter field keeps the inner adapter
                    // that filterByQuery notifies.
                    filteredList.addAll(dramaList);
                    adapter = new SearchAdapter(SearchActivity.this, filteredList);
                    AdapterWrapper wrapped = NativeAdAdapter.Builder.forAdapter(adapter).build();
                    recyclerView.setAdapter(wrapped);
                }
            } else {
                badNetworkLayout.setVisibility(View.VISIBLE);
            }
            super.onPostExecute(res);
        }
    }

    // ─── UTILITY ──────────────────────────────────────────────────────────────

    public final void openPlayStore(Context context) {
        if (isNetworkAvailable(context)) {
            final Uri marketUri = Uri.parse(
                    "market://details?id=" + context.getPackageName());
            Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
            try {
                // NEW_TASK lets the start succeed even when the passed context is not an Activity.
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
        // getActiveNetworkInfo returns null when there is no active network, which counts as
        // offline.
        NetworkInfo net = cm.getActiveNetworkInfo();
        return net != null && net.isConnected();
    }
}
