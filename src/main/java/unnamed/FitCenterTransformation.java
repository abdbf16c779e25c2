/*
 * Glide bitmap transformation that scales a bitmap to fit inside the requested size, centered,
 * using Glide's own fitCenter helper.
 */
package unnamed;

import android.graphics.Bitmap;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

public class FitCenterTransformation extends BitmapTransformation {
    /**
     * Identifier bytes fed into the disk cache key, encoded once with Glide's key charset.
     */
    public static final byte[] idBytes = "com.bumptech.glide.load.resource.bitmap.FitCenter".getBytes(Key.CHARSET);

    @Override
    public Bitmap transform(BitmapPool pool, Bitmap toTransform,
                                 int outWidth, int outHeight) {
        return TransformationUtils.fitCenter(pool, toTransform, outWidth, outHeight);
    }

    @Override
    public boolean equals(Object o) {
        // Every instance is equal to every other, so hashCode returns a constant and Glide can
        // treat any two instances as the same transformation.
        return o instanceof FitCenterTransformation;
    }

    @Override
    public int hashCode() {
        return "com.bumptech.glide.load.resource.bitmap.FitCenter".hashCode();
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(idBytes);
    }
}
