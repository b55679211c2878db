/*
 * Wraps a Box SDK enum value in an EnumWrapper, choosing the enum by type: 0 for file item status,
 * and any other value for offset-pagination order direction.
 */
package unnamed;

import com.box.sdkgen.schemas.file.FileItemStatusField;
import com.box.sdkgen.schemas.itemsoffsetpaginated.ItemsOffsetPaginatedOrderDirectionField;
import com.box.sdkgen.serialization.json.EnumWrapper;

import java.util.function.Function;

public final class StatusOrderEnumWrapper implements Function {
    public final int type;

    public StatusOrderEnumWrapper(final int i) {
        this.type = i;
    }

    @Override
    public final Object apply(final Object o) {
        switch (this.type) {
            case 0:
                // The argument must be of the chosen enum, otherwise a ClassCastException is
                // thrown.
                return new EnumWrapper<>((FileItemStatusField) o);
            default:
                return new EnumWrapper<>((ItemsOffsetPaginatedOrderDirectionField) o);
        }
    }
}
