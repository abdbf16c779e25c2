/*
 * Lists the image files of one folder under the external storage root and shows them in a
 * two-column RecyclerView. onCreate finds the views first and then calls loadStatuses.
 * loadStatuses rebuilds the images list, makes a fresh StatusAdapter over that same list and calls
 * updateEmptyState to switch between the grid and the empty layout. The adapter loads each path
 * with Glide and gives each row a StatusItemClickListener built from the adapter and the row's
 * position. The back layout just finishes the screen.
 */
package com.torrabex.apps.k_pop_lyrics.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.torrabex.apps.k_pop_lyrics.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import unnamed.BaseActivity;
import unnamed.StatusItemClickListener;

/**
 * A two-column grid of the image files in the status folder on external storage; a tap opens the
 * image in ImagePreviewActivity.
 */
public class StatusActivity extends BaseActivity {

    public RecyclerView recyclerView;
    public LinearLayout noDataLayout;
    /**
     * Replaced on every loadStatuses call; each instance holds the images list itself, not a copy
     * of it.
     */
    public StatusAdapter adapter;
    /**
     * Absolute paths of the images shown, sorted by file name.
     */
    public ArrayList<String> images = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_status);
        noDataLayout = findViewById(R.id.noData);

        recyclerView = findViewById(R.id.recyclerView);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        // Runs only after both views are found, since loadStatuses sets the adapter and
        // updateEmptyState changes the visibility of both views.
        loadStatuses();

        findViewById(R.id.layBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Keeps only .jpg, .jpeg and .png names (any case). A missing folder, or one listFiles cannot
     * read, leaves the list empty.
     */
    public final void loadStatuses() {
        // Cleared first, so calling loadStatuses again does not append the same paths twice.
        images.clear();
        File directory = new File(Environment.getExternalStorageDirectory(), getString(R.string.status_path));
        File[] files = directory.listFiles();
        if (files != null) {
            ArrayList<String> names = new ArrayList<>();
            for (File file : files) {
                // Lower-cased only for the extension test; the real name is what gets stored, so
                // IMG.PNG passes as img.png yet keeps its own path.
                String name = file.getName().toLowerCase();
                if (file.isFile() && (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png"))) {
                    names.add(file.getName());
                }
            }
            // Natural String order is case-sensitive: B.jpg sorts before a.jpg, because upper-case
            // letters have lower code points.
            Collections.sort(names);
            for (String name : names) {
                images.add(new File(directory, name).getAbsolutePath());
            }
        }
        adapter = new StatusAdapter(this, images);
        recyclerView.setAdapter(adapter);
        updateEmptyState();
    }

    /**
     * With no images the grid is hidden and the empty-state layout is shown.
     */
    public final void updateEmptyState() {
        if (images.size() == 0) {
            recyclerView.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            noDataLayout.setVisibility(View.GONE);
        }
    }

    public class StatusAdapter extends RecyclerView.Adapter<StatusAdapter.StatusViewHolder> {
        public Activity context;
        public ArrayList<String> items;

        public StatusAdapter(Activity context, ArrayList<String> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public StatusAdapter.StatusViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // attachToRoot is false because RecyclerView adds the row view itself.
            View view = LayoutInflater.from(context).inflate(R.layout.adapter_status, viewGroup, false);
            return new StatusAdapter.StatusViewHolder(view);
        }

        @Override
        public void onBindViewHolder(StatusAdapter.StatusViewHolder holder, int position) {
            Glide.with(context).load(items.get(position)).apply(new RequestOptions().centerCrop()).into(holder.imageView);
            // A new listener is set on each bind, so a recycled view always carries the position
            // of its latest row.
            holder.imageView.setOnClickListener(new StatusItemClickListener(this, position));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public class StatusViewHolder extends RecyclerView.ViewHolder {
            public ImageView imageView;

            public StatusViewHolder(View itemView) {
                super(itemView);
                imageView = itemView.findViewById(R.id.imageView);
            }
        }
    }
}
