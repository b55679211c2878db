/*
 * Predicate that compares a stored string with one of four Box SDK enum field types, using that
 * type's deserializer helper. Kind 0 selects the AI Studio agent ask response type, 1 the app item
 * type, 2 the sign request signature color, and any other value the transcript skill card
 * invocation type.
 */
package unnamed;

import com.box.sdkgen.schemas.aistudioagentaskresponse.AiStudioAgentAskResponseTypeField;
import com.box.sdkgen.schemas.appitem.AppItemTypeField;
import com.box.sdkgen.schemas.signrequestcreaterequest.SignRequestCreateRequestSignatureColorField;
import com.box.sdkgen.schemas.transcriptskillcard.TranscriptSkillCardInvocationTypeField;

import java.util.function.Predicate;

/** @noinspection unchecked*/
public final class MixedFieldMatcher implements Predicate {
    public final int kind;
    public final String value;

    public MixedFieldMatcher(String value, int kind) {
        this.kind = kind;
        this.value = value;
    }

    @Override
    public final boolean test(Object o) {
        String value = this.value;
        int kind = this.kind;

        // The tested object must be of the type that kind selects; kind 1 with a signature color
        // field, for example, throws ClassCastException.
        return switch (kind) {
            case 0 -> AiStudioAgentAskResponseTypeField.AiStudioAgentAskResponseTypeFieldDeserializer.a(value, (AiStudioAgentAskResponseTypeField) o);
            case 1 -> AppItemTypeField.AppItemTypeFieldDeserializer.a(value, (AppItemTypeField) o);
            case 2 -> SignRequestCreateRequestSignatureColorField.SignRequestCreateRequestSignatureColorFieldDeserializer.a(value, (SignRequestCreateRequestSignatureColorField) o);
            // Catches every kind above 2 and every negative kind.
            default -> TranscriptSkillCardInvocationTypeField.TranscriptSkillCardInvocationTypeFieldDeserializer.a(value, (TranscriptSkillCardInvocationTypeField) o);
        };
    }

}
