/*
 * Predicate that tests a fixed string against its argument, with kind choosing how. Kinds 0 to 3
 * cast the argument to one of four field enums. They pass the string and the cast argument to the
 * a method of that enum's deserializer. Any other kind compares the string to the argument
 * ignoring case.
 */
package unnamed;

import com.box.sdkgen.managers.folders.GetFolderByIdQueryParamsSortField;
import com.box.sdkgen.schemas.filefull.FileFullExpiringEmbedLinkTokenTypeField;
import com.box.sdkgen.schemas.metadatacascadepolicy.MetadataCascadePolicyTypeField;
import com.box.sdkgen.schemas.templatesigner.TemplateSignerRoleField;

import java.util.function.Predicate;

public final class StringOrEnumMatcher
    implements Predicate {

    public final int kind;
    public final String value;

    public StringOrEnumMatcher(String value, int kind) {
        this.kind = kind;
        this.value = value;
    }

    @Override
	public final boolean test(Object arg) {
        int kind = this.kind;
        String value = this.value;
        switch (kind) {
            case 0: {
                return FileFullExpiringEmbedLinkTokenTypeField.FileFullExpiringEmbedLinkTokenTypeFieldDeserializer.a(value,
                        (FileFullExpiringEmbedLinkTokenTypeField) arg);
            }
            case 1: {
                return GetFolderByIdQueryParamsSortField.GetFolderByIdQueryParamsSortFieldDeserializer.a(value,
                        (GetFolderByIdQueryParamsSortField) arg);
            }
            case 2: {
                return MetadataCascadePolicyTypeField.MetadataCascadePolicyTypeFieldDeserializer.a(value,
                        (MetadataCascadePolicyTypeField) arg);
            }
            case 3: {
                return TemplateSignerRoleField.TemplateSignerRoleFieldDeserializer.a(value, (TemplateSignerRoleField) arg);
            }
            default: {
                // The argument is cast to String, so a non-string throws ClassCastException; a
                // null argument gives false.
                return value.equalsIgnoreCase((String) arg);
            }
        }
    }
}
