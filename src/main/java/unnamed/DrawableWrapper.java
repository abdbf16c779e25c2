/*
 * Wraps another Drawable and forwards drawing, sizing, state, level, alpha, filter and tint calls
 * to it, routing some through DrawableCompat. It registers itself as the inner drawable's
 * callback, so the inner drawable's invalidation and scheduling requests are re-issued as the
 * wrapper's own and reach whatever callback the wrapper has. Bounds are pushed down in
 * onBoundsChange, so the two drawables keep the same size.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.drawable.Drawable;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.graphics.drawable.DrawableCompat;

public class DrawableWrapper extends Drawable implements Drawable.Callback {
    /**
     * The inner drawable that every forwarding method calls; it must be set before the wrapper is
     * drawn or queried.
     */
    public Drawable a;

    public DrawableWrapper(Drawable wrapped) {
        // Goes through a(Drawable) so the callback link is set up from the start.
        a(wrapped);
    }

    @Override
    public void draw(Canvas canvas) {
        a.draw(canvas);
    }

    @Override
    public int getChangingConfigurations() {
        return a.getChangingConfigurations();
    }

    @Override
    @Nullable
    public Drawable getCurrent() {
        return a.getCurrent();
    }

    @Override
    @IntRange(from = -1)
    public int getIntrinsicHeight() {
        return a.getIntrinsicHeight();
    }

    @Override
    @IntRange(from = -1)
    public int getIntrinsicWidth() {
        return a.getIntrinsicWidth();
    }

    @Override
    @IntRange(from = 0)
    public int getMinimumHeight() {
        return a.getMinimumHeight();
    }

    @Override
    @IntRange(from = 0)
    public int getMinimumWidth() {
        return a.getMinimumWidth();
    }

    @Override
    public int getOpacity() {
        return a.getOpacity();
    }

    @Override
    public boolean getPadding(@NonNull Rect padding) {
        return a.getPadding(padding);
    }

    @Override
    @NonNull
    public int[] getState() {
        return a.getState();
    }

    @Nullable
    @Override
    public Region getTransparentRegion() {
        return a.getTransparentRegion();
    }

    @Override
    public void invalidateDrawable(@NonNull Drawable who) {
        // The inner drawable's invalidation becomes the wrapper's own, so whatever holds the
        // wrapper's callback redraws it.
        invalidateSelf();
    }

    @Override
    public boolean isAutoMirrored() {
        return DrawableCompat.isAutoMirrored(a);
    }

    @Override
    public boolean isStateful() {
        return a.isStateful();
    }

    @Override
    public void jumpToCurrentState() {
        DrawableCompat.jumpToCurrentState(a);
    }

    @Override
    public void onBoundsChange(Rect bounds) {
        // Overriding this hook instead of setBounds makes the inner bounds follow every bounds
        // change the base class detects.
        a.setBounds(bounds);
    }

    @Override
    public boolean onLevelChange(int level) {
        // Returns the inner drawable's answer, which tells the caller whether the level change
        // needs a redraw.
        return a.setLevel(level);
    }

    @Override
    public void scheduleDrawable(@NonNull Drawable who, @NonNull Runnable what, long when) {
        // Animation frames the inner drawable schedules are passed up under the wrapper's
        // identity; unscheduling below mirrors this.
        scheduleSelf(what, when);
    }

    @Override
    public void setAlpha(@IntRange(from = 0, to = 255) int alpha) {
        a.setAlpha(alpha);
    }

    @Override
    public void setAutoMirrored(boolean mirrored) {
        DrawableCompat.setAutoMirrored(a, mirrored);
    }

    @Override
    public void setChangingConfigurations(int configs) {
        a.setChangingConfigurations(configs);
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        a.setColorFilter(colorFilter);
    }

    @Override
    public void setDither(boolean dither) {
        a.setDither(dither);
    }

    @Override
    public void setFilterBitmap(boolean filter) {
        a.setFilterBitmap(filter);
    }

    @Override
    public void setHotspot(float x, float y) {
        DrawableCompat.setHotspot(a, x, y);
    }

    @Override
    public void setHotspotBounds(int left, int top, int right, int bottom) {
        DrawableCompat.setHotspotBounds(a, left, top, right, bottom);
    }

    @Override
    public boolean setState(@NonNull int[] stateSet) {
        return a.setState(stateSet);
    }

    @Override
    public void setTint(int tintColor) {
        DrawableCompat.setTint(a, tintColor);
    }

    @Override
    public void setTintList(@Nullable ColorStateList tint) {
        DrawableCompat.setTintList(a, tint);
    }

    @Override
    public void setTintMode(@Nullable PorterDuff.Mode tintMode) {
        DrawableCompat.setTintMode(a, tintMode);
    }

    @Override
    public boolean setVisible(boolean visible, boolean restart) {
        // Both are always set; a short-circuit would leave the wrapped drawable in its old state.
        return super.setVisible(visible, restart) | a.setVisible(visible, restart);
    }

    @Override
    public void unscheduleDrawable(@NonNull Drawable who, @NonNull Runnable what) {
        unscheduleSelf(what);
    }

    public Drawable a() {
        return a;
    }

    /**
     * Swaps the inner drawable. The old one's callback is cleared first so it no longer reaches
     * this wrapper, then the new one is pointed at this wrapper; null detaches without attaching
     * anything.
     */
    public void a(Drawable wrapped) {
        if (this.a != null) {
            this.a.setCallback(null);
        }
        this.a = wrapped;
        if (wrapped != null) {
            wrapped.setCallback(this);
        }
    }
}
