package com.torrabex.apps.k_pop_lyrics.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.torrabex.apps.k_pop_lyrics.R;

/**
 * The share sheet of the Lyrics and lyrics-video screens. It shows the Korean lyrics handed in as
 * the String argument "sampleLyrics", and its Share button sends that text through a chooser.
 */
public class LyricBottomSheetDialog extends BottomSheetDialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The dialog needs its arguments bundle; without one getArguments() is null and the view
        // cannot be built.
        View view = inflater.inflate(R.layout.bottom_sheet_lyrics, container, false);
        // The screens put the Korean text here, not the song the intent extra of that name holds.
        final String lyrics = getArguments().getString("sampleLyrics");
        ((TextView) view.findViewById(R.id.txtLyrics)).setText(lyrics);
        view.findViewById(R.id.btnShare).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The lyrics are sent as plain text, and the chooser lets the user pick the
                // receiving app.
                Intent send = new Intent(Intent.ACTION_SEND);
                send.setType("text/plain");
                send.putExtra(Intent.EXTRA_TEXT, lyrics);
                startActivity(Intent.createChooser(send, "Share Via"));
            }
        });
        return view;
    }
}
