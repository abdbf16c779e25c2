/*
 * Click handler for one lyrics-list row that opens that row's sound in LyricsVideoActivity, at
 * times after a loaded interstitial. A shared counter decides when an ad is due, and it is
 * incremented after every click, whichever branch ran.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.torrabex.apps.k_pop_lyrics.activity.LyricsVideoActivity;
import com.torrabex.apps.k_pop_lyrics.activity.OnlyLyricsListActivity;

public class SampleLyricsClickListener implements View.OnClickListener {

    public final OnlyLyricsListActivity.LyricsAdapter owner;
    public final int position;

    public SampleLyricsClickListener(OnlyLyricsListActivity.LyricsAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // every third click shows the interstitial first, if one is loaded
        if (AdCounter.getCount(owner.listActivity.getApplicationContext()) % 3 == 0) {
            if (OnlyLyricsListActivity.getInterstitialAd(owner.listActivity).isAdLoaded()) {
                OnlyLyricsListActivity.showInterstitialAd(owner.listActivity);
                // The ad listener is attached after show is called and receives this click
                // listener.
                OnlyLyricsListActivity.getInterstitialAd(owner.listActivity).setAdListener(new SampleLyricsAdListener(this));
            } else {
                openLyricsVideo();
            }
            
        } else {
            openLyricsVideo();
        }
        AdCounter.increment(owner.listActivity.getApplicationContext());
    }

    public final void openLyricsVideo() {
        Intent intent = new Intent(owner.context, LyricsVideoActivity.class);
        // The sound comes from owner.sounds at the position stored when this listener was made.
        intent.putExtra("sampleLyrics", owner.sounds.get(position));
        owner.context.startActivity(intent);
    }

    public static void launchFrom(SampleLyricsClickListener out) {
        out.openLyricsVideo();
    }

}
