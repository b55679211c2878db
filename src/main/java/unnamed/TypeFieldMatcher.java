/*
 * Predicate that compares a stored string with a Box SDK enum field through the deserializer
 * helper of the field type that kind selects. Kinds 0 through 5 select, in order, the AI agent ask
 * type, client error type, terms-of-service status type, legal hold assignment type, retention
 * policy status and shield rule priority fields. Any other kind treats the argument as a task
 * completion rule field.
 */
package unnamed;

import com.box.sdkgen.managers.termsofserviceuserstatuses.CreateTermsOfServiceStatusForUserRequestBodyTosTypeField;
import com.box.sdkgen.schemas.aiagentask.AiAgentAskTypeField;
import com.box.sdkgen.schemas.clienterror.ClientErrorTypeField;
import com.box.sdkgen.schemas.legalholdpolicyassignmentbase.LegalHoldPolicyAssignmentBaseTypeField;
import com.box.sdkgen.schemas.retentionpolicy.RetentionPolicyStatusField;
import com.box.sdkgen.schemas.task.TaskCompletionRuleField;
import com.box.sdkgen.schemas.v2025r0.shieldruleitemv2025r0.ShieldRuleItemV2025R0PriorityField;

import java.util.function.Predicate;

/** @noinspection unchecked*/
public final class TypeFieldMatcher implements Predicate {
    /**
     * Chooses the switch branch in test and is fixed at construction.
     */
    public final int kind;
    /**
     * The string that every tested field is compared against.
     */
    public final String value;

    public TypeFieldMatcher(String value, int kind) {
        this.kind = kind;
        this.value = value;
    }

    @Override
    public final boolean test(Object o) {
        String value = this.value;
        int kind = this.kind;

        // The argument must be of the type that kind selects; kind 4 with a task completion rule
        // field, for example, throws ClassCastException.
        return switch (kind) {
            case 0 -> AiAgentAskTypeField.AiAgentAskTypeFieldDeserializer.a(value, (AiAgentAskTypeField) o);
            case 1 -> ClientErrorTypeField.ClientErrorTypeFieldDeserializer.a(value, (ClientErrorTypeField) o);
            case 2 -> CreateTermsOfServiceStatusForUserRequestBodyTosTypeField.CreateTermsOfServiceStatusForUserRequestBodyTosTypeFieldDeserializer.a(value, (CreateTermsOfServiceStatusForUserRequestBodyTosTypeField) o);
            case 3 -> LegalHoldPolicyAssignmentBaseTypeField.LegalHoldPolicyAssignmentBaseTypeFieldDeserializer.a(value, (LegalHoldPolicyAssignmentBaseTypeField) o);
            case 4 -> RetentionPolicyStatusField.RetentionPolicyStatusFieldDeserializer.a(value, (RetentionPolicyStatusField) o);
            case 5 -> ShieldRuleItemV2025R0PriorityField.ShieldRuleItemV2025R0PriorityFieldDeserializer.a(value, (ShieldRuleItemV2025R0PriorityField) o);
            // Covers 6 and every other unmatched value, including negative ones.
            default -> TaskCompletionRuleField.TaskCompletionRuleFieldDeserializer.a(value, (TaskCompletionRuleField) o);
        };
    }
}
