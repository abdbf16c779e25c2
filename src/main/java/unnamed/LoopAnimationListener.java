/*
 * When an animation it listens to ends, starts the main activity's zoomInAnim on animatedImage;
 * start and repeat events are ignored.
 */
package unnamed;

import android.view.animation.Animation;

import com.torrabex.apps.k_pop_lyrics.activity.MainActivity;

public class LoopAnimationListener implements Animation.AnimationListener {
    public final MainActivity activity;

    public LoopAnimationListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.animatedImage.startAnimation(activity.zoomInAnim);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
