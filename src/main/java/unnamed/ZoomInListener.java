package unnamed;

import android.view.animation.Animation;

import com.torrabex.apps.k_pop_lyrics.activity.MainActivity;

/**
 * Makes the home header zoom back out when its zoom-in ends.
 */
public class ZoomInListener implements Animation.AnimationListener {
    public final MainActivity activity;

    public ZoomInListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    /**
     * animatedImage and zoomOutAnim must be set by the time the zoom-in ends, or this throws
     * NullPointerException.
     */
    @Override
    public void onAnimationEnd(Animation animation) {
        // When the header's zoom-in ends, it zooms back out; LoopAnimationListener on zoomOutAnim
        // then starts the zoom-in again.
        activity.animatedImage.startAnimation(activity.zoomOutAnim);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
