package unnamed;

import android.view.ScaleGestureDetector;

/**
 * Bridges the platform ScaleGestureDetector to the owning detector's GestureCallbacks, forwarding
 * each finite scale factor with its focus point.
 */
final class ScaleListener implements ScaleGestureDetector.OnScaleGestureListener {
    final ScalingGestureDetector owner;

    ScaleListener(ScalingGestureDetector owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final boolean onScale(ScaleGestureDetector detector) {
        float scaleFactor = detector.getScaleFactor();
        boolean isValid = false;

        // A NaN or infinite factor is dropped and false is returned, so the platform detector does
        // not treat the step as handled and keeps accumulating.
        if (!Float.isNaN(scaleFactor) && !Float.isInfinite(scaleFactor)) {
            this.owner.listener.onScale(scaleFactor, detector.getFocusX(), detector.getFocusY());
            isValid = true;
        }

        return isValid;
    }

    @Override
    public final boolean onScaleBegin(ScaleGestureDetector detector) {
        return true;
    }

    @Override
    public final void onScaleEnd(ScaleGestureDetector detector) {
    }
}
