package unnamed;

import android.view.ViewTreeObserver;
import android.widget.PopupWindow;

/**
 * Removes the layout listener when the popup closes, so it stops firing for a dismissed popup.
 */
public class PopupDismissListener implements PopupWindow.OnDismissListener {

    public final DropDownView.DropDownDialog owner;
    public final ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    public PopupDismissListener(DropDownView.DropDownDialog owner, ViewTreeObserver.OnGlobalLayoutListener layoutListener) {
        this.owner = owner;
        this.layoutListener = layoutListener;
    }

    @Override
    public void onDismiss() {
        ViewTreeObserver observer = owner.dropDownPopup.getViewTreeObserver();
        // Removes the listener only when the popup returns an observer.
        if (observer != null) {
            observer.removeGlobalOnLayoutListener(layoutListener);
        }
    }
}
