package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reads an ExtendableSavedState back from a parcel, with the given class loader when the
 * framework passes one.
 */
public class ExtendableSavedStateCreator implements Parcelable.ClassLoaderCreator<ExtendableSavedState> {

    @Override
    public ExtendableSavedState createFromParcel(Parcel in, ClassLoader loader) {
        return new ExtendableSavedState(in, loader);
    }

    @Override
    public ExtendableSavedState createFromParcel(Parcel in) {
        // Calls without a loader pass null on to the constructor.
        return new ExtendableSavedState(in, null);
    }

    @Override
    public ExtendableSavedState[] newArray(int size) {
        // The array for parcelled arrays; its elements start null.
        return new ExtendableSavedState[size];
    }
}
