package unnamed;

import com.torrabex.apps.k_pop_lyrics.activity.OstListActivity;
import com.torrabex.apps.k_pop_lyrics.model.DramaSound;

import java.util.Comparator;

/**
 * Orders a drama's OSTs by title, as the load task sorts them before they are shown.
 */
public class OstTitleComparator implements Comparator<DramaSound> {

    public final OstListActivity.LoadOstTask task;

    public OstTitleComparator(OstListActivity.LoadOstTask task) {
        this.task = task;
    }

    @Override
    public int compare(DramaSound a, DramaSound b) {
        // This uses case-sensitive String order, so upper-case titles sort before lower-case ones.
        // A null title on either side throws.
        return a.getTitle().compareTo(b.getTitle());
    }
}
