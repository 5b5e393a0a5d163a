package unnamed;

import android.content.Context;
import android.util.FloatMath;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

/**
 * Turns single-pointer touch events into drag and fling callbacks on a GestureCallbacks listener.
 * A press records the start point and obtains a VelocityTracker. Moves become drags once they pass
 * the system touch slop, and a lift after dragging reports a fling when the velocity reaches the
 * system minimum. Subclasses override getEventX and getEventY to read a chosen pointer, and
 * scaling is never reported here.
 */
public class CupcakeGestureDetector implements TouchGestureDetector {
    /**
     * Must be set through setGestureListener before any drag or fling is reported, since it is
     * called without a null check.
     */
    protected GestureCallbacks listener;
    final float touchSlop;
    final float minFlingVelocity;
    float lastX;
    float lastY;
    private VelocityTracker velocityTracker;
    private boolean dragging;

    @Override
    public void setGestureListener(GestureCallbacks callbacks) {
        this.listener = callbacks;
    }

    public CupcakeGestureDetector(Context context) {
        super();
        ViewConfiguration configuration = ViewConfiguration.get(context);
        this.minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        this.touchSlop = configuration.getScaledTouchSlop();
    }

    float getEventX(MotionEvent event) {
        return event.getX();
    }

    float getEventY(MotionEvent event) {
        return event.getY();
    }

    @Override
    public boolean isScaling() {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The action is not masked, so multi-touch pointer actions match no case.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.velocityTracker = VelocityTracker.obtain();
                if (this.velocityTracker == null) {
                    Log.i("CupcakeGestureDetector", "Velocity tracker is null");
                } else {
                    this.velocityTracker.addMovement(event);
                }

                this.lastX = this.getEventX(event);
                lastY = this.getEventY(event);
                this.dragging = false;
                break;
            case MotionEvent.ACTION_UP:
                if (this.dragging) {
                    if (this.velocityTracker != null) {
                        this.lastX = this.getEventX(event);
                        lastY = this.getEventY(event);
                        this.velocityTracker.addMovement(event);
                        this.velocityTracker.computeCurrentVelocity(1000);
                        float vX = this.velocityTracker.getXVelocity();
                        float vY = this.velocityTracker.getYVelocity();
                        // computeCurrentVelocity(1000) gives pixels per second, and the larger
                        // axis decides. Example: vX -1200, vY 300 and a minimum of 50 give a max
                        // of 1200, so onFling gets the lift point and (1200, -300).
                        if (Math.max(Math.abs(vX), Math.abs(vY)) >= this.minFlingVelocity) {
                            this.listener.onFling(this.lastX, lastY, -vX, -vY);
                        }
                    }
                }

                if (this.velocityTracker != null) {
                    this.velocityTracker.recycle();
                    this.velocityTracker = null;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float eventX = this.getEventX(event);
                float eventY = this.getEventY(event);
                float deltaX = eventX - this.lastX;
                float deltaY = eventY - lastY;

                // Until dragging starts, lastX and lastY still hold the press point, so the slop
                // is measured from there. Example: slop 8 and delta (6, 8) give distance 10, so
                // dragging turns on and onDrag receives the whole (6, 8).
                if (!this.dragging) {
                    this.dragging = FloatMath.sqrt(deltaX * deltaX + deltaY * deltaY) >= this.touchSlop;
                }

                if (this.dragging) {
                    this.listener.onDrag(deltaX, deltaY);
                    // After each reported drag the base point moves, so later deltas are per
                    // event. Only moves made after dragging begins are added to the tracker.
                    this.lastX = eventX;
                    lastY = eventY;

                    if (this.velocityTracker != null) {
                        this.velocityTracker.addMovement(event);
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (this.velocityTracker != null) {
                    this.velocityTracker.recycle();
                    this.velocityTracker = null;
                }
                break;
        }

        // Every event is reported as consumed, whatever its action.
        return true;
    }
}
