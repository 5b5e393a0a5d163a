package unnamed;

/**
 * Receives drag deltas, flings with start point and velocity, and scaling.
 */
public interface GestureCallbacks {
	void onDrag(float dx, float dy);

	void onFling(float startX, float startY, float velocityX, float velocityY);

	void onScale(float scaleFactor, float focusX, float focusY);
}
