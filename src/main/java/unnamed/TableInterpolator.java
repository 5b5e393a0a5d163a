/*
 * Maps animation progress to sampled table values, interpolating linearly between neighbouring
 * entries and clamping progress outside ]0,1[.
 */
package unnamed;

import android.view.animation.Interpolator;

abstract class TableInterpolator implements Interpolator {
  private final float[] values;
  private final float step;

  public TableInterpolator(float[] values) {
    this.values = values;
    this.step = 1.0f / (this.values.length - 1);
  }

  @Override
  public float getInterpolation(float progress) {
    if (progress >= 1) {
      return 1.0f;
    } else if (progress <= 0) {
      return 0.0f;
    } else {
      // progress in ]0,1[
      int index = Math.min((int) (progress * (values.length - 1)), values.length - 2);
      float relProgress = (progress - index * step) / step;
      float start = values[index];
      return start + relProgress * (values[index + 1] - start);
    }
  }
}
