package unnamed;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Spaces a grid's items 8dp apart. Each column gets the share of the spacing that makes the gaps at
 * both edges and between columns equal; the first row also gets top spacing, every row bottom
 * spacing.
 */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

    public final int spanCount;

    public GridSpacingDecoration(int spanCount) {
        this.spanCount = spanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // A view being removed has no position; it keeps no offsets.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        // This is 8dp in pixels, rounded; at density 2.0 it is 16.
        int spacing = Math.round(8 * view.getResources().getDisplayMetrics().density);
        int column = position % spanCount;
        // With 16px and 2 columns: column 0 gets left 16 and right 8, column 1 gets left 8 and
        // right 16. Both edges and the middle gap come to 16.
        outRect.left = spacing - column * spacing / spanCount;
        outRect.right = (column + 1) * spacing / spanCount;
        // Only positions in the first row are below spanCount.
        if (position < spanCount) {
            outRect.top = spacing;
        }
        outRect.bottom = spacing;
    }
}
