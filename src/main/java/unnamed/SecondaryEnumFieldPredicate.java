/*
 * Uses the same dispatch with four targets: test casts its argument to the type that kind selects
 * and returns that type's deserializer helper a, called with the stored string first. Kind is
 * fixed at construction, so one instance only accepts one argument type.
 */
package unnamed;

import com.box.sdkgen.managers.classifications.UpdateClassificationRequestBodyOpField;
import com.box.sdkgen.managers.folders.CreateFolderRequestBodyFolderUploadEmailAccessField;
import com.box.sdkgen.schemas.signtemplate.SignTemplateAdditionalInfoNonEditableField;
import com.box.sdkgen.schemas.trashfilerestored.TrashFileRestoredTypeField;

import java.util.function.Predicate;

/**
 * Predicate matching an enum field against a string value; {@code kind} selects which
 * field type's comparison is used.
 */
public final class SecondaryEnumFieldPredicate implements Predicate {
  /**
   * Values 0 to 2 select explicit branches; any other value, such as 3 or -5, reaches the
   * classification op helper.
   */
  public final int kind;
  public final String value;

  public SecondaryEnumFieldPredicate(final String v, final int k) {
    this.kind  = k;
    this.value = v;
  }

  @Override
  public final boolean test(Object k) {
    // An argument of the wrong type fails with ClassCastException instead of yielding false.
    return switch(this.kind) {
      case 0 -> CreateFolderRequestBodyFolderUploadEmailAccessField.CreateFolderRequestBodyFolderUploadEmailAccessFieldDeserializer.a(
          this.value, (CreateFolderRequestBodyFolderUploadEmailAccessField) k);
      case 1 -> SignTemplateAdditionalInfoNonEditableField.SignTemplateAdditionalInfoNonEditableFieldDeserializer.a(
          this.value, (SignTemplateAdditionalInfoNonEditableField) k);
      case 2 -> TrashFileRestoredTypeField.TrashFileRestoredTypeFieldDeserializer.a(
          this.value, (TrashFileRestoredTypeField) k);
      default -> UpdateClassificationRequestBodyOpField.UpdateClassificationRequestBodyOpFieldDeserializer.a(
          this.value, (UpdateClassificationRequestBodyOpField) k);
    };
  }
}
