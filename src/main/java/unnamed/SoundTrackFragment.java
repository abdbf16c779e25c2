/*
 * Shows a two-column staggered grid of drama entries fetched from the server. onCreateView wires
 * the layouts, a floating button toggled by scrolling and a click handler on the error layout,
 * then starts a LoadDramaTask only when the network is available. The task posts an action form on
 * a background thread, reads the reply's result flag, maps the same reply into the list with Gson
 * and shuffles it. Back on the UI thread, it shows the grid, the empty view or the error view. The
 * list field is shared between the task and the adapter built from it.
 */
package unnamed;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torrabex.apps.k_pop_lyrics.R;
import com.torrabex.apps.k_pop_lyrics.model.DramaMain;
import com.torrabex.apps.k_pop_lyrics.model.Post_Main;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONObject;

public class SoundTrackFragment extends Fragment {

    public boolean loaded = false;
    public DramaAdapter adapter;
    /**
     * Replaced by the background task with the parsed list, which is then handed to the adapter.
     */
    public ArrayList<DramaMain> dramaList = new ArrayList<>();
    public LinearLayout loadingLayout;
    public LinearLayout errorLayout;
    public LinearLayout emptyLayout;
    public RecyclerView recyclerView;
    public StaggeredGridLayoutManager mLayoutManager;
    public FloatingActionButton fab;

    public SoundTrackFragment() {
        super();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_common, container, false);

