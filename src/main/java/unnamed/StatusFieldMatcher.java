/*
 * Predicate that compares a stored string with a Box SDK enum field through that field type's
 * deserializer helper. Kind 0 selects file item status fields.
 */
package unnamed;

import com.box.sdkgen.schemas.file.FileItemStatusField;
import com.box.sdkgen.schemas.itemsoffsetpaginated.ItemsOffsetPaginatedOrderDirectionField;

import java.util.function.Predicate;

/** @noinspection unchecked*/
public final class StatusFieldMatcher implements Predicate {
    public final int kind;
    public final String value;

    public StatusFieldMatcher(String value, int kind) {
        this.kind = kind;
        this.value = value;
    }

    @Override
    public final boolean test(Object o) {
        String value = this.value;
        int kind = this.kind;

        return switch (kind) {
            case 0 -> FileItemStatusField.FileItemStatusFieldDeserializer.a(value, (FileItemStatusField) o);
            // Every kind other than 0 lands here, so the argument must be an order direction field
            // or the cast throws ClassCastException.
            default -> ItemsOffsetPaginatedOrderDirectionField.ItemsOffsetPaginatedOrderDirectionFieldDeserializer.a(value, (ItemsOffsetPaginatedOrderDirectionField) o);
        };
    }
}
