/*
 * Shares one InstancePool, created with argument 5, as a constant.
 */
package unnamed;

public interface SharedConstants {

    public static final InstancePool DEFAULT_POOL = new InstancePool(5);
}
