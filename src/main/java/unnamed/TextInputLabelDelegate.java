/*
 * Accessibility delegate that marks a view's node as labelled by the layout's edit text.
 */
package unnamed;

import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.EditText;

/** @noinspection unused, unused, unused*/
public final class TextInputLabelDelegate extends View.AccessibilityDelegate {
    public final InputLayoutHolder inputLayout ;

    public TextInputLabelDelegate(InputLayoutHolder textInputLayout) {
        this.inputLayout = textInputLayout ;
    }

      @Override
      public final void onInitializeAccessibilityNodeInfo(View v, AccessibilityNodeInfo info) {
          // Default initialization runs first, so the label is added to a fully populated node.
          super.onInitializeAccessibilityNodeInfo(v, info);
        EditText editText = inputLayout.textInputLayout.getEditText();
        // When no edit text is attached, the node keeps its default labelling.
        if ( editText != null ) {
            info.setLabeledBy(editText);
        }
    }

}
