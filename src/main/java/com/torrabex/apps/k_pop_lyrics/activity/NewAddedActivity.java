/*
 * Shows a one-column list of newly added songs fetched from the server, with a banner ad and an
 * interstitial ad. onCreate finds the views and attaches listeners. When offline it shows a dialog
 * that cannot be cancelled; otherwise it starts NewAddedLoadTask. That task clears dramaSounds,
 * posts the new-added action, turns each JSON row into a DramaSound, then on the UI thread picks
 * the loader, bad-network, no-data or list layout. The static call/get helpers give the separate
 * listener classes access to this activity's ad dialog, its interstitial and its Play Store
 * launcher.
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

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.torrabex.apps.k_pop_lyrics.R;
import com.torrabex.apps.k_pop_lyrics.model.DramaSound;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.AdapterWrapper;
import unnamed.AlertDialog;
import unnamed.ApiClient;
import unnamed.BaseActivity;
import androidx.core.content.ContextCompat;
import unnamed.FavoritesStore;
import unnamed.GridSpacingDecoration;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import unnamed.NetworkUtils;
import unnamed.NativeAdAdapter;
import androidx.appcompat.widget.PopupMenu;
import unnamed.RequestParam;
import unnamed.NewAddedBannerAdListener;
import unnamed.NewAddedScrollListener;
import unnamed.NewAddedFabClickListener;
import unnamed.NewAddedOkClickListener;
import unnamed.NewAddedRetryClickListener;
import unnamed.NewAddedBackClickListener;
import unnamed.NewAddedShareClickListener;
import unnamed.NewAddedPopupMenuListener;
import unnamed.NewAddedInterstitialListener;
import unnamed.NewAddedDialogTask;
import unnamed.NewAddedItemClickListener;
import unnamed.NewAddedFavoriteClickListener;

public class NewAddedActivity extends BaseActivity {

    /**
     * Filled by NewAddedLoadTask and passed by reference to NewAddedAdapter, so the adapter shows
     * whatever this list holds at bind time.
     */
    public ArrayList<DramaSound> dramaSounds = new ArrayList<>();
    public NewAddedAdapter adapter;
    public LinearLayout loaderLayout;
    public LinearLayout badNetworkLayout;
    public LinearLayout noDataLayout;
    public FloatingActionButton fab;
    public TextView titleText;
    public RecyclerView recyclerView;
    public StaggeredGridLayoutManager layoutManager;
    public boolean isDataLoaded=false;

    /**
     * Replaced on every loadInterstitialAd call; listener classes read the current instance
     * through getInterstitialAd.
     */
    public InterstitialAd interstitialAd;

    /**
     * Holds the dialog most recently built by showAdDialog, so getAdDialog returns null until that
     * method has run once.
     */
    public AlertDialog dialog;

    // Accessors used by the listener classes
    public static void callOpenPlayStore(NewAddedActivity activity, Context context) {
        activity.openPlayStore(context);
    }

    public static void callShowAdDialog(NewAddedActivity activity) {
        activity.showAdDialog();
    }

    public static void callLoadInterstitialAd(NewAddedActivity activity) {
        activity.loadInterstitialAd();
    }

    public static AlertDialog getAdDialog(NewAddedActivity activity) {
        return activity.dialog;
    }

    public static InterstitialAd getInterstitialAd(NewAddedActivity activity) {
        return activity.interstitialAd;
    }


    /**
     * Inflates dialog_ad into the custom AlertDialog, stores it in dialog before showing it, and
     * then schedules NewAddedDialogTask on a Handler bound to the calling thread's looper. The
     * task receives this activity, so it can reach the stored dialog through getAdDialog.
     */
    public final void showAdDialog() {

        AlertDialog.AlertDialogBuilder dialogBuilder = new AlertDialog.AlertDialogBuilder(this);

        LayoutInflater inflater = getLayoutInflater();
        int dialogLayout = R.layout.dialog_ad;
        View dialogView = inflater.inflate(dialogLayout, null);
        dialogBuilder.setView(dialogView);

        dialog = dialogBuilder.create();
        dialog.show();

        // The task runs 1500 ms after the dialog appears.
        new Handler().postDelayed(new NewAddedDialogTask(this), 1500);
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newly_added);

        // Both ad loads run right after setContentView, because loadBannerAd looks up adLayout and
        // banner_container in that layout.
        loadBannerAd();
        loadInterstitialAd();

        loaderLayout = (LinearLayout) findViewById(R.id.layLoader);
        badNetworkLayout = (LinearLayout) findViewById(R.id.layBadNetwork);
        noDataLayout = (LinearLayout) findViewById(R.id.layNoData);
        fab = (FloatingActionButton) findViewById(R.id.floatingActionButton);
        fab.hide();
        titleText = (TextView) findViewById(R.id.txtTitle);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // One span in vertical orientation makes the staggered grid behave as a single-column
        // list.
        layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        GridSpacingDecoration spacingDecoration = new GridSpacingDecoration(2);
        recyclerView.addItemDecoration(spacingDecoration);
        recyclerView.addOnScrollListener(new NewAddedScrollListener(this, layoutManager));
        fab.setOnClickListener(new NewAddedFabClickListener(this));
        // When offline no load task starts, and because the dialog is not cancelable its OK button
        // is the only way out, handled by NewAddedOkClickListener.
        if (!NetworkUtils.isOnline(getApplicationContext())) {
            AlertDialog.AlertDialogBuilder builder = new AlertDialog.AlertDialogBuilder(this);
            builder.setTitle(getString(R.string.network_error));
            builder.setCancelable(false);
            builder.setMessage(getString(R.string.network_error_message));
            builder.setPositiveButton(getString(R.string.ok), new NewAddedOkClickListener(this));
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        } else {
            new NewAddedLoadTask().execute();
        }
        // The retry listener is attached in both branches, so the bad-network layout still
        // responds after an offline start.
        badNetworkLayout.setOnClickListener(new NewAddedRetryClickListener(this));



        findViewById(R.id.layBack).setOnClickListener(new NewAddedBackClickListener(this));
        findViewById(R.id.layShare).setOnClickListener(new NewAddedShareClickListener(this));

    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        if(adView != null) {
            adView.destroy();
        }
        if(interstitialAd!=null) {
            interstitialAd.destroy();
        }
    }

    /**
     * Runs the request off the UI thread and returns either the server's "result" string or an
     * exception message; onPostExecute accepts only "1" as success.
     */
    public class NewAddedLoadTask extends AsyncTask<Void,Void,String> {
        public String result = null;

        @Override
        public void onPreExecute() {

            // Clearing here, on the UI thread before the request, keeps a retry from appending to
            // rows from an earlier load.
            dramaSounds.clear();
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
                params.add(new RequestParam("action", ApiClient.CATEGORY_NEW_ADDED));
                ApiClient apiClient = new ApiClient();
                String response = apiClient.postFormData(ApiClient.GET_DATA_URL,params);
                JSONObject responseObj = new JSONObject(response);
                // Any result other than "1" skips all parsing, and the task ends on the
                // bad-network layout.
                result = responseObj.getString("result");
                if(result.equals("1")) {
                    if(responseObj.getString("data")!=null) {
                        JSONArray dramaSoundJsonArray = new JSONArray(responseObj.getString("data"));
                        for (int i = 0; i < dramaSoundJsonArray.length(); i++) {
                            JSONObject jsonObject = dramaSoundJsonArray.getJSONObject(i);
                            DramaSound dramaSound = new DramaSound();
                            dramaSound.setUid(jsonObject.getString("uid"));
                            dramaSound.setId(jsonObject.getString("id"));
                            // "no" arrives as a string; a non-numeric value makes Integer.valueOf
                            // throw NumberFormatException, which the catch below turns into a
                            // failed load.
                            dramaSound.setNo(Integer.valueOf(jsonObject.getString("no")));
                            dramaSound.setTitle(jsonObject.getString("title"));
                            dramaSound.setArtist(jsonObject.getString("artist"));
                            dramaSound.setVideo(jsonObject.getString("video"));
                            dramaSound.setKorean(jsonObject.getString("korean"));
                            dramaSound.setRomanization(jsonObject.getString("romanization"));
                            dramaSound.setEnglish(jsonObject.getString("english"));
                            dramaSound.setDrama_name(jsonObject.getString("dramaName"));
                            dramaSound.setIs_ost(jsonObject.getString("is_ost"));
                            // The cast value is stored through setNew_released, so the adapter
                            // also uses it as the image name prefix.
                            String cast=jsonObject.getString("cast");
                            dramaSound.setNew_released(cast);
                            // Audio URL is AUDIO_URL + cast + "/" + audio + ".mp3"; for example,
                            // cast "abc" and audio "12" give AUDIO_URL + "abc/12.mp3".
                            String audioUrl=ApiClient.AUDIO_URL+cast+ File.separator+jsonObject.getString("audio")+".mp3";
                            dramaSound.setAudio(audioUrl);
                            dramaSounds.add(dramaSound);
                        }

                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Network, JSON and number failures all return the exception message, which can be
                // null; rows already added stay in the list but are not shown.
                return e.getMessage();
            }
            return result;
        }

        @Override
        public void onPostExecute(String s) {
            loaderLayout.setVisibility(View.GONE);
            // Writing the comparison as "1".equals(s) also handles a null s without throwing.
            if("1".equals(s)) {
                badNetworkLayout.setVisibility(View.GONE);
                // A successful response with zero rows shows the no-data layout and keeps the list
                // hidden.
                if(dramaSounds.size()==0){noDataLayout.setVisibility(View.VISIBLE);}
                else{noDataLayout.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                adapter = new NewAddedAdapter(NewAddedActivity.this, dramaSounds);
                // The RecyclerView receives the AdapterWrapper built by NativeAdAdapter's builder,
                // not NewAddedAdapter itself.
                AdapterWrapper adapterWrapper = NativeAdAdapter.Builder.forAdapter(adapter).build();
                recyclerView.setAdapter(adapterWrapper);
                }
            }else{
                badNetworkLayout.setVisibility(View.VISIBLE);
            }
            super.onPostExecute(s);
        }
    }

    public class NewAddedAdapter extends RecyclerView.Adapter<NewAddedAdapter.NewAddedViewHolder> {

        public Activity activity;
        public ArrayList<DramaSound> items;
        /**
         * Overwritten on every bind, so it only ever holds the URL of the last row bound.
         */
        public String imageUrl = "";
        public String imageUrlPrefix = "";
        public FavoritesStore favoriteManager;

        public NewAddedAdapter(Activity activity, ArrayList<DramaSound> items) {
            this.activity = activity;
            this.items = items;
            // A single FavoritesStore is created per adapter and queried on each bind.
            favoriteManager = new FavoritesStore(this.activity);
            imageUrlPrefix = ApiClient.IMAGE_URL;
        }

        @Override
        public NewAddedViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(activity).inflate(R.layout.adapter_new_added, parent, false);
            return new NewAddedViewHolder(v);
        }

        @Override
        public void onBindViewHolder(NewAddedViewHolder holder, final int position) {

            // Image URL is prefix + new_released + no + ".jpg"; for example, new_released "abc"
            // and no 7 give IMAGE_URL + "abc7.jpg".
            imageUrl = imageUrlPrefix + items.get(position).getNew_released() + items.get(position).getNo() + ".jpg";
            RequestBuilder<Drawable> createdImageRequest = Glide.with(activity).load(imageUrl);
            createdImageRequest.apply(new RequestOptions().centerCrop());
            // The bundled placeholder drawable is requested as the thumbnail shown while the
            // remote image loads.
            createdImageRequest.thumbnail(Glide.with(activity).load(R.drawable.placeholder));
            createdImageRequest.into(holder.thumbnail);
            // The OST text is only written for is_ost "1", for example "OST Part 7 Lyrics"; other
            // rows clear what a recycled row showed.
            if(items.get(position).getIs_ost().equals("1")){
                holder.ostView.setText("OST Part "+items.get(position).getNo()+" Lyrics");
            } else {
                holder.ostView.setText("");
            }
            holder.nameView.setText(items.get(position).getDrama_name());
            holder.subTitleView.setText(items.get(position).getArtist());
            holder.titleView.setText(items.get(position).getTitle());
            // Both branches set a color filter, so a recycled row never keeps the tint left by the
            // previous item.
            if (favoriteManager.isFavorite(items.get(position)))
                holder.favIcon.setColorFilter(ContextCompat.getColor(activity, R.color.colorAccent));
            else holder.favIcon.setColorFilter(Color.WHITE);

            // New listeners are made on every bind with the current position; the favorite
            // listener also gets the holder so it can act on this row's views.
            holder.mainLayout.setOnClickListener(new NewAddedItemClickListener(this, position));
            holder.favIcon.setOnClickListener(new NewAddedFavoriteClickListener(this, position, holder));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public class NewAddedViewHolder extends RecyclerView.ViewHolder {

            public ImageView thumbnail;
            public ImageView favIcon;
            public TextView titleView;
            public TextView nameView;
            public TextView subTitleView;
            public TextView ostView;
            public LinearLayout mainLayout;

            public NewAddedViewHolder(View v) {
                super(v);
                favIcon = (ImageView) v.findViewById(R.id.imageViewFav);
                thumbnail = (ImageView) v.findViewById(R.id.imageView);
                titleView = (TextView) v.findViewById(R.id.txtTitle);
                subTitleView = (TextView) v.findViewById(R.id.txtSubTitle);
                nameView = (TextView) v.findViewById(R.id.txtName);
                ostView = (TextView) v.findViewById(R.id.txtOst);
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
        // The adapter exists only after a successful load; notifying it asks for a rebind, and a
        // rebind re-reads favorite state from FavoritesStore.
        if(adapter!=null){
            adapter.notifyDataSetChanged();
        }
    }



    /**
     * When offline the ad layout is hidden and adView stays null, which onDestroy relies on.
     */
    public final void loadBannerAd() {
        adLayout=(LinearLayout)findViewById(R.id.adLayout);
        if(NetworkUtils.isOnline(getApplicationContext())) {
            adLayout.setVisibility(View.VISIBLE);
            // The banner is 50 dp tall, and its placement id comes from a string resource.
            adView = new AdView(this, getResources().getString(R.string.fb_banner_id), AdSize.BANNER_HEIGHT_50);

            // Add the ad view to your activity layout
            LinearLayout adContainer = (LinearLayout) findViewById(R.id.banner_container);
            adContainer.addView(adView);
            adView.setAdListener(new NewAddedBannerAdListener(this));
            // Request an ad
            adView.loadAd();

        }else{
            adLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Each call destroys the previous interstitial and builds a new one. It runs in onCreate
     * and again through callLoadInterstitialAd.
     */
    public final void loadInterstitialAd() {
        if (interstitialAd != null) interstitialAd.destroy();
        // Instantiate the interstitial ad
        interstitialAd = new InterstitialAd(this, getResources().getString(R.string.fb_interstitial_id));

        // Set the listener

        interstitialAd.setAdListener(new NewAddedInterstitialListener(this));

        interstitialAd.loadAd();
    }


    /**
     * Inflates menu_option into a popup anchored to the pressed view; item choices go to
     * NewAddedPopupMenuListener.
     */
    public void onPopupButtonClick(View button) {
        PopupMenu popup = new PopupMenu(this, button);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.menu_option, popup.getMenu());
        popup.setOnMenuItemClickListener(new NewAddedPopupMenuListener(this));
        popup.show();
    }




    /**
     * Opens this app's own store page through a market: URI built from the package name, and shows
     * a toast instead when there is no network or no activity can handle the URI.
     */
    public final void openPlayStore(Context context) {

        if (isNetworkAvailable(context)) {
            String url = "market://details?id=" + context.getPackageName();
            Uri uri = Uri.parse(url);
            Intent i = new Intent(Intent.ACTION_VIEW, uri);
            try {
                // FLAG_ACTIVITY_NEW_TASK lets startActivity work even when the given context is
                // not an Activity.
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
     * True only when there is an active network and it reports connected; a missing active network
     * returns false.
     */
    public boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

}
