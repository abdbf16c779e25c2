package unnamed;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * Tells a staggered grid's owner on every scroll whether the list has left its top: onHide once
 * the first visible item is past position 0, onShow at the top. The owner decides what to show.
 */
public abstract class ScrollListener extends RecyclerView.OnScrollListener {

    public final StaggeredGridLayoutManager layoutManager;

    public ScrollListener(StaggeredGridLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    // Package access, so the owners' subclasses can override them without a modifier.
    abstract void onHide();

    abstract void onShow();

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // The smallest first-visible position over all columns.
        int first = Integer.MAX_VALUE;
        // With null, the manager allocates an array holding one position per span.
        for (int position : layoutManager.findFirstVisibleItemPositions(null)) {
            first = Math.min(first, position);
        }
        // An empty grid reports -1 for each span, so it counts as the top. Both callbacks fire on
        // every scroll event, so they must tolerate repeats.
        if (first > 0) {
            onHide();
        } else {
            onShow();
        }
    }
}
