package unnamed;

import android.view.MotionEvent;

/**
 * Contract for feeding touch events in and reporting gestures to GestureCallbacks.
 */
public interface TouchGestureDetector {
    boolean isScaling();

    boolean onTouchEvent(MotionEvent motionEvent);

    void setGestureListener(GestureCallbacks callbacks);
}
