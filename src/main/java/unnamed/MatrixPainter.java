/*
 * Base for painters that draw through a matrix: each instance owns its own Matrix, while
 * IDENTITY_MATRIX is one instance shared by all.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Matrix;

public abstract class MatrixPainter {

    public final Matrix matrix;

    public static final Matrix IDENTITY_MATRIX = new Matrix();

    public abstract void draw (
        final Matrix trackMatrix,
        final PaintParams params,
        final int childCount,
        final Canvas canvas);

    public MatrixPainter () {
        matrix = new Matrix();
    }
}
