/*
 * Receives the result of an asynchronous font load and applies it to a TextView that is held only
 * weakly. The final typeface is stored on the shared TextHelper state first, then set on the view
 * if the view still exists.
 */
package unnamed;

import android.graphics.Typeface;
import android.os.Build;
import android.widget.TextView;

import java.lang.ref.WeakReference;

public final class TypefaceCallback extends FontLoadCallback {
    public final TextHelper targetState;
    public final int fontWeight;
    public final int fontFlags;
    public final WeakReference viewRef;

    public TypefaceCallback(TextHelper targetState, int fontWeight, int fontFlags, WeakReference viewRef) {
        this.targetState = targetState;
        this.fontWeight = fontWeight;
        this.fontFlags = fontFlags;
        this.viewRef = viewRef;
    }

    @Override public final void onFontRetrieved(Typeface typeface) {
        Typeface finalFont = typeface;
        // On API 28 and later, a weight other than -1 rebuilds the typeface with that weight. The
        // flag passed with it is whether bit value 2 is set in fontFlags.
        if (Build.VERSION.SDK_INT >= 28) {
            if (fontWeight != -1)
                finalFont = TypefaceCompat28.create(typeface, fontWeight, (fontFlags & 2) != 0);
        }

        // A result that arrives after the helper stopped waiting is dropped. This keeps a late
        // load from replacing a typeface chosen since.
        if (!targetState.asyncFontPending)
            return;

        targetState.fontTypeface = finalFont;

        TextView targetView = (TextView) viewRef.get();
        if (targetView == null)
            return;

        // An attached view gets the typeface through a runnable posted to its queue, while a
        // detached view is updated directly. Both paths use the stored style.
        boolean isAttached = targetView.isAttachedToWindow();

        int alignCode = targetState.style;
        if (isAttached) {
            targetView.post(new SetTypefaceRunnable(targetView, finalFont, alignCode));
            return;
        }
        targetView.setTypeface(finalFont, alignCode);
    }

    /**
     * A failed load leaves the helper and the view unchanged.
     */
    @Override public final void onFontRetrievalFailed(int reason) {}
}
