/*
 * Wraps an enum value from the Box SDK in an EnumWrapper, with the enum type chosen by the integer
 * given at construction.
 */
package unnamed;

import com.box.sdkgen.managers.users.CreateUserRequestBodyStatusField;
import com.box.sdkgen.schemas.accesstoken.AccessTokenIssuedTokenTypeField;
import com.box.sdkgen.schemas.aiagentreference.AiAgentReferenceTypeField;
import com.box.sdkgen.schemas.filebase.FileBaseTypeField;
import com.box.sdkgen.schemas.v2026r0.clienterrorv2026r0.ClientErrorV2026R0CodeField;
import com.box.sdkgen.serialization.json.EnumWrapper;

import java.util.function.Function;

public final class CommonEnumWrapperFactory implements Function {
    public final int stageId;

    public CommonEnumWrapperFactory(int i) {
        this.stageId = i;
    }

    @Override
    public final Object apply(Object obj) {
        // Values 0 to 3 select a specific enum type, and any other value, not only 4, selects
        // FileBaseTypeField. Passing an object of another type throws ClassCastException.
        switch (this.stageId) {
            case 0:
                return new EnumWrapper<>((AccessTokenIssuedTokenTypeField) obj);
            case 1:
                return new EnumWrapper<>((AiAgentReferenceTypeField) obj);
            case 2:
                return new EnumWrapper<>((ClientErrorV2026R0CodeField) obj);
            case 3:
                return new EnumWrapper<>((CreateUserRequestBodyStatusField) obj);
            default:
                return new EnumWrapper<>((FileBaseTypeField) obj);
        }
    }
}
