/*
 * Holds a FieldDescriptor and its FieldValue together in two final fields set by the constructor.
 */
package unnamed;

public final class FieldPair {
    public final FieldDescriptor descriptor;
    public final FieldValue value;

    public FieldPair(FieldDescriptor descriptor, FieldValue value) {
        this.descriptor = descriptor;
        this.value = value;
    }
}
