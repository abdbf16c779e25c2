package unnamed;

import android.content.Intent;
import android.view.View;

import com.torrabex.apps.k_pop_lyrics.activity.LyricsActivity;
import com.torrabex.apps.k_pop_lyrics.activity.NewAddedActivity;

/**
 * A tap on a new song: every third tap (by the app-wide counter) shows the ad dialog and its
 * interstitial first, which opens the lyrics when it closes; otherwise the lyrics open at once.
 */
public class NewAddedItemClickListener implements View.OnClickListener {

    public final NewAddedActivity.NewAddedAdapter adapter;
    public final int position;

    public NewAddedItemClickListener(NewAddedActivity.NewAddedAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        NewAddedActivity activity = (NewAddedActivity) adapter.activity;
        // Both conditions must hold. With no ad loaded, a tap on a third count opens the lyrics at
        // once and still counts.
        if (AdCounter.getCount(activity) % 3 == 0 && NewAddedActivity.getInterstitialAd(activity).isAdLoaded()) {
            NewAddedActivity.callShowAdDialog(activity);
            // Swaps in the listener that opens this row's lyrics when the shown interstitial
            // closes or fails.
            NewAddedActivity.getInterstitialAd(activity).setAdListener(new NewAddedAdShowListener(this));
        } else {
            openLyrics();
        }
        // Counted after either branch, so counts 0, 3 and 6 try the ad and the taps between them
        // do not.
        AdCounter.increment(activity);
    }

    /**
     * Opens the lyrics screen for the song of this row.
     */
    public final void openLyrics() {
        Intent intent = new Intent(adapter.activity, LyricsActivity.class);
        intent.putExtra("sampleLyrics", adapter.items.get(position));
        adapter.activity.startActivity(intent);
    }
}
