/*
 * Wraps a Box SDK enum value in an EnumWrapper, choosing which enum type to cast to from the
 * integer fixed at construction.
 */
package unnamed;

import com.box.sdkgen.managers.tasks.CreateTaskRequestBodyActionField;
import com.box.sdkgen.schemas.retentionpolicymaxextensionlengthrequest.RetentionPolicyMaxExtensionLengthRequestEnum;
import com.box.sdkgen.schemas.v2025r0.hubv2025r0.HubV2025R0CopyHubAccessField;
import com.box.sdkgen.schemas.v2025r0.shieldlistcontentdomainv2025r0.ShieldListContentDomainV2025R0TypeField;
import com.box.sdkgen.serialization.json.EnumWrapper;

import java.util.function.Function;

public final class MiscEnumWrapperFactory implements Function {
    public final int stageId;

    public MiscEnumWrapperFactory(int i) {
        this.stageId = i;
    }

    @Override
    public final Object apply(Object obj) {
        // Cases 0 to 2 pick their own enum types, and every other value, including negatives,
        // falls through to ShieldListContentDomainV2025R0TypeField. The argument must match the
        // chosen type, or the cast throws ClassCastException.
        switch (this.stageId) {
            case 0:
                return new EnumWrapper<>((CreateTaskRequestBodyActionField) obj);
            case 1:
                return new EnumWrapper<>((HubV2025R0CopyHubAccessField) obj);
            case 2:
                return new EnumWrapper<>((RetentionPolicyMaxExtensionLengthRequestEnum) obj);
            default:
                return new EnumWrapper<>((ShieldListContentDomainV2025R0TypeField) obj);
        }
    }
}
