/*
 * Runnable that defers one call: run passes the stored Typeface to setTypeface on the owning
 * Closeables.
 */
package unnamed;

import android.graphics.Typeface;

public final class TypefaceApplier implements Runnable {
    public final Closeables owner;
    public final Typeface typeface;

    public TypefaceApplier(Closeables closeables, Typeface typeface) {
        this.owner = closeables;
        this.typeface = typeface;
    }

    @Override
    public final void run() {
        this.owner.setTypeface(this.typeface);
    }
}
