/*
 * Lets one predicate class serve three Box SDK field types. The int kind picks whose
 * deserializer's static method a compares the stored value with the tested object.
 */
package unnamed;

import java.util.function.Predicate;

/**
 * Predicate that tests a Box SDK type field against the given string; the kind selects the
 * field type.
 */
public final class TypeFieldMatcher2 implements Predicate<Object>{


  @Override
  public boolean test(Object o) {
    // Kind 0 selects the AI extract template field and 1 selects the device pinner field. Any
    // other value, for example 5, selects the role variable field. An object of the wrong type
    // fails the cast with ClassCastException.
    switch(kind) {
      case 0: return com.box.sdkgen.schemas.aiextractstructured.AiExtractStructuredMetadataTemplateTypeField.AiExtractStructuredMetadataTemplateTypeFieldDeserializer.a(value, (com.box.sdkgen.schemas.aiextractstructured.AiExtractStructuredMetadataTemplateTypeField) o);
      case 1: return com.box.sdkgen.schemas.devicepinner.DevicePinnerTypeField.DevicePinnerTypeFieldDeserializer.a(value, (com.box.sdkgen.schemas.devicepinner.DevicePinnerTypeField) o);
      default: return com.box.sdkgen.schemas.rolevariable.RoleVariableVariableValueField.RoleVariableVariableValueFieldDeserializer.a(value, (com.box.sdkgen.schemas.rolevariable.RoleVariableVariableValueField)o);
    }
  }


  public TypeFieldMatcher2(String value, int kind) {
    this.kind = kind;
    this.value = value;
  }

  public final String value;
  public final int kind;
}
