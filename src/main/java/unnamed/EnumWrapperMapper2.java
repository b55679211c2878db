/*
 * Turns a raw enum value into an EnumWrapper through the Function interface, so code that maps
 * values can pick one of six Box field types by passing a small integer when it builds the mapper.
 * The integer is the only state, and apply does nothing but cast and wrap. Instances can be shared
 * because nothing changes after construction.
 */
package unnamed;

import com.box.sdkgen.managers.sharedlinksfolders.AddShareLinkToFolderRequestBodySharedLinkAccessField;
import com.box.sdkgen.managers.shieldinformationbarriersegmentmembers.CreateShieldInformationBarrierSegmentMemberRequestBodyShieldInformationBarrierSegmentTypeField;
import com.box.sdkgen.schemas.completionrulevariable.CompletionRuleVariableVariableValueField;
import com.box.sdkgen.schemas.groupfull.GroupFullInvitabilityLevelField;
import com.box.sdkgen.schemas.shieldinformationbarriersegmentmember.ShieldInformationBarrierSegmentMemberShieldInformationBarrierSegmentTypeField;
import com.box.sdkgen.schemas.v2025r0.hubdocumentblocksv2025r0.HubDocumentBlocksV2025R0TypeField;
import com.box.sdkgen.serialization.json.EnumWrapper;

import java.util.function.Function;

// Wraps a value of one of several Box enum field types, chosen by kind, in an EnumWrapper.
public final class EnumWrapperMapper2 implements Function {
    /**
     * Picks the branch in apply. Kinds 0 to 4 map to the listed types, and every other value,
     * negative ones included, goes to the default branch for the shield information barrier
     * segment member type.
     */
    public final int kind;

    public EnumWrapperMapper2(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object apply(Object value) {
        int caseIdx = this.kind;
        switch (caseIdx) {
            case 0: {
                // A value of another type than the one kind selects throws ClassCastException
                // here. A null value passes the cast unchanged into the wrapper.
                AddShareLinkToFolderRequestBodySharedLinkAccessField accessField = (AddShareLinkToFolderRequestBodySharedLinkAccessField) value;
                return new EnumWrapper<AddShareLinkToFolderRequestBodySharedLinkAccessField>(accessField);
            }
            case 1: {
                CompletionRuleVariableVariableValueField variableValue = (CompletionRuleVariableVariableValueField) value;
                return new EnumWrapper<CompletionRuleVariableVariableValueField>(variableValue);
            }
            case 2: {
                CreateShieldInformationBarrierSegmentMemberRequestBodyShieldInformationBarrierSegmentTypeField requestSegmentType = (CreateShieldInformationBarrierSegmentMemberRequestBodyShieldInformationBarrierSegmentTypeField) value;
                return new EnumWrapper<CreateShieldInformationBarrierSegmentMemberRequestBodyShieldInformationBarrierSegmentTypeField>(requestSegmentType);
            }
            case 3: {
                GroupFullInvitabilityLevelField invitabilityLevel = (GroupFullInvitabilityLevelField) value;
                return new EnumWrapper<GroupFullInvitabilityLevelField>(invitabilityLevel);
            }
            case 4: {
                HubDocumentBlocksV2025R0TypeField blockType = (HubDocumentBlocksV2025R0TypeField) value;
                return new EnumWrapper<HubDocumentBlocksV2025R0TypeField>(blockType);
            }
            // Reached for kind 5 and for any kind outside 0 to 4, so kind 9 or -1 also wraps the
            // value as this type.
            default: {
                ShieldInformationBarrierSegmentMemberShieldInformationBarrierSegmentTypeField memberSegmentType = (ShieldInformationBarrierSegmentMemberShieldInformationBarrierSegmentTypeField) value;
                return new EnumWrapper<ShieldInformationBarrierSegmentMemberShieldInformationBarrierSegmentTypeField>(memberSegmentType);
            }
        }
    }
}
