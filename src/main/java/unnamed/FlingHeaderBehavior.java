/*
 * Lets a child of a CoordinatorLayout be dragged up and down by touch and then flung. Subclasses
 * supply the current offset, its limits and the way a new offset is applied. onInterceptTouchEvent
 * records the down point and claims the gesture once movement passes the touch slop. onTouchEvent
 * turns each later move into a scrollRelative call and, on release, passes the tracked velocity to
 * fling. fling runs an OverScroller and reposts a FlingRunnable on every animation frame until the
 * scroller stops, then calls onFlingFinished. Both touch handlers share the pointer id, last y,
 * drag flag and velocity tracker, and they clear them on up or cancel.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.OverScroller;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

public abstract class FlingHeaderBehavior<V extends View> extends CoordinatorLayout.Behavior<V> {
    /**
     * Id of the pointer being followed, or -1 when no gesture is being tracked. While it is -1,
     * moves do not advance the drag.
     */
    public int activePointerId;
    /**
     * The pending frame callback of the running fling. It is kept so that starting a new fling can
     * first remove it from the view.
     */
    public Runnable flingRunnable;
    public boolean dragging;
    /**
     * Y of the last touch position used. The distance of each move is measured from here.
     */
    public int lastTouchY;
    public OverScroller scroller;
    /**
     * Scaled touch slop in pixels. It stays -1 until the first touch event reads it from
     * ViewConfiguration.
     */
    public int touchSlop;
    /**
     * Obtained on a down that is allowed to drag, and recycled and set to null on up or cancel.
     */
    public VelocityTracker velocityTracker;

    /**
     * One animation step of a fling. While the scroller still has a position to give, it applies
     * that y through clampScroll and reposts itself for the next frame. When the scroller has
     * finished, it calls onFlingFinished once.
     */
    private class FlingRunnable implements Runnable {
        public final CoordinatorLayout layout;
        public final V view;

        public FlingRunnable(CoordinatorLayout coordinatorLayout, V v) {
            this.layout = coordinatorLayout;
            this.view = v;
        }

        @Override // java.lang.Runnable
        public void run() {
            OverScroller overScroller;
            V v = this.view;
            // If the view or the scroller is null, the step ends without calling onFlingFinished.
            if (v == null || (overScroller = FlingHeaderBehavior.this.scroller) == null) {
                return;
            }
            if (overScroller.computeScrollOffset()) {
                FlingHeaderBehavior.this.clampScroll(this.layout, this.view, FlingHeaderBehavior.this.scroller.getCurrY());
                ViewCompat.postOnAnimation(this.view, this);
                return;
            }
            FlingHeaderBehavior.this.onFlingFinished(this.layout, v);
        }
    }

    /**
     * -1 in both fields means no pointer is being tracked and the slop has not been read yet.
     */
    public FlingHeaderBehavior() {
        this.activePointerId = -1;
        this.touchSlop = -1;
    }

    public final void ensureVelocityTracker() {
        if (this.velocityTracker == null) {
            this.velocityTracker = VelocityTracker.obtain();
        }
    }

    /**
     * Cancels any fling already running, then starts the scroller from getTopAndBottomOffset with
     * the velocity rounded to whole pixels per second. The y range is i to i2, and x is fixed at
     * 0. It returns true when a frame callback was posted. If the scroller already reports that it
     * has finished, it calls onFlingFinished right away and returns false.
     */
    public final boolean fling(CoordinatorLayout coordinatorLayout, V v, int i, int i2, float f) {
        Runnable runnable = this.flingRunnable;
        if (runnable != null) {
            v.removeCallbacks(runnable);
            this.flingRunnable = null;
        }
        if (this.scroller == null) {
            this.scroller = new OverScroller(v.getContext());
        }
        this.scroller.fling(0, getTopAndBottomOffset(), 0, Math.round(f), 0, 0, i, i2);
        if (this.scroller.computeScrollOffset()) {
            this.flingRunnable = new FlingRunnable(coordinatorLayout, v);
            ViewCompat.postOnAnimation(v, this.flingRunnable);
            return true;
        }
        onFlingFinished(coordinatorLayout, v);
        return false;
    }

    /**
     * Moves against the delta. For example, with an offset of -40 and a finger that moved up 15
     * pixels (i = 15), it asks clampViewOffset for -55. The two bounds are passed through
     * unchanged, and the result is whatever clampViewOffset returns.
     */
    public final int scrollRelative(CoordinatorLayout coordinatorLayout, V v, int i, int i2, int i3) {
        return clampViewOffset(coordinatorLayout, v, getViewOffset() - i, i2, i3);
    }

    public abstract boolean canDragView(V v);

    public abstract int getMaxDragOffset(V v);

    public abstract int getMinDragOffset(V v);

    public abstract void onFlingFinished(CoordinatorLayout coordinatorLayout, V v);

    public FlingHeaderBehavior(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.activePointerId = -1;
        this.touchSlop = -1;
    }

    /**
     * Applies an absolute offset with the widest possible bounds, so only clampViewOffset limits
     * it. Each fling frame uses this, and the scroller has already been given its own range.
     */
    public int clampScroll(CoordinatorLayout coordinatorLayout, V v, int i) {
        return clampViewOffset(coordinatorLayout, v, i, Integer.MIN_VALUE, Integer.MAX_VALUE);
    }

    public abstract int clampViewOffset(CoordinatorLayout coordinatorLayout, V v, int i, int i2, int i3);

    public abstract int getViewOffset();

    /**
     * The header's current offset, where a fling starts from; the real base keeps it in a
     * package-private helper, so the subclass supplies it.
     */
    public abstract int getTopAndBottomOffset();

    @Override // unnamed.OffsetBehavior
    public boolean onInterceptTouchEvent(CoordinatorLayout coordinatorLayout, V v, MotionEvent motionEvent) {
        // The no-argument constructor has no Context, so the slop is read from the layout's
        // context on the first event.
        if (this.touchSlop < 0) {
            this.touchSlop = ViewConfiguration.get(coordinatorLayout.getContext()).getScaledTouchSlop();
        }
        // The raw action is compared with 2 (ACTION_MOVE) before masking, so a move during a drag
        // that is already running is claimed at once.
        if (motionEvent.getAction() == 2 && this.dragging) {
            return true;
        }
        int actionMasked = motionEvent.getActionMasked();
        if (actionMasked == 0) {
            this.dragging = false;
            int x = (int) motionEvent.getX();
            int y = (int) motionEvent.getY();
            // Tracking starts only if the subclass allows dragging and the down lands inside the
            // view. Otherwise the pointer stays -1, and later moves cannot start a drag.
            if (canDragView(v) && coordinatorLayout.isPointInChildBounds(v, x, y)) {
                this.lastTouchY = y;
                this.activePointerId = motionEvent.getPointerId(0);
                ensureVelocityTracker();
            }
        } else if (actionMasked == 1 || actionMasked == 3) {
            this.dragging = false;
            this.activePointerId = -1;
            VelocityTracker velocityTracker = this.velocityTracker;
            if (velocityTracker != null) {
                velocityTracker.recycle();
                this.velocityTracker = null;
            }
        } else if (actionMasked == 2) {
            int i = this.activePointerId;
            if (i != -1) {
                int findPointerIndex = motionEvent.findPointerIndex(i);
                if (findPointerIndex != -1) {
                    int y2 = (int) motionEvent.getY(findPointerIndex);
                    // lastTouchY changes only when the drag starts, so small moves add up against
                    // the down point. For example, with a slop of 8, three 3-pixel moves (9 in
                    // total) start the drag.
                    if (Math.abs(y2 - this.lastTouchY) > this.touchSlop) {
                        this.dragging = true;
                        this.lastTouchY = y2;
                    }
                }
            }
        }
        // The event is added only if a tracker exists. On up or cancel the tracker was just
        // recycled, so nothing is added.
        VelocityTracker velocityTracker2 = this.velocityTracker;
        if (velocityTracker2 != null) {
            velocityTracker2.addMovement(motionEvent);
        }
        // Returns true once a drag has begun, so the layout sends the rest of the gesture to
        // onTouchEvent.
        return this.dragging;
    }

    @Override // unnamed.OffsetBehavior
    public boolean onTouchEvent(CoordinatorLayout coordinatorLayout, V v, MotionEvent motionEvent) {
        if (this.touchSlop < 0) {
            this.touchSlop = ViewConfiguration.get(coordinatorLayout.getContext()).getScaledTouchSlop();
        }
        int actionMasked = motionEvent.getActionMasked();
        if (actionMasked == 0) {
            int x = (int) motionEvent.getX();
            int y = (int) motionEvent.getY();
            // A down outside the view, or on a view the subclass won't let drag, returns false and
            // takes no part in the gesture.
            if (!coordinatorLayout.isPointInChildBounds(v, x, y) || !canDragView(v)) {
                return false;
            }
            this.lastTouchY = y;
            this.activePointerId = motionEvent.getPointerId(0);
            ensureVelocityTracker();
        } else if (actionMasked == 1) {
            // The up event is added before velocity is computed in pixels per second (units of
            // 1000 ms). The fling then runs between -getMinDragOffset(v) and 0, and all tracking
            // state is cleared afterwards.
            VelocityTracker velocityTracker = this.velocityTracker;
            if (velocityTracker != null) {
                velocityTracker.addMovement(motionEvent);
                this.velocityTracker.computeCurrentVelocity(1000);
                fling(coordinatorLayout, v, -getMinDragOffset(v), 0, this.velocityTracker.getYVelocity(this.activePointerId));
            }
            this.dragging = false;
            this.activePointerId = -1;
            VelocityTracker velocityTracker2 = this.velocityTracker;
            if (velocityTracker2 != null) {
                velocityTracker2.recycle();
                this.velocityTracker = null;
            }
        } else if (actionMasked != 2) {
            if (actionMasked == 3) {
                this.dragging = false;
                this.activePointerId = -1;
                VelocityTracker velocityTracker3 = this.velocityTracker;
                if (velocityTracker3 != null) {
                    velocityTracker3.recycle();
                    this.velocityTracker = null;
                }
            }
        } else {
            int findPointerIndex = motionEvent.findPointerIndex(this.activePointerId);
            if (findPointerIndex == -1) {
                // Returns false if the tracked pointer is missing from this move, which includes
                // the case where no down was recorded.
                return false;
            }
            int y2 = (int) motionEvent.getY(findPointerIndex);
            // The delta is positive when the finger moves up. When the drag first starts, the slop
            // is taken off so the view does not jump by it; for example, with a slop of 8 and a
            // 20-pixel upward move, i becomes 12.
            int i = this.lastTouchY - y2;
            if (!this.dragging && Math.abs(i) > this.touchSlop) {
                this.dragging = true;
                if (i > 0) {
                    i -= this.touchSlop;
                } else {
                    i += this.touchSlop;
                }
            }
            // Once dragging, each move updates lastTouchY and scrolls by its delta within
            // getMaxDragOffset(v) and 0.
            if (this.dragging) {
                this.lastTouchY = y2;
                scrollRelative(coordinatorLayout, v, i, getMaxDragOffset(v), 0);
            }
        }
        VelocityTracker velocityTracker4 = this.velocityTracker;
        if (velocityTracker4 != null) {
            velocityTracker4.addMovement(motionEvent);
        }
        // Every event that reaches here is consumed, so the layout keeps sending the rest of this
        // gesture.
        return true;
    }
}
