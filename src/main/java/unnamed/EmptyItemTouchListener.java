/*
 * Abstract RecyclerView item touch listener whose touch and disallow-intercept callbacks do
 * nothing, leaving subclasses to implement only onInterceptTouchEvent.
 */
package unnamed;

import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

public abstract class EmptyItemTouchListener implements RecyclerView.OnItemTouchListener {

    @Override
    public void onTouchEvent(RecyclerView view, MotionEvent event) {

    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }
}
