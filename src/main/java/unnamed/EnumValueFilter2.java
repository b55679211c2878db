/*
 * Predicate whose test casts its argument to one of three Box enum types, picked by kind. It
 * returns the result of that type's deserializer method a, called with the stored string and the
 * cast value.
 */
package unnamed;

import com.box.sdkgen.managers.folders.GetFolderItemsQueryParamsDirectionField;
import com.box.sdkgen.schemas.filefull.FileFullLockAppTypeField;
import com.box.sdkgen.schemas.termsofservicebase.TermsOfServiceBaseTypeField;

import java.util.function.Predicate;

public final class EnumValueFilter2 implements Predicate {

    /**
     * 0 selects the file lock app type and 1 the folder items direction; every other value selects
     * the terms of service type.
     */
    public final int kind;
    public final String value;

    public EnumValueFilter2(String value, int kind) {
        this.kind = kind;
        this.value = value;
    }

    @Override
    public final boolean test(Object obj) {
        int caseIdx = this.kind;
        String value = this.value;
        switch (caseIdx) {
            case 0: {
                // obj must be of the type kind selects, or the cast throws ClassCastException; the
                // stored string is passed unchanged.
                return FileFullLockAppTypeField.FileFullLockAppTypeFieldDeserializer.a(value,
                        (FileFullLockAppTypeField) obj);
            }
            case 1: {
                return GetFolderItemsQueryParamsDirectionField.GetFolderItemsQueryParamsDirectionFieldDeserializer.a(value,
                        (GetFolderItemsQueryParamsDirectionField) obj);
            }
            default: {
                return TermsOfServiceBaseTypeField.TermsOfServiceBaseTypeFieldDeserializer.a(value,
                        (TermsOfServiceBaseTypeField) obj);
            }
        }
    }
}
