package unnamed;

import android.content.Intent;
import android.view.View;

import com.torrabex.apps.k_pop_lyrics.activity.LyricsActivity;
import com.torrabex.apps.k_pop_lyrics.activity.MoreOstActivity;

/**
 * A tap on a More OST card: every third tap (by the app-wide counter) shows the ad dialog and its
 * interstitial first, whose InterstitialDismissListener opens the lyrics when it closes; otherwise
 * the lyrics open at once.
 */
public class SoundClickListener implements View.OnClickListener {

    public final MoreOstActivity.SoundAdapter owner;
    public final int position;

    public SoundClickListener(MoreOstActivity.SoundAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        MoreOstActivity activity = owner.moreOstActivity;
        // Counts 0, 3, 6 and so on take the ad path, but only while an interstitial is loaded.
        // Otherwise the tap never waits on an ad.
        if (AdCounter.getCount(activity) % 3 == 0 && activity.interstitialAd.isAdLoaded()) {
            activity.showAdDialog();
            // This replaces the load listener, so closing this ad opens this card's lyrics.
            activity.interstitialAd.setAdListener(new InterstitialDismissListener(this));
        } else {
            openLyrics();
        }
        // The count goes up after the check, so the check sees the value from before this tap.
        AdCounter.increment(activity);
    }

    /**
     * Opens the lyrics screen for the song of this card, taken from the filtered list it was bound
     * from.
     */
    public final void openLyrics() {
        Intent intent = new Intent(owner.activity, LyricsActivity.class);
        // position indexes the list bound to this card, and the key must match the one
        // LyricsActivity reads.
        intent.putExtra("sampleLyrics", owner.sounds.get(position));
        owner.activity.startActivity(intent);
    }
}
