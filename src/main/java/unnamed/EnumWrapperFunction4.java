/*
 * Function that wraps an enum value from one of six Box SDK field types in an EnumWrapper. The
 * switching_field, fixed when the object is built, picks the type the argument is cast to before
 * it is wrapped.
 */
package unnamed;

import com.box.sdkgen.managers.sharedlinksweblinks.AddShareLinkToWebLinkRequestBodySharedLinkAccessField;
import com.box.sdkgen.managers.shieldinformationbarriersegmentmembers.CreateShieldInformationBarrierSegmentMemberRequestBodyTypeField;
import com.box.sdkgen.schemas.eventsource.EventSourceItemTypeField;
import com.box.sdkgen.schemas.groupfull.GroupFullMemberViewabilityLevelField;
import com.box.sdkgen.schemas.shieldinformationbarriersegmentrestrictionbase.ShieldInformationBarrierSegmentRestrictionBaseTypeField;
import com.box.sdkgen.schemas.v2025r0.hubdocumentpagesv2025r0.HubDocumentPagesV2025R0TypeField;
import com.box.sdkgen.serialization.json.EnumWrapper;

import java.util.function.Function;

public final class EnumWrapperFunction4 implements Function {
    public EnumWrapperFunction4(int i2) {
        this.switching_field = i2;
    }

    @Override
    public final Object apply(Object obj) {
        // Values 0 to 4 select the listed types; for example, 2 casts to EventSourceItemTypeField.
        // An argument of any other type makes the cast throw ClassCastException.
        switch (this.switching_field) {
            case 0:
                return new EnumWrapper((AddShareLinkToWebLinkRequestBodySharedLinkAccessField) obj);
            case 1:
                return new EnumWrapper((CreateShieldInformationBarrierSegmentMemberRequestBodyTypeField) obj);
            case 2:
                return new EnumWrapper((EventSourceItemTypeField) obj);
            case 3:
                return new EnumWrapper((GroupFullMemberViewabilityLevelField) obj);
            case 4:
                return new EnumWrapper((HubDocumentPagesV2025R0TypeField) obj);
            // Any other value, including negatives and numbers above 4, falls to
            // ShieldInformationBarrierSegmentRestrictionBaseTypeField.
            default:
                return new EnumWrapper((ShieldInformationBarrierSegmentRestrictionBaseTypeField) obj);
        }
    }

    public final int switching_field;
}
