/*
 * Groups four lookup tables for views: transition values keyed by view, and views keyed by int, by
 * long and by string name.
 */
package unnamed;

import android.util.SparseArray;
import android.view.View;

import androidx.collection.ArrayMap;
import androidx.collection.LongSparseArray;
import androidx.transition.TransitionValues;

public class ViewCache {
    public final ArrayMap<View, TransitionValues> viewHolderMap = new ArrayMap<>();
    public final SparseArray<View> viewSparseArray = new SparseArray<>();
    public final LongSparseArray<View> viewList = new LongSparseArray<>();
    public final ArrayMap<String, View> viewNameMap = new ArrayMap<>();
}
