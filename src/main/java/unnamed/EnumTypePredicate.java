/*
 * Predicate that holds a string and a selector, and tests an enum constant of one of five SDK
 * field types by passing the string and the constant to that type's deserializer helper a. Kinds 0
 * through 3 pick the cascade policy scope, the file version type, the skill card type and the
 * user-or-group reference type in turn. Any other kind uses the workflow type.
 */
package unnamed;

import com.box.sdkgen.managers.metadatacascadepolicies.CreateMetadataCascadePolicyRequestBodyScopeField;
import com.box.sdkgen.schemas.fileversionbase.FileVersionBaseTypeField;
import com.box.sdkgen.schemas.statusskillcard.StatusSkillCardSkillCardTypeField;
import com.box.sdkgen.schemas.v2025r0.userorgroupreferencev2025r0.UserOrGroupReferenceV2025R0TypeField;
import com.box.sdkgen.schemas.workflowmini.WorkflowMiniTypeField;

import java.util.function.Predicate;

public final class EnumTypePredicate implements Predicate {
    public final String value;
    /**
     * Values outside 0 to 3 all route to the last type instead of failing.
     */
    public final int kind;

    public EnumTypePredicate(String str, int i) {
        this.kind = i;
        this.value = str;
    }

    @Override // java.util.function.Predicate
    public final boolean test(Object obj) {
        switch (this.kind) {
            case 0:
                // obj must be of the type that kind selects, or the cast throws
                // ClassCastException.
                return CreateMetadataCascadePolicyRequestBodyScopeField.CreateMetadataCascadePolicyRequestBodyScopeFieldDeserializer.a(this.value, (CreateMetadataCascadePolicyRequestBodyScopeField) obj);
            case 1:
                return FileVersionBaseTypeField.FileVersionBaseTypeFieldDeserializer.a(this.value, (FileVersionBaseTypeField) obj);
            case 2:
                return StatusSkillCardSkillCardTypeField.StatusSkillCardSkillCardTypeFieldDeserializer.a(this.value, (StatusSkillCardSkillCardTypeField) obj);
            case 3:
                return UserOrGroupReferenceV2025R0TypeField.UserOrGroupReferenceV2025R0TypeFieldDeserializer.a(this.value, (UserOrGroupReferenceV2025R0TypeField) obj);
            default:
                return WorkflowMiniTypeField.WorkflowMiniTypeFieldDeserializer.a(this.value, (WorkflowMiniTypeField) obj);
        }
    }
}
