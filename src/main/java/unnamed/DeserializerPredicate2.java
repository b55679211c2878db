/*
 * A Predicate that checks a candidate object against a stored string, with kind choosing which of
 * three deserializer helper checks runs. kind 0 and kind 1 select the two field types, and every
 * other kind falls through to the update-scope check.
 */
package unnamed;

import com.box.sdkgen.managers.metadatatemplates.UpdateMetadataTemplateScope;
import com.box.sdkgen.schemas.classificationtemplate.ClassificationTemplateTemplateKeyField;
import com.box.sdkgen.schemas.integrationmapping.IntegrationMappingIntegrationTypeField;

import java.util.function.Predicate;

public final class DeserializerPredicate2 implements Predicate {
    public final int kind;
    public final String value;

    public DeserializerPredicate2(String value, int kind) {
        this.kind = kind;
        this.value = value;
    }

    @Override
    public final boolean test(Object candidate) {
        int kind = this.kind;
        String value = this.value;
        // The candidate is cast to the type that matches kind, so a mismatched object throws
        // ClassCastException. For example, kind 1 with an IntegrationMappingIntegrationTypeField
        // passes value and that candidate to that type's helper and returns its result.
        switch (kind) {
            case 0:
                boolean keyFieldMatches = ClassificationTemplateTemplateKeyField.ClassificationTemplateTemplateKeyFieldDeserializer.a(value, (ClassificationTemplateTemplateKeyField)candidate);
                return keyFieldMatches;
            case 1:
                boolean matches = IntegrationMappingIntegrationTypeField.IntegrationMappingIntegrationTypeFieldDeserializer.a(value, (IntegrationMappingIntegrationTypeField)candidate);
                return matches;
            default:
                matches = UpdateMetadataTemplateScope.UpdateMetadataTemplateScopeDeserializer.a(value, (UpdateMetadataTemplateScope)candidate);
                return matches;
        }
    }
}
