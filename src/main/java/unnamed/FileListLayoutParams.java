/*
 * Layout parameters for file list children with two extra per-child values: fullSpan, which
 * FolderAdapter sets for header and footer rows, and spanInfo. Each constructor only forwards its
 * arguments to BehaviorLayoutParams.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

public final class FileListLayoutParams extends BehaviorLayoutParams {
   public androidx.recyclerview.widget.g spanInfo;
   public boolean fullSpan;

   public FileListLayoutParams(Context context, AttributeSet attrs) {
      super(context, attrs);
   }

   public FileListLayoutParams(ViewGroup.MarginLayoutParams source) {
      super(source);
   }

   public FileListLayoutParams(ViewGroup.LayoutParams source) {
      super(source);
   }

   public FileListLayoutParams(int width, int height) {
      super(width, height);
   }
}
