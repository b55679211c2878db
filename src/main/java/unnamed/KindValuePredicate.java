/*
 * Predicate that tests an enum value against the stored string using one of three Box SDK
 * deserializer helpers, chosen by kind.
 */
package unnamed;

import com.box.sdkgen.managers.folders.GetFolderItemsQueryParamsSortField;
import com.box.sdkgen.schemas.filefull.FileFullLockTypeField;
import com.box.sdkgen.schemas.v2025r0.termsofservicebasev2025r0.TermsOfServiceBaseV2025R0TypeField;

import java.util.function.Predicate;

public final class KindValuePredicate
        implements Predicate {

    public final String value;

    public final int kind;

    public KindValuePredicate(
            String value,
            int kind
    ) {
        this.kind = kind;
        this.value = value;
    }

    @Override
    public final boolean test(Object obj) {
        int kind = this.kind;
        String s = this.value;
        // Kind 0 uses FileFullLockTypeField and 1 uses GetFolderItemsQueryParamsSortField; any
        // other value, including negatives, uses TermsOfServiceBaseV2025R0TypeField. The argument
        // must be of the matching type, or the cast throws ClassCastException.
        switch (kind) {
            case 0:
                return FileFullLockTypeField.FileFullLockTypeFieldDeserializer.a(s,
                        (FileFullLockTypeField) obj);
            case 1:
                return GetFolderItemsQueryParamsSortField.GetFolderItemsQueryParamsSortFieldDeserializer.a(
                        s, (GetFolderItemsQueryParamsSortField) obj);
            default:
                return TermsOfServiceBaseV2025R0TypeField.TermsOfServiceBaseV2025R0TypeFieldDeserializer.a(
                        s, (TermsOfServiceBaseV2025R0TypeField) obj);
        }
    }
}