        loadingLayout = (LinearLayout) rootView.findViewById(R.id.layLoader);
        errorLayout = (LinearLayout) rootView.findViewById(R.id.layBadNetwork);
        emptyLayout = (LinearLayout) rootView.findViewById(R.id.layNoData);
        fab = (FloatingActionButton) rootView.findViewById(R.id.floatingActionButton);
        // Hidden at start; the scroll listener's onHide shows it and onShow hides it again.
        fab.hide();

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        // Two vertical spans, matching the count given to the spacing decoration.
        mLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);

        GridSpacingDecoration decoration = new GridSpacingDecoration(2);
        recyclerView.addItemDecoration(decoration);

        recyclerView.addOnScrollListener(new ScrollListener(mLayoutManager) {
            @Override
            void onHide() {
                fab.show();
            }

            @Override
            void onShow() {
                fab.hide();
            }
        });

        fab.setOnClickListener(new FabClickListener(this));

        // Without a network the task is not started, so the three status layouts keep the
        // visibility they were inflated with.
        if (NetworkUtils.isNetworkAvailable(getActivity()))
            new LoadDramaTask().execute();

        errorLayout.setOnClickListener(new ErrorClickListener(this));

        return rootView;
    }

    class LoadDramaTask extends AsyncTask<Void, Void, String> {

        @Override
        public void onPreExecute() {

            // Runs on the UI thread before the fetch: it clears the old list and shows only the
            // loader, hiding any earlier grid.
            dramaList.clear();
            loadingLayout.setVisibility(View.VISIBLE);
            errorLayout.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            super.onPreExecute();
        }

        @Override
        public String doInBackground(Void... param) {
            String result = null;
            try {
                ApiClient apiClient = new ApiClient();
                ArrayList<RequestParam> post = new ArrayList<>();
                post.add(new RequestParam("action", ApiClient.EMPTY_VALUE_B));
                String resultStr = apiClient.postFormData(ApiClient.GET_DATA_URL, post);

                JSONObject jsonRES = new JSONObject(resultStr);
                // getString throws when the field is missing, which lands in the catch below.
                result = jsonRES.getString("result");

                Post_Main postMainList = new Gson().fromJson(resultStr, new TypeToken<Post_Main>() {
                }.getType());
                // The reply is mapped onto Post_Main, and its data list replaces dramaList on the
                // background thread.
                dramaList = postMainList.data;

                // Shuffled, so the grid order can differ between loads.
                Collections.shuffle(dramaList);

            } catch (Exception e) {
                e.printStackTrace();
                // The exception message is returned in place of the status, and anything other
                // than "1" shows the error layout.
                return e.getMessage();
            }

            return result;
        }

        @Override
        public void onPostExecute(String result) {
            loadingLayout.setVisibility(View.GONE);
            // Only the exact string "1" counts as success; "0" or null shows the error layout, and
            // the grid appears only for a non-empty list.
            if ("1".equals(result)) {
                errorLayout.setVisibility(View.GONE);
                if (dramaList.size() == 0) {
                    emptyLayout.setVisibility(View.VISIBLE);
                } else {
                    emptyLayout.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);

                    adapter = new DramaAdapter(getActivity(), dramaList);

                    // The drama adapter is wrapped by NativeAdAdapter's builder, and the grid is
                    // given the wrapper.
                    AdapterWrapper adapterWrapper = NativeAdAdapter.Builder.forAdapter(adapter).build();
                    recyclerView.setAdapter(adapterWrapper);
                }
            } else
                errorLayout.setVisibility(View.VISIBLE);

            super.onPostExecute(result);
        }
    }

    /**
     * Binds each DramaMain to a card; clicks go to a DramaClickListener that holds the position
     * captured at bind time.
     */
    public class DramaAdapter extends RecyclerView.Adapter<DramaAdapter.DramaViewHolder> {

        public Activity activity;
        public ArrayList<DramaMain> item;
        public String imageBaseUrl;
        public String fallbackImageBaseUrl;

        public DramaAdapter(Activity activity, ArrayList<DramaMain> item) {
            this.activity = activity;
            this.item = item;
            this.imageBaseUrl = ApiClient.CDN_URL;
            this.fallbackImageBaseUrl = ApiClient.IMAGE_URL;
        }

        @Override
        public void onBindViewHolder(DramaViewHolder holder, int position) {
            holder.totalText.setText(item.get(position).getTotal());
            holder.subtitleText.setText(item.get(position).getCountry());
            holder.titleText.setText(item.get(position).getTitle());
            holder.titleText.setSelected(true);

            // Image paths containing a slash use the CDN base and bare names use the image base;
            // for example, "posters/a.jpg" loads CDN_URL + "posters/a.jpg", while "a.jpg" loads
            // IMAGE_URL + "a.jpg".
            if (item.get(position).getImage().contains("/"))
                Glide.with(activity)
                        .load(imageBaseUrl + item.get(position).getImage())
                        .apply(new RequestOptions().centerCrop())
                        .thumbnail(Glide.with(activity).load(R.drawable.placeholder))
                        .into(holder.image);
            else
                Glide.with(activity)
                        .load(fallbackImageBaseUrl + item.get(position).getImage())
                        .apply(new RequestOptions().centerCrop())
                        .thumbnail(Glide.with(activity).load(R.drawable.placeholder))
                        .into(holder.image);

            holder.container.setOnClickListener(new DramaClickListener(this, position));
            // The favourite icon from the shared card layout is hidden in this grid.
            holder.favImage.setVisibility(View.GONE);
        }

        @Override
        public DramaViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(activity)
                    .inflate(R.layout.adapter_sound_track, parent, false);

            DramaViewHolder holder = new DramaViewHolder(view);

            return holder;
        }

        @Override
        public int getItemCount() {
            return item.size();
        }

        /**
         * Looks up the card's views once per holder, so binding only sets values.
         */
        public class DramaViewHolder extends RecyclerView.ViewHolder {

            public ImageView favImage;
            public ImageView image;
            public TextView titleText;
            public TextView subtitleText;
            public TextView totalText;
            public LinearLayout container;

            public DramaViewHolder(View itemView) {
                super(itemView);

                favImage = (ImageView) itemView.findViewById(R.id.imageViewFav);
                image = (ImageView) itemView.findViewById(R.id.imageView);
                titleText = (TextView) itemView.findViewById(R.id.txtTitle);
                subtitleText = (TextView) itemView.findViewById(R.id.txtSubTitle);
                totalText = (TextView) itemView.findViewById(R.id.txtTotal);
                container = (LinearLayout) itemView.findViewById(R.id.mainLayout);
            }
        }
    }
}
