/*
 * Tests a value against a stored string by dispatching to a deserializer helper named a, chosen by
 * an integer fixed at construction. The integer picks both the cast applied to the tested value
 * and which of seven field types' helpers receives the string and that value. The helper's boolean
 * is returned unchanged. Both fields are final, so one instance always tests against the same type
 * and string.
 */
package unnamed;

import com.box.sdkgen.managers.collaborationallowlistentries.CreateCollaborationWhitelistEntryRequestBodyDirectionField;
import com.box.sdkgen.managers.termsofservices.GetTermsOfServiceQueryParamsTosTypeField;
import com.box.sdkgen.schemas.collaboratorvariable.CollaboratorVariableVariableValueTypeField;
import com.box.sdkgen.schemas.file.FileSharedLinkAccessField;
import com.box.sdkgen.schemas.folderfull.FolderFullSyncStateField;
import com.box.sdkgen.schemas.postoauth2token.PostOAuth2TokenActorTokenTypeField;
import com.box.sdkgen.schemas.v2025r0.docgenbatchcreaterequestv2025r0.DocGenBatchCreateRequestV2025R0DestinationFolderTypeField;

import java.util.function.Predicate;

public final class DeserializerPredicate implements Predicate {
    /**
     * Selectors 0 to 5 each pick a specific type; every other value, including negatives, falls to
     * the default branch.
     */
    public final int typeIndex;
    public final String expectedValue;

    /**
     * The string comes first and the selector second, the reverse of the field order.
     */
    public DeserializerPredicate(String expectedValue, int typeIndex) {
        this.typeIndex = typeIndex;
        this.expectedValue = expectedValue;
    }

    @Override
    public final boolean test(Object value) {
        // A value of a different type than the selector expects fails its cast with
        // ClassCastException; null passes the cast and reaches the helper.
        switch(this.typeIndex) {
            case 0:
                return CollaboratorVariableVariableValueTypeField.CollaboratorVariableVariableValueTypeFieldDeserializer.a(this.expectedValue, (CollaboratorVariableVariableValueTypeField) value);
            case 1:
                return CreateCollaborationWhitelistEntryRequestBodyDirectionField.CreateCollaborationWhitelistEntryRequestBodyDirectionFieldDeserializer.a(this.expectedValue, (CreateCollaborationWhitelistEntryRequestBodyDirectionField) value);
            case 2:
                return DocGenBatchCreateRequestV2025R0DestinationFolderTypeField.DocGenBatchCreateRequestV2025R0DestinationFolderTypeFieldDeserializer.a(this.expectedValue, (DocGenBatchCreateRequestV2025R0DestinationFolderTypeField) value);
            case 3:
                return FileSharedLinkAccessField.FileSharedLinkAccessFieldDeserializer.a(this.expectedValue, (FileSharedLinkAccessField) value);
            case 4:
                return FolderFullSyncStateField.FolderFullSyncStateFieldDeserializer.a(this.expectedValue, (FolderFullSyncStateField) value);
            case 5:
                return GetTermsOfServiceQueryParamsTosTypeField.GetTermsOfServiceQueryParamsTosTypeFieldDeserializer.a(this.expectedValue, (GetTermsOfServiceQueryParamsTosTypeField) value);
            default:
                return PostOAuth2TokenActorTokenTypeField.PostOAuth2TokenActorTokenTypeFieldDeserializer.a(this.expectedValue, (PostOAuth2TokenActorTokenTypeField) value);
        }
    }
}
