package unnamed;

import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import com.google.android.material.internal.CheckableImageButton;

/**
 * Accessibility delegate for a CheckableImageButton. Node info is first filled by the base
 * handling of the underlying view, then setCheckable takes the button's i and setChecked takes its
 * g. Accessibility events are filled by the superclass and then given their checked flag from g.
 */
public final class CheckableButtonAccessibility extends a5 {
   public final CheckableImageButton button;

   public CheckableButtonAccessibility(CheckableImageButton button) {
      this.button = button;
   }

   @Override
   public final void d(View view, x5 info) {
      AccessibilityNodeInfo nodeInfo = info.a;
      this.a.onInitializeAccessibilityNodeInfo(view, nodeInfo);
      CheckableImageButton button = this.button;
      nodeInfo.setCheckable(button.i);
      nodeInfo.setChecked(button.g);
   }

   @Override
   public final void c(View view, AccessibilityEvent event) {
      super.c(view, event);
      event.setChecked(this.button.g);
   }
}
