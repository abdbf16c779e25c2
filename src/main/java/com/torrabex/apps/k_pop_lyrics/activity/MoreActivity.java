/*
 * Shows a list of sections fetched from a server, plus a floating button that starts hidden.
 * onCreate wires up the list and the click handlers, then either shows an offline dialog or runs
 * LoadSectionsTask. The task posts the app id to the more-apps URL and parses the JSON into the
 * shared sections list, then shuffles it. Back on the main thread, it closes the loading dialog,
 * shows the empty view when nothing arrived and attaches a SectionAdapter over the same list.
 * openPlayStore opens a given package's store page, and launchPlayStore exposes it to outside
 * classes.
 */
package com.torrabex.apps.k_pop_lyrics.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.torrabex.apps.k_pop_lyrics.R;
import com.torrabex.apps.k_pop_lyrics.model.SectionDataModel;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.ApiClient;
import unnamed.FabClickListener;
import unnamed.FabScrollListener;
import unnamed.LoadingDialog;
import unnamed.MoreBackClickListener;
import unnamed.MoreNetworkDialogOkListener;
import unnamed.NetworkUtils;
import unnamed.RequestParam;
import unnamed.SectionClickListener;
import com.bumptech.glide.Glide;
import unnamed.AlertDialog;
import unnamed.BaseActivity;

/**
 * Activity to show sections list
 *
 * @extends BaseActivity
 * */

public class MoreActivity extends BaseActivity {

    public LinearLayoutManager layoutManager;
    public SectionAdapter adapter;
    public boolean isLoading = false;
    public RecyclerView recyclerView;

    public TextView emptyView;

    /**
     * Hidden at start. FabScrollListener and FabClickListener both receive this activity.
     */
    public FloatingActionButton fab;

    /**
     * Filled on the background thread in doInBackground, then read in onPostExecute. The adapter
     * holds this same list, not a copy.
     */
    public ArrayList<SectionDataModel> sections = new ArrayList<>();

    /**
     * Static bridge so that code outside the activity can open a store page for any package name.
     */
    public static void launchPlayStore(MoreActivity moreActivity, Context context, String packageName) {
        moreActivity.openPlayStore(context, packageName);
    }

