/*
 * Predicate that compares the stored value with the tested object, with the comparison chosen by
 * kind. Kinds 0 to 2 cast value to String and the tested object to a Box SDK enum type, then defer
 * to the a method of that type's deserializer. Any other kind, negative ones included, checks the
 * tested MarkedValue's value field against value as a Marker.
 */
package unnamed;

import com.box.sdkgen.managers.filemetadata.GetFileMetadataByIdScope;
import com.box.sdkgen.managers.users.UpdateUserByIdRequestBodyStatusField;
import com.box.sdkgen.schemas.task.TaskTypeField;

import java.util.function.Predicate;

public final class EnumValueMatcher
  implements Predicate {
      public final int kind;
      public final Object value;

      /**
       * @param value value to match.
       * @param kind which comparison to use.
       */
      public EnumValueMatcher(Object value,int kind) {
          this.kind = kind;
          this.value = value;
      }

      @Override
      public final boolean test(Object other) {
          switch (kind){
              case 0:
              {
                  return GetFileMetadataByIdScope.GetFileMetadataByIdScopeDeserializer.a((String) value,
                          (GetFileMetadataByIdScope) other);
              }
              case 1:
              {
                  return TaskTypeField.TaskTypeFieldDeserializer.a((String) value, (TaskTypeField) other);
              }
              case 2:
              {
                  return UpdateUserByIdRequestBodyStatusField.UpdateUserByIdRequestBodyStatusFieldDeserializer.a((String) value, (UpdateUserByIdRequestBodyStatusField) other);
              }

              default:
              {
                  // Reference equality, not equals: an equal but distinct Marker fails.
                  return ((MarkedValue) other).value == (Marker) value;
              }
          }
      }
}
