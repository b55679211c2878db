/*
 * Static accessors that read the right inset from an Insets value and the color state list from a
 * ColorStateListDrawable.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.graphics.Insets;
import android.graphics.drawable.ColorStateListDrawable;

public abstract class InsetsColorHelper {
   public static int getRightInset(Insets in) {
      return in.right;
   }

   public static ColorStateList getColorStateList(ColorStateListDrawable stlst) {
      return stlst.getColorStateList();
   }
}
