/*
 * A predicate over six Box SDK enum field types, chosen by a type code fixed at construction. test
 * casts the object to the chosen enum type, passes the stored string and that enum to the matching
 * deserializer's static a helper, and returns that helper's result. The string and code are kept
 * as given and never checked here.
 */
package unnamed;

import com.box.sdkgen.managers.sharedlinksweblinks.AddShareLinkToWebLinkRequestBodySharedLinkAccessField;
import com.box.sdkgen.managers.shieldinformationbarriersegmentmembers.CreateShieldInformationBarrierSegmentMemberRequestBodyTypeField;
import com.box.sdkgen.schemas.eventsource.EventSourceItemTypeField;
import com.box.sdkgen.schemas.groupfull.GroupFullMemberViewabilityLevelField;
import com.box.sdkgen.schemas.shieldinformationbarriersegmentrestrictionbase.ShieldInformationBarrierSegmentRestrictionBaseTypeField;
import com.box.sdkgen.schemas.v2025r0.hubdocumentpagesv2025r0.HubDocumentPagesV2025R0TypeField;

import java.util.function.Predicate;

public final class EnumValuePredicate implements Predicate {
    public final int type;
    public final String value;

    /**
     * Note the argument order, string first and code second. Example: new EnumValuePredicate(s, 2)
     * tests EventSourceItemTypeField values.
     */
    public EnumValuePredicate(String str, int i) {
        this.type = i;
        this.value = str;
    }

    @Override
    public final boolean test(Object obj) {
        // Codes 0 to 4 pick the share-link access, segment member type, event source item type,
        // member viewability and hub document pages types. Every other code, negative ones
        // included, falls to the segment restriction type. An object of a different type throws
        // ClassCastException.
        switch (this.type) {
            case 0:
                return AddShareLinkToWebLinkRequestBodySharedLinkAccessField.AddShareLinkToWebLinkRequestBodySharedLinkAccessFieldDeserializer.a(this.value, (AddShareLinkToWebLinkRequestBodySharedLinkAccessField) obj);
            case 1:
                return CreateShieldInformationBarrierSegmentMemberRequestBodyTypeField.CreateShieldInformationBarrierSegmentMemberRequestBodyTypeFieldDeserializer.a(this.value, (CreateShieldInformationBarrierSegmentMemberRequestBodyTypeField) obj);
            case 2:
                return EventSourceItemTypeField.EventSourceItemTypeFieldDeserializer.a(this.value, (EventSourceItemTypeField) obj);
            case 3:
                return GroupFullMemberViewabilityLevelField.GroupFullMemberViewabilityLevelFieldDeserializer.a(this.value, (GroupFullMemberViewabilityLevelField) obj);
            case 4:
                return HubDocumentPagesV2025R0TypeField.HubDocumentPagesV2025R0TypeFieldDeserializer.a(this.value, (HubDocumentPagesV2025R0TypeField) obj);
            default:
                return ShieldInformationBarrierSegmentRestrictionBaseTypeField.ShieldInformationBarrierSegmentRestrictionBaseTypeFieldDeserializer.a(this.value, (ShieldInformationBarrierSegmentRestrictionBaseTypeField) obj);
        }
    }
}
