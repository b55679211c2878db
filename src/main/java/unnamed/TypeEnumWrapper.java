/*
 * Wraps one of seven Box SDK enum values in an EnumWrapper, selected by type: 0 for the AI agent
 * ask type, 1 for the client error type, 2 for the terms-of-service status request type, 3 for the
 * legal hold policy assignment type, 4 for the retention policy status, 5 for the shield rule
 * priority, and any other value for the task completion rule. Because type is final, each instance
 * always produces the same kind of wrapper.
 */
package unnamed;

import com.box.sdkgen.managers.termsofserviceuserstatuses.CreateTermsOfServiceStatusForUserRequestBodyTosTypeField;
import com.box.sdkgen.schemas.aiagentask.AiAgentAskTypeField;
import com.box.sdkgen.schemas.clienterror.ClientErrorTypeField;
import com.box.sdkgen.schemas.legalholdpolicyassignmentbase.LegalHoldPolicyAssignmentBaseTypeField;
import com.box.sdkgen.schemas.retentionpolicy.RetentionPolicyStatusField;
import com.box.sdkgen.schemas.task.TaskCompletionRuleField;
import com.box.sdkgen.schemas.v2025r0.shieldruleitemv2025r0.ShieldRuleItemV2025R0PriorityField;
import com.box.sdkgen.serialization.json.EnumWrapper;

import java.util.function.Function;

public final class TypeEnumWrapper implements Function {
    public final int type;

    public TypeEnumWrapper(final int i) {
        this.type = i;
    }

    @Override
    public final Object apply(final Object o) {
        // The cast throws ClassCastException if the argument is not the enum chosen by type; each
        // call builds a new wrapper.
        switch (this.type) {
            case 0: {
                return new EnumWrapper<>((AiAgentAskTypeField) o);
            }
            case 1: {
                return new EnumWrapper<>((ClientErrorTypeField) o);
            }
            case 2: {
                return new EnumWrapper<>((CreateTermsOfServiceStatusForUserRequestBodyTosTypeField) o);
            }
            case 3: {
                return new EnumWrapper<>((LegalHoldPolicyAssignmentBaseTypeField) o);
            }
            case 4: {
                return new EnumWrapper<>((RetentionPolicyStatusField) o);
            }
            case 5: {
                return new EnumWrapper<>((ShieldRuleItemV2025R0PriorityField) o);
            }
            default: {
                return new EnumWrapper<>((TaskCompletionRuleField) o);
            }
        }
    }
}
