package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.google.android.material.bottomappbar.BottomAppBar;

public class BottomAppBarAnimatorListener extends AnimatorListenerAdapter{

    public final BottomAppBar bottomAppBar;

    public BottomAppBarAnimatorListener(BottomAppBar bottomAppBar) {
        this.bottomAppBar = bottomAppBar;
    }

    /**
     * Runs once the animation ends, whether it finished or was cancelled.
     */
    @Override
    public void onAnimationEnd(Animator animator) {
        BottomAppBar.b(bottomAppBar,null);
    }
}
