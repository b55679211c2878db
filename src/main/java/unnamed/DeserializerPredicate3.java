/*
 * Predicate that holds a string and a selector. On test it casts the argument to one of three Box
 * SDK field types and returns what that type's deserializer method a gives for the stored string
 * and the argument. Selectors 0 and 1 pick the first two types, and any other value falls through
 * to the terms-of-service type; an argument of another type throws on the cast.
 */
package unnamed;

import com.box.sdkgen.managers.legalholdpolicyassignments.GetLegalHoldPolicyAssignmentsQueryParamsAssignToTypeField;
import com.box.sdkgen.schemas.metadatatemplate.MetadataTemplateFieldsTypeField;
import com.box.sdkgen.schemas.termsofservice.TermsOfServiceTosTypeField;

import java.util.function.Predicate;

public final class DeserializerPredicate3 implements Predicate {
  public final int type;
  public final String value;

  public DeserializerPredicate3(String s, int i) {
    this.type = i;
    this.value = s;
  }

  @Override
  public final boolean test(Object t) {
        switch (this.type) {
            case 0:
                return GetLegalHoldPolicyAssignmentsQueryParamsAssignToTypeField.GetLegalHoldPolicyAssignmentsQueryParamsAssignToTypeFieldDeserializer.a(this.value, (GetLegalHoldPolicyAssignmentsQueryParamsAssignToTypeField) t);
            case 1:
                return MetadataTemplateFieldsTypeField.MetadataTemplateFieldsTypeFieldDeserializer.a(this.value, (MetadataTemplateFieldsTypeField) t);
            default:
                return TermsOfServiceTosTypeField.TermsOfServiceTosTypeFieldDeserializer.a(this.value, (TermsOfServiceTosTypeField) t);
        }
  }
}
