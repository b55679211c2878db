/*
 * Concrete BaseEnumValue that passes the name and both lengths straight to its superclass.
 */
package unnamed;

public final class SimpleEnumValue extends BaseEnumValue {

    public SimpleEnumValue(String name, int startLen, int matchLen) {
        super(name, startLen, matchLen);
    }
}
