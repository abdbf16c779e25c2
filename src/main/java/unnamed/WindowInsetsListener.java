package unnamed;

import android.view.View;

public class WindowInsetsListener implements OnApplyWindowInsetsListener {
    public final AppCompatDelegateImpl owner;

    public WindowInsetsListener(AppCompatDelegateImpl owner){
        this.owner = owner;
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
        int systemWindowInsetTop = insets.getSystemWindowInsetTop();
        int newSystemWindowInsetToTop = owner.updateStatusGuard(systemWindowInsetTop);

        // The insets are rebuilt only when updateStatusGuard changed the top value. Left, right
        // and bottom pass through unchanged.
        if (systemWindowInsetTop != newSystemWindowInsetToTop) {
            insets =
                    insets.replaceSystemWindowInsets(
                            insets.getSystemWindowInsetLeft(),
                            newSystemWindowInsetToTop,
                            insets.getSystemWindowInsetRight(),
                            insets.getSystemWindowInsetBottom());
        }

        // Let the view apply the (possibly adjusted) insets.
        return ViewCompat.onApplyWindowInsets(v, insets);
    }
}
