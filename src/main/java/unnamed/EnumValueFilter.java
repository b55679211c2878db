/*
 * Tests an enum constant against the stored string by passing both to the matching deserializer's
 * static a helper, with the integer kind choosing which of three enum types is expected.
 */
package unnamed;

import com.box.sdkgen.managers.metadatatemplates.UpdateMetadataTemplateRequestBodyOpField;
import com.box.sdkgen.schemas.classificationtemplate.ClassificationTemplateFieldsTypeField;
import com.box.sdkgen.schemas.integrationmappingboxitemslack.IntegrationMappingBoxItemSlackTypeField;

import java.util.function.Predicate;

public final class EnumValueFilter
  implements Predicate
{
  
  /**
   * Selects the expected type: 0 for classification template field types, 1 for Slack integration
   * mapping types, and anything else for metadata template update ops.
   */
  public final int kind;
  public final String value;
  
  public EnumValueFilter(String paramString, int kind)
  {
    this.kind = kind;
    this.value = paramString;
  }
  
  @Override
  public final boolean test(Object obj) {
        final String str = this.value;
        switch (this.kind) {
            default:
                // Unchecked cast: an obj of another type than the one kind selects throws
                // ClassCastException.
                return UpdateMetadataTemplateRequestBodyOpField.UpdateMetadataTemplateRequestBodyOpFieldDeserializer.a(str, (UpdateMetadataTemplateRequestBodyOpField) obj);
            case 0:
                return ClassificationTemplateFieldsTypeField.ClassificationTemplateFieldsTypeFieldDeserializer.a(str, (ClassificationTemplateFieldsTypeField) obj);
            case 1:
                return IntegrationMappingBoxItemSlackTypeField.IntegrationMappingBoxItemSlackTypeFieldDeserializer.a(str, (IntegrationMappingBoxItemSlackTypeField) obj);
        }
    }
}
