package unnamed;

import com.torrabex.apps.k_pop_lyrics.activity.OnlyLyricsListActivity;
import com.torrabex.apps.k_pop_lyrics.model.DramaSound;

import java.util.Comparator;

/**
 * Orders the lyrics list's songs by title (String.compareTo, so case-sensitive).
 */
public class TitleComparator implements Comparator<DramaSound> {

    // The load task that sorts with it; held only, the order needs nothing from it.
    public final OnlyLyricsListActivity.LoadLyricsTask task;

    public TitleComparator(OnlyLyricsListActivity.LoadLyricsTask task) {
        this.task = task;
    }

    @Override
    public int compare(DramaSound a, DramaSound b) {
        // A null title throws NullPointerException; uppercase sorts before lowercase, so "Zoo"
        // comes before "apple".
        return a.getTitle().compareTo(b.getTitle());
    }
}
