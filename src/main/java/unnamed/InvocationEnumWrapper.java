/*
 * Wraps one of four Box SDK enum values in an EnumWrapper, chosen by type: 0 for the AI Studio
 * agent ask response type, 1 for the app item type, 2 for the sign request signature color, and
 * any other value for the transcript skill card invocation type.
 */
package unnamed;

import com.box.sdkgen.schemas.aistudioagentaskresponse.AiStudioAgentAskResponseTypeField;
import com.box.sdkgen.schemas.appitem.AppItemTypeField;
import com.box.sdkgen.schemas.signrequestcreaterequest.SignRequestCreateRequestSignatureColorField;
import com.box.sdkgen.schemas.transcriptskillcard.TranscriptSkillCardInvocationTypeField;
import com.box.sdkgen.serialization.json.EnumWrapper;

import java.util.function.Function;

public final class InvocationEnumWrapper implements Function {
    public final int type;

    public InvocationEnumWrapper(final int i) {
        this.type = i;
    }

    @Override
    public final Object apply(final Object o) {
        // Any type outside 0 to 2, negatives included, takes the last case; an argument not of the
        // chosen enum throws ClassCastException.
        switch (this.type) {
            case 0:
                return new EnumWrapper<>((AiStudioAgentAskResponseTypeField) o);
            case 1:
                return new EnumWrapper<>((AppItemTypeField) o);
            case 2:
                return new EnumWrapper<>((SignRequestCreateRequestSignatureColorField) o);
            default:
                return new EnumWrapper<>((TranscriptSkillCardInvocationTypeField) o);
        }
    }
}
