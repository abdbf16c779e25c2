/*
 * Shows the sounds kept in a favourites store as a two-column staggered grid, with a banner ad and
 * a preloaded interstitial. When the network is up, onCreate copies every stored sound into
 * favourites, reverses that order, and binds it through FavouriteAdapter wrapped in
 * AdapterWrapper2. When it is down, a dialog closes the screen and no list is loaded. The adapter
 * holds the same list object as the activity, so updateEmptyState sees rows removed through the
 * adapter's items. Static accessors let outside listener and runnable classes reach the
 * interstitial, the loading dialog and the reload step.
 */
package com.torrabex.apps.k_pop_lyrics.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.torrabex.apps.k_pop_lyrics.R;
import com.torrabex.apps.k_pop_lyrics.model.DramaSound;

import java.util.ArrayList;
import java.util.Collections;

import unnamed.AdapterWrapper2;
import unnamed.AlertDialog;
import unnamed.BaseActivity;
import unnamed.FavoritesStore;
import unnamed.FavouriteAdDialogRunnable;
import unnamed.FavouriteDeleteClickListener;
import unnamed.FavouriteFabClickListener;
import unnamed.FavouriteItemClickListener;
import unnamed.FavouriteRemoveClickListener;
import unnamed.FavouriteScrollListener;
import unnamed.GridSpacingDecoration;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import unnamed.NetworkUtils;

public class FavouriteAudioActivity extends BaseActivity {

    public RecyclerView recyclerView;
    public RelativeLayout deleteLayout;
    public FavouriteAdapter adapter;
    public StaggeredGridLayoutManager layoutManager;
    public FavoritesStore favouriteStore;
    public ArrayList<DramaSound> favourites = new ArrayList<>();
    public AdView bannerAd;
    public LinearLayout adLayout;
    public TextView emptyText;
    /**
     * Holds the dialog from showLoadingDialog so that code run later can reach it through
     * getDialog.
     */
    public AlertDialog dialog;
    public FloatingActionButton fab;

