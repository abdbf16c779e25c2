package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.torrabex.apps.k_pop_lyrics.R;
import com.torrabex.apps.k_pop_lyrics.model.DramaSound;

/**
 * One lyrics tab of the Lyrics and lyrics-video screens: position 0 shows the Korean text, 1 the
 * romanization, 2 the English. The song is read from the hosting activity's "sampleLyrics" extra,
 * which both screens receive.
 */
public class LyricsFragment extends Fragment {

    private static final String POSITION = "position";

    /** The tab at this position; the position is kept in the arguments, so it survives a restore. */
    public static LyricsFragment newInstance(int position) {
        LyricsFragment fragment = new LyricsFragment();
        Bundle args = new Bundle();
        args.putInt(POSITION, position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment's container adds the view itself.
        View view = inflater.inflate(R.layout.fragment_lyrics, container, false);
        // The hosting activity must carry this extra, or sound is null and the getters below
        // throw.
        DramaSound sound = (DramaSound) requireActivity().getIntent().getSerializableExtra("sampleLyrics");
        int position = requireArguments().getInt(POSITION);
        // Any position other than 0 or 1 falls through to English.
        String lyrics = position == 0 ? sound.getKorean() : position == 1 ? sound.getRomanization() : sound.getEnglish();
        ((TextView) view.findViewById(R.id.txtLyrics)).setText(lyrics);
        return view;
    }
}
