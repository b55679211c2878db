/*
 * Wraps one of five enum field deserializer helpers as a Predicate that tests a fixed string
 * against the object it is given. The case index chosen at construction picks the helper. test
 * forwards the stored string and the cast argument to that helper's a method and returns its
 * result.
 */
package unnamed;

import com.box.sdkgen.managers.users.CreateUserRequestBodyStatusField;
import com.box.sdkgen.schemas.accesstoken.AccessTokenIssuedTokenTypeField;
import com.box.sdkgen.schemas.aiagentreference.AiAgentReferenceTypeField;
import com.box.sdkgen.schemas.filebase.FileBaseTypeField;
import com.box.sdkgen.schemas.v2026r0.clienterrorv2026r0.ClientErrorV2026R0CodeField;

import java.util.function.Predicate;

public final class FieldDeserializerPredicate implements Predicate {
    public final int caseIndex;
    public final String value;

    public FieldDeserializerPredicate(String str, int i) {
        this.caseIndex = i;
        this.value = str;
    }

    @Override
    public final boolean test(Object x) {
        // Indexes 0 to 3 select the first four types; any other index, including a negative one,
        // falls through to FileBaseTypeField. An argument of the wrong type for the selected case
        // fails with ClassCastException.
        int i = this.caseIndex;
        String str = this.value;
        switch (i) {
            case 0:
                return AccessTokenIssuedTokenTypeField.AccessTokenIssuedTokenTypeFieldDeserializer.a(str,
                        (AccessTokenIssuedTokenTypeField) x);
            case 1:
                return AiAgentReferenceTypeField.AiAgentReferenceTypeFieldDeserializer.a(str,
                        (AiAgentReferenceTypeField) x);
            case 2:
                return ClientErrorV2026R0CodeField.ClientErrorV2026R0CodeFieldDeserializer.a(str,
                        (ClientErrorV2026R0CodeField) x);
            case 3:
                return CreateUserRequestBodyStatusField.CreateUserRequestBodyStatusFieldDeserializer.a(str,
                        (CreateUserRequestBodyStatusField) x);
            default:
                return FileBaseTypeField.FileBaseTypeFieldDeserializer.a(str, (FileBaseTypeField) x);
        }
    }
}
