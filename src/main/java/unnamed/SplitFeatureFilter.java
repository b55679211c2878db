/*
 * Predicate over sidecar display features that answers true for features to drop: any type other
 * than 1, or a bounding rect with zero width or height. One shared INSTANCE is built with arity 1,
 * and invoke casts its argument and delegates to shouldIgnoreFeature.
 */
package unnamed;

import androidx.window.sidecar.SidecarDisplayFeature;

public final class SplitFeatureFilter extends LambdaBase implements Predicate3
{
    public static final SplitFeatureFilter INSTANCE = new SplitFeatureFilter(1);

    public final Boolean shouldIgnoreFeature(SidecarDisplayFeature sidecarDisplayFeature)
    {
        // getClass throws NullPointerException for a null feature before any of its fields are
        // read.
        sidecarDisplayFeature.getClass();
        return Boolean.valueOf(sidecarDisplayFeature.getType() != 1 || sidecarDisplayFeature.getRect().width() == 0 || sidecarDisplayFeature.getRect().height() == 0);
    }

    @Override
    public final Object invoke(Object obj)
    {
        return shouldIgnoreFeature((SidecarDisplayFeature) obj);
    }

    public SplitFeatureFilter(int arity)
    {
        super(arity);
    }
}
