/*
 * Function in which kind selects the conversion. Kind 0 passes integer arguments to
 * InstantDeserializer.f, and kinds 1 to 3 wrap a keyword skill card, timeline skill card or
 * trashed web link type field in an EnumWrapper. Every other kind wraps a folder sync state field.
 */
package unnamed;

import com.box.sdkgen.managers.folders.UpdateFolderByIdRequestBodySyncStateField;
import com.box.sdkgen.schemas.keywordskillcard.KeywordSkillCardInvocationTypeField;
import com.box.sdkgen.schemas.timelineskillcard.TimelineSkillCardSkillTypeField;
import com.box.sdkgen.schemas.trashweblink.TrashWebLinkTypeField;
import com.box.sdkgen.serialization.json.EnumWrapper;
import com.fasterxml.jackson.datatype.jsr310.deser.InstantDeserializer;

import java.util.function.Function;

/** @noinspection unused*/
public final class KindMapper implements Function {
    public final int kind;

    public KindMapper(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object apply(Object o) {
        int kind = this.kind;

        // The argument must be of the type that kind selects, or the cast throws
        // ClassCastException.
        return switch (kind) {
            case 0 -> InstantDeserializer.f((InstantDeserializer.FromIntegerArguments) o);
            case 1 -> new EnumWrapper((KeywordSkillCardInvocationTypeField) o);
            case 2 -> new EnumWrapper((TimelineSkillCardSkillTypeField) o);
            case 3 -> new EnumWrapper((TrashWebLinkTypeField) o);
            default -> new EnumWrapper((UpdateFolderByIdRequestBodySyncStateField) o);
        };
    }
}
