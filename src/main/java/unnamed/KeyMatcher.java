/*
 * Abstract check of whether a Key fits. The parameter spec and key usage are fixed at construction
 * for subclasses to use.
 */
package unnamed;

import java.security.Key;

public abstract class KeyMatcher {
    public final KeyRequirements.Spec parameterSpec;
    public final int keyUsage;

    public KeyMatcher(KeyRequirements.Spec parameterSpec, int keyUsage) {
        this.parameterSpec = parameterSpec;
        this.keyUsage = keyUsage;
    }

    public abstract boolean matchesKey(Key key);
}
