package unnamed;

import android.annotation.TargetApi;
import android.content.Context;
import android.view.MotionEvent;

/**
 * Extends the single-pointer detector to follow one active pointer through multi-touch.
 * onTouchEvent updates the active pointer id from the masked action and turns it into an index.
 * Only then does it pass the event to the parent, so the overridden getEventX and getEventY read
 * that pointer's coordinates.
 */
@TargetApi(5)
public class MultiPointerGestureDetector extends CupcakeGestureDetector {
    private int activePointerId;
    private int activePointerIndex;

    public MultiPointerGestureDetector(Context context) {
        super(context);
        this.activePointerId = -1;
        this.activePointerIndex = 0;
    }

    @Override
    final float getEventX(MotionEvent event) {
        float retVal;

        try {
            // findPointerIndex gives -1 for an id absent from the event. If the index is not valid
            // here, this call throws and the plain first-pointer coordinate is used.
            retVal = event.getX(this.activePointerIndex);
        } catch (Exception e) {
            retVal = event.getX();
        }

        return retVal;
    }

    @Override
    final float getEventY(MotionEvent event) {
        float retVal;

        try {
            retVal = event.getY(this.activePointerIndex);
        } catch (Exception e) {
            retVal = event.getY();
        }

        return retVal;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                this.activePointerId = event.getPointerId(0);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                this.activePointerId = -1;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                int action = event.getAction();
                int pointerIndex = (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;

                int pointerId = event.getPointerId(pointerIndex);
                if (pointerId == this.activePointerId) {
                    // When the active pointer lifts, another pointer takes over: index 1 if index
                    // 0 lifted, otherwise index 0. lastX and lastY jump to it so the next move's
                    // delta does not include the gap.
                    int newIndex = pointerIndex == 0 ? 1 : 0;
                    this.activePointerId = event.getPointerId(newIndex);
                    this.lastX = event.getX(newIndex);
                    this.lastY = event.getY(newIndex);
                }

                break;
        }

        int pointerId = this.activePointerId;
        if (this.activePointerId == -1) {
            // With no active pointer, such as after an up or cancel, the lookup falls back to
            // pointer id 0.
            pointerId = 0;
        }

        this.activePointerIndex = event.findPointerIndex(pointerId);
        return super.onTouchEvent(event);
    }
}
