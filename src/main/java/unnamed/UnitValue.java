/*
 * Stateless serializable value; INSTANCE is the shared copy.
 */
package unnamed;

import java.io.Serializable;

/** @noinspection serial*/
public final class UnitValue implements Serializable {
    public static final UnitValue INSTANCE = new UnitValue();
}
