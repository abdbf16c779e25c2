/*
 * When a spinner's popup closes, removes the given global-layout listener from the spinner's view
 * tree observer, so it stops firing after the popup is gone.
 */
package unnamed;

import android.view.ViewTreeObserver;
import android.widget.PopupWindow;

import androidx.appcompat.widget.AppCompatSpinner;

public class PopupDismissListener implements PopupWindow.OnDismissListener {

    public final AppCompatSpinner owner;
    public final ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    public PopupDismissListener(AppCompatSpinner owner, ViewTreeObserver.OnGlobalLayoutListener layoutListener) {
        this.owner = owner;
        this.layoutListener = layoutListener;
    }

    @Override
    public void onDismiss() {
        ViewTreeObserver observer = owner.getViewTreeObserver();
        if (observer != null) {
            observer.removeGlobalOnLayoutListener(layoutListener);
        }
    }
}
