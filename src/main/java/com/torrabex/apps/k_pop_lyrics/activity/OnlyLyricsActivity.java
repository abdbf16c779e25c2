/*
 * Shows a two-column grid of DramaMain entries fetched from the server, shuffled on each load,
 * with a banner ad and an interstitial ad. onCreate finds the views and attaches listeners. When
 * offline it shows a dialog that cannot be cancelled; otherwise LyricsLoadTask parses the whole
 * response with Gson and replaces dramaMains with its data. showInterstitialThenOpen keeps a
 * shared counter: on every third call it may show the interstitial, and otherwise it calls
 * openLyricsList, which starts OnlyLyricsListActivity with the entry at currentIndex. Static
 * helpers give listener classes access to these methods, the ad dialog and the interstitial.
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
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.torrabex.apps.k_pop_lyrics.R;
import com.torrabex.apps.k_pop_lyrics.model.DramaMain;
import com.torrabex.apps.k_pop_lyrics.model.Post_Main;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONObject;

import unnamed.AdCounter;
import unnamed.AdapterWrapper2;
import unnamed.AlertDialog;
import unnamed.ApiClient;
import unnamed.BaseActivity;
import unnamed.GridSpacingDecoration;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import unnamed.NetworkUtils;
import androidx.appcompat.widget.PopupMenu;
import unnamed.RequestParam;
import unnamed.LyricsBannerAdListener;
import unnamed.LyricsScrollListener;
import unnamed.LyricsFabClickListener;
import unnamed.LyricsOkClickListener;
import unnamed.LyricsRetryClickListener;
import unnamed.OnlyLyricsBackClickListener;
import unnamed.LyricsShareClickListener;
import unnamed.LyricsPopupMenuListener;
import unnamed.LyricsInterstitialListener;
import unnamed.LyricsAdShowListener;
import unnamed.LyricsDialogTask;
import unnamed.LyricsItemClickListener;
import com.google.gson.reflect.TypeToken;

public class OnlyLyricsActivity extends BaseActivity {

    /**
     * The reference is replaced on each successful parse, so code must read this field rather than
     * keep an earlier list.
     */
    public ArrayList<DramaMain> dramaMains = new ArrayList<>();
    public LyricsAdapter adapter;
    public LinearLayout loaderLayout;
    public LinearLayout badNetworkLayout;
    public LinearLayout noDataLayout;
    public FloatingActionButton fab;
    public RecyclerView recyclerView;
    public boolean isDataLoaded=false;
    public InterstitialAd interstitialAd;
    public AlertDialog dialog;
    public StaggeredGridLayoutManager layoutManager;
    /**
     * Index into dramaMains that openLyricsList sends on; a value outside the list's bounds makes
     * get throw IndexOutOfBoundsException.
     */
    public int currentIndex=0;

    // Accessors used by the listener classes
    public static void callLoadInterstitialAd(OnlyLyricsActivity activity) {
        activity.loadInterstitialAd();
    }

    public static void callOpenLyricsList(OnlyLyricsActivity activity) {
        activity.openLyricsList();
    }

    public static AlertDialog getAdDialog(OnlyLyricsActivity activity) {
        return activity.dialog;
    }

    public static InterstitialAd getInterstitialAd(OnlyLyricsActivity activity) {
        return activity.interstitialAd;
    }

    /**
     * Passes the selected DramaMain as the "sampleObject" extra.
     */
    public final void openLyricsList(){
        Intent intent = new Intent(getApplicationContext(), OnlyLyricsListActivity.class);
        // Reads the current, shuffled list, so the same index can point to a different entry after
        // a reload.
        intent.putExtra("sampleObject",dramaMains.get(currentIndex));
        startActivity(intent);

    }




    public final void showAdDialog() {

        AlertDialog.AlertDialogBuilder dialogBuilder = new AlertDialog.AlertDialogBuilder(this);

        LayoutInflater inflater = getLayoutInflater();
        int dialogLayout = R.layout.dialog_ad;
        View dialogView = inflater.inflate(dialogLayout, null);
        dialogBuilder.setView(dialogView);

        dialog = dialogBuilder.create();
        dialog.show();

        // After 1500 ms, LyricsDialogTask runs with this activity and can reach the stored dialog
        // through getAdDialog.
        new Handler().postDelayed(new LyricsDialogTask(this), 1500);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_only_lyrics);

        loadBannerAd();
        loadInterstitialAd();

        loaderLayout = (LinearLayout) findViewById(R.id.layLoader);
        badNetworkLayout = (LinearLayout) findViewById(R.id.layBadNetwork);
        noDataLayout = (LinearLayout) findViewById(R.id.layNoData);
        fab = (FloatingActionButton) findViewById(R.id.floatingActionButton);
        fab.hide();
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // Two spans give a two-column vertical grid.
        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        GridSpacingDecoration spacingDecoration = new GridSpacingDecoration(2);
        recyclerView.addItemDecoration(spacingDecoration);
        recyclerView.addOnScrollListener(new LyricsScrollListener(this, layoutManager));
        fab.setOnClickListener(new LyricsFabClickListener(this));
        // Back and share listeners are attached before the network check, so they work even when
        // only the offline dialog appears.
        findViewById(R.id.layBack).setOnClickListener(new OnlyLyricsBackClickListener(this));
        findViewById(R.id.layShare).setOnClickListener(new LyricsShareClickListener(this));

        if (!NetworkUtils.isOnline(getApplicationContext())) {
            AlertDialog.AlertDialogBuilder builder = new AlertDialog.AlertDialogBuilder(this);
            builder.setTitle(getString(R.string.network_error));
            builder.setCancelable(false);
            builder.setMessage(getString(R.string.network_error_message));
            builder.setPositiveButton(getString(R.string.ok), new LyricsOkClickListener(this));
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        } else {
            new LyricsLoadTask().execute();
        }
        badNetworkLayout.setOnClickListener(new LyricsRetryClickListener(this));
    }

    @Override
    public void onDestroy(){
        // Ads are released before super.onDestroy; adView is null when the banner was skipped
        // offline.
        if(adView != null) {
            adView.destroy();
        }
         if(interstitialAd!=null) {
            interstitialAd.destroy();
        }
        super.onDestroy();
    }



    public class LyricsLoadTask extends AsyncTask<Void,Void,String> {
        public String result = null;

        @Override
        public void onPreExecute() {

            // Empties the old list, although doInBackground assigns a new list to the field
            // anyway.
            dramaMains.clear();
            loaderLayout.setVisibility(View.VISIBLE);
            badNetworkLayout.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            super.onPreExecute();
        }

        @Override
        public String doInBackground(Void... voids) {
            try {
                ArrayList<RequestParam> params = new ArrayList<>();
                params.add(new RequestParam("action", ApiClient.CATEGORY_ONLY_LYRICS));
                ApiClient apiClient = new ApiClient();
                String response = apiClient.postFormData(ApiClient.GET_DATA_URL,params);
                JSONObject responseObj = new JSONObject(response);
                // getString throws when "result" is missing, so that response goes to the catch
                // branch.
                result = responseObj.getString("result");
                Gson gson = new Gson();
                Type type = new TypeToken<Post_Main>() {}.getType();
                // Gson maps the whole response onto Post_Main, whatever the result code is;
                // onPostExecute checks the code afterwards.
                Post_Main posts = gson.fromJson(response, type);
                // If data is absent, posts.data is null and the shuffle below throws, ending in
                // the bad-network layout.
                dramaMains =  posts.data;
                // The order is shuffled on every load, so adapter positions refer to this shuffled
                // order.
                Collections.shuffle(dramaMains);
            } catch (Exception e) {
                e.printStackTrace();
                return e.getMessage();
            }
            return result;
        }

        @Override
        public void onPostExecute(String s) {
            loaderLayout.setVisibility(View.GONE);
            if("1".equals(s)) {
                badNetworkLayout.setVisibility(View.GONE);
                if(dramaMains.size()==0){noDataLayout.setVisibility(View.VISIBLE);}
                else{noDataLayout.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                adapter = new LyricsAdapter(OnlyLyricsActivity.this, dramaMains);
                // The RecyclerView receives the AdapterWrapper2 built around LyricsAdapter rather
                // than the adapter itself.
                AdapterWrapper2 adapterWrapper = AdapterWrapper2.Builder.setAdapter(adapter).build();
                recyclerView.setAdapter(adapterWrapper);
                }
            }else{
                badNetworkLayout.setVisibility(View.VISIBLE);
            }
            super.onPostExecute(s);
        }
    }

    public class LyricsAdapter extends RecyclerView.Adapter<LyricsAdapter.LyricsViewHolder> {

        public Activity activity;
        public ArrayList<DramaMain> items;
        public String imageUrlPrefix;

        public LyricsAdapter(Activity activity, ArrayList<DramaMain> items) {
            this.activity = activity;
            this.items = items;
            imageUrlPrefix = ApiClient.IMAGE_URL;
        }

        @Override
        public LyricsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(activity).inflate(R.layout.adapter_sound_track, parent, false);
            return new LyricsViewHolder(v);
        }

        @Override
        public void onBindViewHolder(LyricsViewHolder holder, final int position) {
            holder.totalView.setText(items.get(position).getLyrics_total());
            holder.subTitleView.setText(items.get(position).getCountry());
            holder.titleView.setText(items.get(position).getTitle());
            // TextView marquee scrolling only runs while the view is selected.
            holder.titleView.setSelected(true);
            // Image URL is the IMAGE_URL prefix followed directly by the entry's image value.
            String imageUrl = imageUrlPrefix+items.get(position).getImage();
            RequestBuilder<Drawable> imageRequest = Glide.with(activity).load(imageUrl);
            imageRequest.apply(new RequestOptions().centerCrop());
            imageRequest.thumbnail(Glide.with(activity).load(R.drawable.placeholder));
            imageRequest.into(holder.thumbnail);
            holder.mainLayout.setOnClickListener(new LyricsItemClickListener(this, position));
            // The shared row layout has a favorite icon, but this list hides it on every bind.
            holder.favIcon.setVisibility(View.GONE);

        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public class LyricsViewHolder extends RecyclerView.ViewHolder {

            public ImageView thumbnail;
            public ImageView favIcon;
            public TextView titleView;
            public TextView totalView;
            public TextView subTitleView;
            public LinearLayout mainLayout;

            public LyricsViewHolder(View v) {
                super(v);
                favIcon = (ImageView) v.findViewById(R.id.imageViewFav);
                thumbnail = (ImageView) v.findViewById(R.id.imageView);
                titleView = (TextView) v.findViewById(R.id.txtTitle);
                subTitleView = (TextView) v.findViewById(R.id.txtSubTitle);
                totalView = (TextView) v.findViewById(R.id.txtTotal);
                mainLayout = (LinearLayout) v.findViewById(R.id.mainLayout);
            }
        }
    }
    public LinearLayout adLayout;
    public AdView adView;

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }



    public final void loadBannerAd() {
        adLayout=(LinearLayout)findViewById(R.id.adLayout);
        if(NetworkUtils.isOnline(getApplicationContext())) {
            adLayout.setVisibility(View.VISIBLE);
            adView = new AdView(this, getResources().getString(R.string.fb_banner_id), AdSize.BANNER_HEIGHT_50);

            // Add the ad view to your activity layout
            LinearLayout adContainer = (LinearLayout) findViewById(R.id.banner_container);
            adContainer.addView(adView);
            adView.setAdListener(new LyricsBannerAdListener(this));
            // Request an ad
            adView.loadAd();

        }else{
            adLayout.setVisibility(View.GONE);
        }
    }

    public final void loadInterstitialAd() {
        if (interstitialAd != null) interstitialAd.destroy();
        // Instantiate the interstitial ad
        interstitialAd = new InterstitialAd(this, getResources().getString(R.string.fb_interstitial_id));

        // Set the listener

        interstitialAd.setAdListener(new LyricsInterstitialListener(this));

        interstitialAd.loadAd();
    }

    public void onPopupButtonClick(View button) {
        PopupMenu popup = new PopupMenu(this, button);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.menu_option, popup.getMenu());
        popup.setOnMenuItemClickListener(new LyricsPopupMenuListener(this));
        popup.show();
    }

    public void showInterstitialThenOpen(){
        // Counter trace: at 0 the ad branch runs, at 1 and 2 the list opens directly, and at 3 the
        // ad branch runs again. Because the increment follows both branches, every call advances
        // the counter.
        if(AdCounter.getCount(getApplicationContext())%3==0) {
            // When the ad has not loaded yet, the user goes straight to the list rather than
            // waiting.
            if (interstitialAd.isAdLoaded()) {
                showAdDialog();
                // The listener is swapped after the dialog appears, so LyricsInterstitialListener
                // stops getting events from this ad; in this branch the list is not opened here.
                interstitialAd.setAdListener(new LyricsAdShowListener(this));
            }else{
                openLyricsList();
            }
        }else {
            openLyricsList();
        }
        AdCounter.increment(getApplicationContext());
    }


    public static void callOpenPlayStore(OnlyLyricsActivity activity, Context context) {
        activity.openPlayStore(context);
    }

    /**
     * Same store-page launch as elsewhere: a market: URI with the package name,
     * FLAG_ACTIVITY_NEW_TASK for non-Activity contexts, and a toast when offline or when nothing
     * handles the URI.
     */
    public final void openPlayStore(Context context) {

        if (isNetworkAvailable(context)) {
            String url = "market://details?id=" + context.getPackageName();
            Uri uri = Uri.parse(url);
            Intent i = new Intent(Intent.ACTION_VIEW, uri);
            try {
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(i);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(context, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(context, "Please Turn on Internet Connection.", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Returns false when there is no active network or when it is not connected.
     */
    public boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }


}
