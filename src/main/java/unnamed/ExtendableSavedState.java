/*
 * Saved view state that carries extra named Bundles alongside the parent state, and writes them to
 * a Parcel and rebuilds them from one.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.collection.SimpleArrayMap;
import androidx.customview.view.AbsSavedState;

public class ExtendableSavedState extends AbsSavedState {
    public static final Parcelable.Creator<ExtendableSavedState> CREATOR = new ExtendableSavedStateCreator();

    public final SimpleArrayMap<String, Bundle> states;

    @Override
    public String toString() {
        return "ExtendableSavedState{"
                + Integer.toHexString(System.identityHashCode(this))
                + " states=" + states
                + "}";
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        // Layout after the super state: the count, then an array of names, then an array of
        // Bundles in the same index order; the Parcel constructor must read them back in exactly
        // this order.
        int size = states.size();
        out.writeInt(size);
        String names[] = new String[size];
        Bundle bundles[] = new Bundle[size];
        for (int i = 0; i < size; i++) {
            names[i] = states.keyAt(i);
            bundles[i] = states.valueAt(i);
        }
        out.writeStringArray(names);
        out.writeTypedArray(bundles, 0);
    }

    public ExtendableSavedState(Parcelable superState) {
        super(superState);
        // A freshly saved state starts with no extra Bundles.
        states = new SimpleArrayMap<>();
    }

    public ExtendableSavedState(Parcel in, ClassLoader loader) {
        super(in, loader);
        // Reads back the count, names and Bundles written by writeToParcel and pairs them by
        // index.
        int size = in.readInt();
        String names[] = new String[size];
        in.readStringArray(names);
        Bundle bundles[] = new Bundle[size];
        in.readTypedArray(bundles, Bundle.CREATOR);
        // Pre-sized to the count; if two entries had the same name, the later put would replace
        // the earlier Bundle.
        states = new SimpleArrayMap<>(size);
        for (int i = 0; i < size; i++) {
            states.put(names[i], bundles[i]);
        }
    }

}
