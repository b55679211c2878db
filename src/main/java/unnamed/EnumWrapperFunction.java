/*
 * Function whose result depends on typeIndex. Indexes 0, 1 and 3, and any other value, cast the
 * input to a specific SDK enum type and wrap it in an EnumWrapper; index 2 instead returns the
 * directory flag of a Metadata. An input that does not match the type for its index throws
 * ClassCastException.
 */
package unnamed;

import com.box.sdkgen.parameters.v2025r0.boxversionheaderv2025r0.BoxVersionHeaderV2025R0;
import com.box.sdkgen.schemas.aitextgen.AiTextGenItemsTypeField;
import com.box.sdkgen.schemas.signrequestsignerinputemailvalidation.SignRequestSignerInputEmailValidationValidationTypeField;
import com.box.sdkgen.schemas.weblink.WebLinkItemStatusField;
import com.box.sdkgen.serialization.json.EnumWrapper;
import com.alrinex.fileexplorer.Metadata;

import java.util.function.Function;

public final class EnumWrapperFunction implements Function{
    public final int typeIndex;
    public EnumWrapperFunction(final int typeIndex) { this.typeIndex = typeIndex; }

    @Override
    public final Object apply(Object from){
        switch (typeIndex) {
            case 0:
                return new EnumWrapper<>((AiTextGenItemsTypeField) from);
            case 1:
                return new EnumWrapper<>((BoxVersionHeaderV2025R0) from);
            case 2:
                return ((Metadata) from).directory;
            case 3:
                return new EnumWrapper<>((SignRequestSignerInputEmailValidationValidationTypeField) from);
            // Any index other than 0 to 3 falls through to the web link status type.
            default:
                return new EnumWrapper<>((WebLinkItemStatusField) from);
        }
    }
}
