/*
 * Adapts several conversions to one Function: the int given at construction selects which branch
 * apply runs, so one class serves as four distinct mappers. Branches 0, 2 and the default wrap an
 * enum field value in an EnumWrapper, while branch 1 hands a Map.Entry to BoxNetworkClient.h.
 */
package unnamed;

import com.box.sdkgen.networking.boxnetworkclient.BoxNetworkClient;
import com.box.sdkgen.schemas.aistudioagentask.AiStudioAgentAskTypeField;
import com.box.sdkgen.schemas.signrequestcreatesigner.SignRequestCreateSignerRoleField;
import com.box.sdkgen.schemas.transcriptskillcard.TranscriptSkillCardSkillCardTypeField;
import com.box.sdkgen.serialization.json.EnumWrapper;

import java.util.Map;
import java.util.function.Function;

public final class EnumWrapperMapper implements Function {
    public final int type;

    public EnumWrapperMapper(int type) {
        this.type = type;
    }

    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        switch (this.type) {
            case 0:
                return new EnumWrapper((AiStudioAgentAskTypeField) obj);
            case 1:
                return BoxNetworkClient.h((Map.Entry) obj);
            case 2:
                return new EnumWrapper((SignRequestCreateSignerRoleField) obj);
            // Any type other than 0, 1 or 2 lands here, so an input of the wrong class throws
            // ClassCastException.
            default:
                return new EnumWrapper((TranscriptSkillCardSkillCardTypeField) obj);
        }
    }
}
