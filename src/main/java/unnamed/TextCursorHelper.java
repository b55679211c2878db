/*
 * Static helper that returns the text cursor drawable of the given EditText.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.widget.EditText;

public abstract class TextCursorHelper {
   public static Drawable getCursorDrawable(EditText et) {
      return et.getTextCursorDrawable();
   }
}
