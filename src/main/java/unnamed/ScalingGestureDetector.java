package unnamed;

import android.annotation.TargetApi;
import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * Adds pinch scaling to the multi-pointer drag and fling detector. Every event goes first to a
 * platform ScaleGestureDetector, whose ScaleListener reports scaling to the shared listener, and
 * then through the parent chain.
 */
@TargetApi(8)
public final class ScalingGestureDetector extends MultiPointerGestureDetector {
    protected final ScaleGestureDetector scaleDetector;

    public ScalingGestureDetector(Context context) {
        super(context);
        ScaleListener listener = new ScaleListener(this);
        this.scaleDetector = new ScaleGestureDetector(context, listener);
    }

    @Override
    public final boolean isScaling() {
        return this.scaleDetector.isInProgress();
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        this.scaleDetector.onTouchEvent(event);
        return super.onTouchEvent(event);
    }
}
