/*
 * Function that wraps an enum value in an EnumWrapper. The kind fixed at construction picks which
 * of seven field enum types the argument is cast to. One class can therefore serve every one of
 * these types.
 */
package unnamed;

import com.box.sdkgen.managers.retentionpolicies.CreateRetentionPolicyRequestBodyRetentionTypeField;
import com.box.sdkgen.managers.sharedlinksfiles.AddShareLinkToFileRequestBodySharedLinkAccessField;
import com.box.sdkgen.schemas.completionrulevariable.CompletionRuleVariableVariableTypeField;
import com.box.sdkgen.schemas.folder.FolderSharedLinkEffectivePermissionField;
import com.box.sdkgen.schemas.shieldinformationbarriersegmentmemberbase.ShieldInformationBarrierSegmentMemberBaseTypeField;
import com.box.sdkgen.schemas.v2025r0.groupbasev2025r0.GroupBaseV2025R0TypeField;
import com.box.sdkgen.schemas.v2025r0.hubdividerblockv2025r0.HubDividerBlockV2025R0TypeField;
import com.box.sdkgen.serialization.json.EnumWrapper;

import java.util.function.Function;

public final class EnumWrapperFunction2
    implements Function {

    public final int kind;

    public EnumWrapperFunction2(int kind) {
        this.kind = kind;
    }

    @Override
	public final Object apply(Object arg) {
        int kind = this.kind;
        // Kinds 0 to 5 follow case order. An argument of another enum type than the kind selects
        // throws ClassCastException at the cast.
        switch (kind) {
            case 0:
                return new EnumWrapper((AddShareLinkToFileRequestBodySharedLinkAccessField) arg);
            case 1:
                return new EnumWrapper((CompletionRuleVariableVariableTypeField) arg);
            case 2:
                return new EnumWrapper((CreateRetentionPolicyRequestBodyRetentionTypeField) arg);
            case 3:
                return new EnumWrapper((FolderSharedLinkEffectivePermissionField) arg);
            case 4:
                return new EnumWrapper((GroupBaseV2025R0TypeField) arg);
            case 5:
                return new EnumWrapper((HubDividerBlockV2025R0TypeField) arg);
            // Any kind outside 0 to 5, negatives included, falls through to the shield information
            // barrier segment member type.
            default:
                return new EnumWrapper((ShieldInformationBarrierSegmentMemberBaseTypeField) arg);
        }
    }
}