    public InterstitialAd interstitialAd;
    public boolean dialogShown = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favourite_audio);
        setupAd();
        loadInterstitialAd();
        favouriteStore = new FavoritesStore(this);

        deleteLayout = findViewById(R.id.layDelete);
        emptyText = findViewById(R.id.noData);
        fab = findViewById(R.id.floatingActionButton);
        fab.hide();
        recyclerView = findViewById(R.id.recyclerView);
        // Two vertical spans; the spacing decoration below is built with the same count of 2 and
        // must stay in step with it.
        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        int spanCount = 2;
        GridSpacingDecoration itemDecoration = new GridSpacingDecoration(spanCount);
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.addOnScrollListener(new FavouriteScrollListener(this, layoutManager));
        fab.setOnClickListener(new FavouriteFabClickListener(this));


        findViewById(R.id.layBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        deleteLayout.setOnClickListener(new FavouriteDeleteClickListener(this));
        // When offline, a non-cancelable dialog's OK finishes the screen. The adapter stays null
        // and updateEmptyState never runs, so the list views keep their layout defaults.
        if (!NetworkUtils.isNetworkAvailable(getApplicationContext())) {
            String message = getString(R.string.network_error);
            AlertDialog.AlertDialogBuilder alertDialog = new AlertDialog.AlertDialogBuilder(FavouriteAudioActivity.this);
            alertDialog.setTitle(message);
            alertDialog.setCancelable(false);
            alertDialog.setMessage(getString(R.string.network_error_message));
            alertDialog.setNegativeButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
            AlertDialog alert = alertDialog.create();
            alert.show();
        } else {
            // favourites starts empty here, so after the copy it holds exactly the stored sounds,
            // in reverse of the store's order.
            favourites.addAll(favouriteStore.getAllSounds());
            Collections.reverse(favourites);
            adapter = new FavouriteAdapter(this, favourites);
            AdapterWrapper2 adapterWrapper = AdapterWrapper2.Builder.setAdapter(adapter).build();
            recyclerView.setAdapter(adapterWrapper);
            // Runs after the adapter is set, so visibility matches the loaded list.
            updateEmptyState();

        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (bannerAd != null) {
            bannerAd.destroy();
        }
        // Each ad is destroyed only if it was created; the banner does not exist when the network
        // was down at start.
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    public class FavouriteAdapter extends RecyclerView.Adapter<FavouriteAdapter.FavouriteViewHolder> {
        public Activity context;
        public ArrayList<DramaSound> items;
        /**
         * A second store instance built from the passed context, separate from the activity's
         * favouriteStore.
         */
        public FavoritesStore favouriteManager;

        public FavouriteAdapter(Activity context, ArrayList<DramaSound> items) {
            this.context = context;
            this.items = items;
            favouriteManager = new FavoritesStore(this.context);

        }

        @Override
        public FavouriteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.adapter_ost, parent, false);
            return new FavouriteViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final FavouriteViewHolder holder, final int position) {
            holder.subtitleText.setText(items.get(position).getArtist());
            holder.titleText.setText(items.get(position).getTitle());
            // A TextView runs marquee scrolling only while it is selected or focused, so this lets
            // a long title scroll if the layout asks for marquee.
            holder.titleText.setSelected(true);

            // Glide loads the item's image into the thumbnail with center-crop, using the
            // placeholder drawable as a thumbnail request until the full image arrives; the
            // request follows the context's lifecycle.
            RequestBuilder<Drawable> loadRequest = Glide.with(context).load(items.get(position).getImage());
            loadRequest.apply(new RequestOptions().centerCrop());
            loadRequest.thumbnail(Glide.with(context).load(R.drawable.placeholder));
            loadRequest.into(holder.thumbnail);

            // Both click listeners capture the position from this bind.
            holder.mainLayout.setOnClickListener(new FavouriteItemClickListener(this, position));
            // Every row shows the delete icon, and its click goes to FavouriteRemoveClickListener
            // with this row's position.
            holder.favButton.setImageResource(R.drawable.ic_delete);
            holder.favButton.setOnClickListener(new FavouriteRemoveClickListener(this, position));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public class FavouriteViewHolder extends RecyclerView.ViewHolder {
            public ImageView thumbnail;
            public ImageView favButton;
            public TextView titleText;
            public TextView subtitleText;
            public LinearLayout mainLayout;

            public FavouriteViewHolder(View itemView) {
                super(itemView);

                thumbnail = itemView.findViewById(R.id.imageView);
                favButton = itemView.findViewById(R.id.imageViewFav);
                titleText = itemView.findViewById(R.id.txtTitle);
                subtitleText = itemView.findViewById(R.id.txtSubTitle);
                mainLayout = itemView.findViewById(R.id.mainLayout);
            }
        }
    }


    public void updateEmptyState() {
        // An empty list hides the grid and the delete control and shows the empty text; a filled
        // list does the reverse.
        if (favourites.size() == 0) {
            recyclerView.setVisibility(View.GONE);
            emptyText.setVisibility(View.VISIBLE);
            deleteLayout.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.GONE);
            deleteLayout.setVisibility(View.VISIBLE);
        }

    }


    public final void setupAd() {
        adLayout = findViewById(R.id.adLayout);
        // The banner is built only when online; otherwise bannerAd stays null, which onDestroy
        // checks.
        if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
            adLayout.setVisibility(View.VISIBLE);
            bannerAd = new AdView(this, getResources().getString(R.string.fb_banner_id), AdSize.BANNER_HEIGHT_50);
            LinearLayout adContainer = (LinearLayout) findViewById(R.id.banner_container);
            adContainer.addView(bannerAd);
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


    public final void loadInterstitialAd() {
        // Any earlier interstitial is destroyed before a new one replaces it, so repeated reloads
        // through the static wrapper keep only one live instance.
        if (interstitialAd != null) interstitialAd.destroy();
        interstitialAd = new InterstitialAd(this, getResources().getString(R.string.fb_interstitial_id));
        // Every callback is empty, so nothing here reacts to a load, an error or a dismissal.
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
            }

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

        interstitialAd.loadAd();
    }

    /**
     * Stores the dialog in the field and posts FavouriteAdDialogRunnable to run 1500 ms later. The
     * new Handler binds to the calling thread's looper, so this must be called on a thread that
     * has one, such as the main thread.
     */
    public final void showLoadingDialog() {
        AlertDialog.AlertDialogBuilder builder = new AlertDialog.AlertDialogBuilder(FavouriteAudioActivity.this);
        builder.setView(getLayoutInflater().inflate(R.layout.dialog_ad, null));
        dialog = builder.create();
        dialog.show();
        new Handler().postDelayed(new FavouriteAdDialogRunnable(this), 1500);
    }

    /**
     * These static accessors let code outside the activity reach the interstitial and dialog
     * fields and the two ad steps.
     */
    public static InterstitialAd getInterstitialAd(FavouriteAudioActivity favouriteAudioActivity) {
        return favouriteAudioActivity.interstitialAd;
    }

    public static void showLoadingDialog(FavouriteAudioActivity favouriteAudioActivity) {
        favouriteAudioActivity.showLoadingDialog();
    }

    public static void loadInterstitialAd(FavouriteAudioActivity favouriteAudioActivity) {
        favouriteAudioActivity.loadInterstitialAd();
    }

    public static AlertDialog getDialog(FavouriteAudioActivity favouriteAudioActivity) {
        return favouriteAudioActivity.dialog;
    }

}
