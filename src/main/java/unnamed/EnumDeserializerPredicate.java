/*
 * Predicate that holds a string and a selector, and tests an enum constant of one of three SDK
 * field types by passing the string and the constant to that type's deserializer helper a. Kind 0
 * picks the sort field and kind 1 the zip validation type. Any other kind falls through to the
 * classification path field.
 */
package unnamed;

import com.box.sdkgen.managers.fileclassifications.UpdateClassificationOnFileRequestBodyPathField;
import com.box.sdkgen.managers.search.SearchForContentQueryParamsSortField;
import com.box.sdkgen.schemas.signrequestsignerinputzipvalidation.SignRequestSignerInputZipValidationValidationTypeField;

import java.util.function.Predicate;

public final class EnumDeserializerPredicate implements Predicate {
    public final String value;
    /**
     * Fixed at construction; it decides which cast and helper test uses on every call.
     */
    public final int kind;

    public EnumDeserializerPredicate(String str, int i) {
        this.kind = i;
        this.value = str;
    }

    @Override // java.util.function.Predicate
    public final boolean test(Object obj) {
        switch (this.kind) {
            case 0:
                // obj must be of the type that kind selects, or the cast throws
                // ClassCastException.
                return SearchForContentQueryParamsSortField.SearchForContentQueryParamsSortFieldDeserializer.a(this.value, (SearchForContentQueryParamsSortField) obj);
            case 1:
                return SignRequestSignerInputZipValidationValidationTypeField.SignRequestSignerInputZipValidationValidationTypeFieldDeserializer.a(this.value, (SignRequestSignerInputZipValidationValidationTypeField) obj);
            default:
                return UpdateClassificationOnFileRequestBodyPathField.UpdateClassificationOnFileRequestBodyPathFieldDeserializer.a(this.value, (UpdateClassificationOnFileRequestBodyPathField) obj);
        }
    }
}
