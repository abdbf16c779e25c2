package com.torrabex.apps.k_pop_lyrics.util;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image view for a full-screen preview: a two-finger pinch zooms the image about the fingers'
 * focus, between its fitted size and four times that, and a one-finger drag moves it while zoomed.
 */
public class TouchView extends AppCompatImageView {

    public static final float MAX_SCALE = 4f;

    public final ScaleGestureDetector scaleDetector;
    /**
     * The fitted image matrix, taken from the layout's scale type when the first gesture starts.
     */
    public final Matrix baseMatrix = new Matrix();
    public final Matrix zoomMatrix = new Matrix();
    /**
     * The zoom on top of the fitted image: view point = base point * scale + (translateX, translateY).
     */
    public float scale = 1f;
    public float translateX = 0f;
    public float translateY = 0f;
    public float lastX;
    public float lastY;
    public boolean dragging = false;

    public TouchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoom(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // On the first touch, the layout's scale type has already computed the fitted matrix. It
        // is copied, then MATRIX is set so that later matrices take effect. This happens only
        // once, since the type stays MATRIX.
        if (getScaleType() != ScaleType.MATRIX) {
            baseMatrix.set(getImageMatrix());
            setScaleType(ScaleType.MATRIX);
            apply();
        }
        // The detector gets every event, including the ones the drag code also handles.
        scaleDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN
                || (action == MotionEvent.ACTION_MOVE && event.getPointerCount() == 1)) {
            // A drag counts from the last one-finger position, so lifting one finger of a pinch
            // does not make the image jump.
            if (dragging && scale > 1f) {
                translateX += event.getX() - lastX;
                translateY += event.getY() - lastY;
                apply();
            }
            lastX = event.getX();
            lastY = event.getY();
            dragging = true;
        } else {
            // Any other action ends the drag, so the next one-finger move only records its
            // position.
            dragging = false;
        }
        return true;
    }

    /**
     * Scales by factor about the focus point, keeping the scale between 1 and MAX_SCALE.
     */
    public final void zoom(float factor, float focusX, float focusY) {
        // Example: at scale 3 a factor of 2 clamps to 4, so the factor that is applied becomes
        // 4/3.
        float newScale = Math.max(1f, Math.min(MAX_SCALE, scale * factor));
        factor = newScale / scale;
        scale = newScale;
        // Keeps the focus fixed. With translate 0, focus 100 and factor 2, the translation becomes
        // -100, and the base point 100 maps to 200 - 100 = 100.
        translateX = factor * (translateX - focusX) + focusX;
        translateY = factor * (translateY - focusY) + focusY;
        apply();
    }

    /**
     * Keeps the zoomed image over the whole view (at scale 1 the translation is 0, the fitted
     * image), then sets the matrix.
     */
    public final void apply() {
        // The translation stays between size * (1 - scale) and 0. A 1000 px wide view at scale 2
        // allows -1000 to 0; at scale 1 only 0.
        translateX = Math.max(getWidth() * (1f - scale), Math.min(0f, translateX));
        translateY = Math.max(getHeight() * (1f - scale), Math.min(0f, translateY));
        // The order is base, then scale, then translate, which matches the formula on scale.
        zoomMatrix.set(baseMatrix);
        zoomMatrix.postScale(scale, scale);
        zoomMatrix.postTranslate(translateX, translateY);
        setImageMatrix(zoomMatrix);
    }
}
