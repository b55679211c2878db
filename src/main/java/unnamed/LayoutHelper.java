/*
 * Read-only view of a layout's children, their decorated start and end edges, and the item count.
 */
package unnamed;

import android.view.View;

public interface LayoutHelper {
    int getChildCount();

    View getChildAt(int index);

    int getDecoratedEnd(View view);

    int getDecoratedStart(View view);

    int getItemCount();
}
