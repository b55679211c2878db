/*
 * Concrete subclass that passes its name and integer value straight to the superclass.
 */
package unnamed;

public final class NamedValue extends AesGcmCipher2 {

    public NamedValue(String name, int value) {
        super(name, value);
    }
}
