/*
 * Predicate shared by six Box SDK enum field types. kind chooses the type, and test casts each
 * element to it and returns the result of that type's deserializer helper applied to the stored
 * string and the element. One instance therefore filters values of a single type only.
 */
package unnamed;

import com.box.sdkgen.managers.usercollaborations.CreateCollaborationRequestBodyRoleField;
import com.box.sdkgen.schemas.collaboratorvariable.CollaboratorVariableVariableTypeField;
import com.box.sdkgen.schemas.filerequestupdaterequest.FileRequestUpdateRequestStatusField;
import com.box.sdkgen.schemas.folderfull.FolderFullAllowedSharedLinkAccessLevelsField;
import com.box.sdkgen.schemas.v2025r0.docgenbatchbasev2025r0.DocGenBatchBaseV2025R0TypeField;
import com.box.sdkgen.schemas.v2026r0.automateworkflowreferencev2026r0.AutomateWorkflowReferenceV2026R0TypeField;

import java.util.function.Predicate;

public final class TypeFieldFilter implements Predicate {
    /**
     * 0 to 4 pick specific types, and 5 or any other value falls to
     * FolderFullAllowedSharedLinkAccessLevelsField. Example: kind 2 tests
     * CreateCollaborationRequestBodyRoleField elements.
     */
    public final int kind;
    public final String value;

    public TypeFieldFilter(String str, int i) {
        this.kind = i;
        this.value = str;
    }

    @Override
    public final boolean test(Object obj) {
        // kind must match the element type being filtered; a mismatch throws ClassCastException at
        // the cast instead of returning false.
        switch (this.kind) {
            case 0:
                return AutomateWorkflowReferenceV2026R0TypeField.AutomateWorkflowReferenceV2026R0TypeFieldDeserializer.a(this.value, (AutomateWorkflowReferenceV2026R0TypeField) obj);
            case 1:
                return CollaboratorVariableVariableTypeField.CollaboratorVariableVariableTypeFieldDeserializer.a(this.value, (CollaboratorVariableVariableTypeField) obj);
            case 2:
                return CreateCollaborationRequestBodyRoleField.CreateCollaborationRequestBodyRoleFieldDeserializer.a(this.value, (CreateCollaborationRequestBodyRoleField) obj);
            case 3:
                return DocGenBatchBaseV2025R0TypeField.DocGenBatchBaseV2025R0TypeFieldDeserializer.a(this.value, (DocGenBatchBaseV2025R0TypeField) obj);
            case 4:
                return FileRequestUpdateRequestStatusField.FileRequestUpdateRequestStatusFieldDeserializer.a(this.value, (FileRequestUpdateRequestStatusField) obj);
            default:
                return FolderFullAllowedSharedLinkAccessLevelsField.FolderFullAllowedSharedLinkAccessLevelsFieldDeserializer.a(this.value, (FolderFullAllowedSharedLinkAccessLevelsField) obj);
        }
    }
}