    /**
     * When offline, only the dialog is shown. The load task never runs, so no adapter is attached
     * and emptyView keeps its layout default.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more);

        emptyView = findViewById(R.id.noData);
        fab = findViewById(R.id.floatingActionButton);
        fab.hide();

        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new FabScrollListener(this, layoutManager));

        fab.setOnClickListener(new FabClickListener(this));
        findViewById(R.id.layBack).setOnClickListener(new MoreBackClickListener(this));

        if(!NetworkUtils.isNetworkAvailable(this)) {
            AlertDialog.AlertDialogBuilder alertDialogBuilder = new AlertDialog.AlertDialogBuilder(this);

            alertDialogBuilder.setTitle(getString(R.string.network_error));
            alertDialogBuilder.setMessage(getString(R.string.network_error_message));
            alertDialogBuilder.setNegativeButton(getString(R.string.ok), new MoreNetworkDialogOkListener(this));

            // show it
            alertDialogBuilder.create().show();
        } else {
            new LoadSectionsTask().execute();
        }
    }

    /**
     * Works like MainActivity's openPlayStore, but the target package comes from the caller
     * instead of this app.
     */
    public final void openPlayStore (final Context mContext, String packageName) {
        if(isNetworkAvailable(mContext)) {
            String playStoreLink = "market://details?id=" + packageName;
            Uri uri = Uri.parse(playStoreLink);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            try {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(mContext, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(mContext, "Please Turn on Internet Connection.", Toast.LENGTH_SHORT).show();
        }
    }

    public boolean isNetworkAvailable(Context context){

        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

        if (networkInfo != null){
            return networkInfo.isConnected();
        }
        else{
            return false;
        }
    }

    /**
     * onPreExecute and onPostExecute run on the main thread, around doInBackground on a worker
     * thread. The loading dialog is shown before the request and dismissed after it.
     */
    private class LoadSectionsTask extends AsyncTask<Void, Void, String> {

        @Override
        public void onPreExecute() {
            LoadingDialog.show(MoreActivity.this);
            super.onPreExecute();
        }

        /**
         * Returns the string "null" on success or the exception message on failure; onPostExecute
         * does not use the value. When "result" is not "1", the list stays empty.
         */
        @Override
        public String doInBackground(Void... params) {
            try {
                ArrayList<RequestParam> nameValuePairs = new ArrayList<>();
                nameValuePairs.add(new RequestParam("id", ApiClient.APP_ID));

                ApiClient api = new ApiClient();
                String res = api.postFormData(ApiClient.MORE_APPS_URL, nameValuePairs);

                JSONObject jsonResult = new JSONObject(res);
                String result = jsonResult.getString("result");
                if (result.equals("1") && jsonResult.getString("data") != null) {
                    JSONArray jsonArray = new JSONArray(jsonResult.getString("data"));
                    // Every element must carry all five keys. A missing key throws, which ends the
                    // loop in the catch. Models added before that stay in the list but are not
                    // shuffled.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        SectionDataModel model = new SectionDataModel();
                        model.setId(jsonObject.getString("id"));
                        model.setTitle(jsonObject.getString("title"));
                        model.setLogo(jsonObject.getString("logo"));
                        model.setSubtitle(jsonObject.getString("subtitle"));
                        model.setLink(jsonObject.getString("link"));
                        sections.add(model);
                    }
                    // The list order is random on each load.
                    Collections.shuffle(sections);
                }
                return "null";
            } catch (Exception e) {
                e.printStackTrace();
                return e.getMessage();
            }
        }

        /**
         * An adapter is attached even when the list is empty, and the empty view is then made
         * visible.
         */
        @Override
        public void onPostExecute(String result) {
            LoadingDialog.dismiss();
            if (sections.size() == 0) {
                emptyView.setVisibility(View.VISIBLE);
            }
            adapter = new SectionAdapter(MoreActivity.this, sections);
            recyclerView.setAdapter(adapter);
            super.onPostExecute(result);
        }

    }

    /**
     * Binds rows from the list passed to its constructor. Logo URLs are built as imageBaseUrl
     * followed by each model's logo value.
     */
    public class SectionAdapter extends RecyclerView.Adapter<SectionAdapter.SectionViewHolder> {

        public ArrayList<SectionDataModel> sections;
        public Context context;
        public String imageBaseUrl;

        public class SectionViewHolder extends RecyclerView.ViewHolder {
            public TextView titleView;
            public TextView subtitleView;
            public LinearLayout moreButton;
            public ImageView logoView;


            public SectionViewHolder(View view) {
                super(view);
                this.titleView = view.findViewById(R.id.itemTitle);
                this.subtitleView = view.findViewById(R.id.itemSubTitle);
                this.moreButton = view.findViewById(R.id.btnMore);
                this.logoView = view.findViewById(R.id.imageView);
            }
        }


        public SectionAdapter(Context context, ArrayList<SectionDataModel> horizontalList) {
            this.sections = horizontalList;
            this.context = context;
            this.imageBaseUrl = ApiClient.STICKER_MORE_URL;
        }

        /**
         * Static raw-type accessor to the adapter's list, for code outside the adapter.
         */
        public static ArrayList getSections(SectionAdapter sectionAdapter) {
            return sectionAdapter.sections;
        }


        @Override
        public SectionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflating with a null parent means the layout_ attributes on the item layout's root
            // are ignored.
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.adapter_more, null);

            SectionViewHolder myViewHolder = new SectionViewHolder(itemView);

            return myViewHolder;
        }

        @Override
        public void onBindViewHolder(SectionViewHolder holder, int position) {
            holder.titleView.setText(sections.get(position).getTitle());
            holder.subtitleView.setText(sections.get(position).getSubtitle());
            // Selecting the subtitle lets a marquee ellipsize, if the layout sets one, scroll. The
            // Glide load below uses the application context, so it is not tied to this activity's
            // lifecycle.
            holder.subtitleView.setSelected(true);
            // load the section logo
            Glide.with(getApplicationContext())
                    .load(imageBaseUrl + sections.get(position).getLogo())
                    .into(holder.logoView);

            // The listener captures the adapter and the position as of binding time.
            holder.moreButton.setOnClickListener(new SectionClickListener(this, position));
        }

        @Override
        public int getItemCount() {
            // Returns 0 when the list is null, so a null list produces no rows instead of an
            // exception.
            return (null != sections ? sections.size() : 0);
        }

    }

}
