/*
 * Named attribute store: setAttribute keeps any object under a name, and getAttribute reads it
 * back.
 */
package unnamed;

public interface AttributeHolder {
    Object getAttribute(String name);

    void setAttribute(String name, Object value);
}
