/*
 * A base class whose subclasses copy TextView settings onto a StaticLayout builder.
 */
package unnamed;

import android.text.StaticLayout;
import android.widget.TextView;

/**
 * Applies text view settings to a {@link StaticLayout.Builder}.
 */
public abstract class StaticLayoutConfigurator {
  public abstract void applyLayoutParams(
      StaticLayout.Builder builder,
      TextView textView);

  /**
   * Subclasses can call this while building a layout.
   */
  public boolean isHorizontallyScrolling(TextView textView) {
    // Read through reflection, falling back to false.
    return (Boolean) ReflectionHelper.invoke("getHorizontallyScrolling", textView, Boolean.FALSE);
  }
}
