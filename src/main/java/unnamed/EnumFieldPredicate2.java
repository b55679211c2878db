/*
 * Predicate over Box SDK enum fields whose kind picks the type. Kind 0 tests a
 * GetEventsQueryParamsStreamTypeField and any other kind an UpdateUserByIdRequestBodyRoleField,
 * each by passing the stored string and the candidate to that field deserializer's helper a.
 */
package unnamed;

import com.box.sdkgen.managers.events.GetEventsQueryParamsStreamTypeField;
import com.box.sdkgen.managers.users.UpdateUserByIdRequestBodyRoleField;

import java.util.function.Predicate;

public final class EnumFieldPredicate2 implements Predicate {
    public final int kind;
    public final String value;

    public EnumFieldPredicate2(String value, int kind) {
        this.kind = kind;
        this.value = value;
    }

    @Override
    public final boolean test(Object obj) {
        int i = this.kind;
        String str = this.value;
        if (i == 0) {
            return GetEventsQueryParamsStreamTypeField.GetEventsQueryParamsStreamTypeFieldDeserializer.a(str, (GetEventsQueryParamsStreamTypeField) obj);
        }
        // Every nonzero kind lands here, so a candidate of the other enum type fails the cast with
        // ClassCastException.
        return UpdateUserByIdRequestBodyRoleField.UpdateUserByIdRequestBodyRoleFieldDeserializer.a(str, (UpdateUserByIdRequestBodyRoleField) obj);
    }
}
