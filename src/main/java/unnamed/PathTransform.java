package unnamed;

import android.graphics.Matrix;
import android.graphics.Path;

/**
 * Base for path transforms: subclasses apply a Matrix to a Path, and each instance owns one Matrix
 * created with it.
 */
public abstract class PathTransform {
    public final Matrix matrix = new Matrix();

    public abstract void transform(Matrix matrix, Path path);
}
