/*
 * Its clone defers to super.clone and turns CloneNotSupportedException into an unchecked
 * RuntimeException.
 */
package unnamed;

public abstract class CopyableBase extends ModelBase {
    @Override
    public final Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException unused) {
            throw new RuntimeException();
        }
    }
}
