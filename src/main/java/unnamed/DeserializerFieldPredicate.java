/*
 * A Predicate whose test picks one of three field types by variant, casts the object to that type,
 * and returns the result of that type's deserializer helper a called with fieldName and the
 * object.
 */
package unnamed;

import com.box.sdkgen.managers.folderwatermarks.UpdateFolderWatermarkRequestBodyWatermarkImprintField;
import com.box.sdkgen.schemas.classificationtemplate.ClassificationTemplateDisplayNameField;
import com.box.sdkgen.schemas.keywordskillcard.KeywordSkillCardTypeField;

import java.util.function.Predicate;

/**
 * Tests a field value against {@code fieldName} with the deserializer of the field type chosen by
 * {@code variant}.
 */
public final class DeserializerFieldPredicate implements Predicate {
  public final int variant;
  public final String fieldName;

  public DeserializerFieldPredicate(String fieldName, int variant) {
    this.variant = variant;
    this.fieldName = fieldName;
  }

  @Override
  public final boolean test(Object o) {
    // Variant 0 selects the classification display-name field and variant 1 the keyword skill card
    // type field; any other value selects the watermark imprint field. An object that does not
    // match the chosen type throws ClassCastException.
    switch (variant) {
      case 0:
        return ClassificationTemplateDisplayNameField
            .ClassificationTemplateDisplayNameFieldDeserializer.a(
                fieldName, (ClassificationTemplateDisplayNameField) o);
      case 1:
        return KeywordSkillCardTypeField.KeywordSkillCardTypeFieldDeserializer.a(
            fieldName, (KeywordSkillCardTypeField) o);
      default:
        return UpdateFolderWatermarkRequestBodyWatermarkImprintField
            .UpdateFolderWatermarkRequestBodyWatermarkImprintFieldDeserializer.a(
                fieldName, (UpdateFolderWatermarkRequestBodyWatermarkImprintField) o);
    }
  }
}
