package unnamed;

import android.content.Intent;
import android.view.View;

import com.torrabex.apps.k_pop_lyrics.activity.FavouriteAudioActivity;
import com.torrabex.apps.k_pop_lyrics.activity.LyricsActivity;

/**
 * Opens one favourite on the lyrics screen. On every third tap, while an interstitial is loaded,
 * the loading dialog and the ad come first, and FavouriteAdShowListener opens the song after it.
 */
public class FavouriteItemClickListener implements View.OnClickListener {

    public final FavouriteAudioActivity.FavouriteAdapter adapter;
    public final int position;

    public FavouriteItemClickListener(FavouriteAudioActivity.FavouriteAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        FavouriteAudioActivity a = (FavouriteAudioActivity) adapter.context;
        // The count is read before it is incremented, so taps counted 0, 3, 6 and so on get the
        // ad. When no ad is loaded, the song opens and the tap still counts.
        if (AdCounter.getCount(a) % 3 == 0 && FavouriteAudioActivity.getInterstitialAd(a).isAdLoaded()) {
            FavouriteAudioActivity.showLoadingDialog(a);
            // The listener is set now, before the ad shows, so its dismissal or error opens the
            // song.
            FavouriteAudioActivity.getInterstitialAd(a).setAdListener(new FavouriteAdShowListener(this));
        } else {
            openLyrics();
        }
        // Every tap counts, after the check.
        AdCounter.increment(a);
    }

    /**
     * Public so the ad listener can open the song later; position must still index items then.
     */
    public final void openLyrics() {
        Intent intent = new Intent(adapter.context, LyricsActivity.class);
        intent.putExtra("sampleLyrics", adapter.items.get(position));
        adapter.context.startActivity(intent);
    }
}
