/*
 * Wraps one of four enum field deserializer helpers as a Predicate that tests a fixed string
 * against the object it is given. The case index chosen at construction picks the helper. test
 * forwards the stored string and the cast argument to that helper's a method and returns its
 * result.
 */
package unnamed;

import com.box.sdkgen.managers.tasks.CreateTaskRequestBodyActionField;
import com.box.sdkgen.schemas.retentionpolicymaxextensionlengthrequest.RetentionPolicyMaxExtensionLengthRequestEnum;
import com.box.sdkgen.schemas.v2025r0.hubv2025r0.HubV2025R0CopyHubAccessField;
import com.box.sdkgen.schemas.v2025r0.shieldlistcontentdomainv2025r0.ShieldListContentDomainV2025R0TypeField;

import java.util.function.Predicate;

public final class EnumFieldPredicate3 implements Predicate {
    public final int caseIndex;
    public final String value;

    public EnumFieldPredicate3(String str, int i) {
        this.caseIndex = i;
        this.value = str;
    }

    @Override
    public final boolean test(Object x) {
        // Indexes 0 to 2 select the first three types; any other index, including a negative one,
        // falls through to ShieldListContentDomainV2025R0TypeField. An argument of the wrong type
        // fails with ClassCastException.
        int i = this.caseIndex;
        String str = this.value;
        switch (i) {
            case 0:
                return CreateTaskRequestBodyActionField.CreateTaskRequestBodyActionFieldDeserializer.a(str,
                        (CreateTaskRequestBodyActionField) x);
            case 1:
                return HubV2025R0CopyHubAccessField.HubV2025R0CopyHubAccessFieldDeserializer.a(str,
                        (HubV2025R0CopyHubAccessField) x);
            case 2:
                return RetentionPolicyMaxExtensionLengthRequestEnum.RetentionPolicyMaxExtensionLengthRequestEnumDeserializer.a(str,
                        (RetentionPolicyMaxExtensionLengthRequestEnum) x);
            default:
                return ShieldListContentDomainV2025R0TypeField.ShieldListContentDomainV2025R0TypeFieldDeserializer.a(str,
                        (ShieldListContentDomainV2025R0TypeField) x);
        }
    }
}
