/*
 * Float property for animators that reads and writes a view's horizontal scale; the node must be a
 * View, or the cast throws ClassCastException.
 */
package unnamed;

import android.view.View;

/**
 * A Property wrapper around the <code>scaleX</code> functionality handled by the {@link
 * View#setScaleX(float)} and {@link View#getScaleX()} methods.
 */
public final class ScaleXProperty extends ViewFloatProperty {

  @Override
  public final float getValue(Object node) {
    return ((View) node).getScaleX();
  }

  @Override
  public final void setValue(Object node, float value) {
    ((View) node).setScaleX(value);
  }
}
