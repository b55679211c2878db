/*
 * Implements a raw Predicate whose test passes the stored string and the tested object to one of
 * five static helpers named a, chosen by the integer kind fixed at construction. Each branch casts
 * the argument to the type its helper takes, so callers must pair each kind with objects of that
 * type.
 */
package unnamed;

import com.box.sdkgen.managers.folderclassifications.UpdateClassificationOnFolderRequestBodyOpField;
import com.box.sdkgen.managers.search.SearchForContentQueryParamsTrashContentField;
import com.box.sdkgen.schemas.signrequestsigner.SignRequestSignerSignerDecisionTypeField;
import com.box.sdkgen.schemas.trashfile.TrashFileItemStatusField;
import com.microsoft.graph.content.BatchRequestContent;
import com.microsoft.graph.content.BatchRequestStep;

import java.util.function.Predicate;

/**
 * Predicate matching an item against a string value; {@code kind} selects which
 * type's comparison is used.
 */
public final class EnumFieldPredicate implements Predicate {
  /**
   * Kinds 0 to 3 pick an explicit branch; any other value, negative or above 3, falls to the
   * folder-classification op helper.
   */
  public final int kind;
  public final String value;

  /**
   * The arguments come as value then kind, the reverse of the field order.
   */
  public EnumFieldPredicate(final String v, final int k) {
    this.kind  = k;
    this.value = v;
  }

  @Override
  public final boolean test(Object k) {
    return switch(this.kind) {
      // An argument of the wrong type throws ClassCastException here rather than returning false.
      case 0 -> BatchRequestContent.a(this.value, (BatchRequestStep) k);
      case 1 -> SearchForContentQueryParamsTrashContentField.SearchForContentQueryParamsTrashContentFieldDeserializer.a(
          this.value, (SearchForContentQueryParamsTrashContentField) k);
      case 2 -> SignRequestSignerSignerDecisionTypeField.SignRequestSignerSignerDecisionTypeFieldDeserializer.a(
          this.value, (SignRequestSignerSignerDecisionTypeField) k);
      case 3 -> TrashFileItemStatusField.TrashFileItemStatusFieldDeserializer.a(
          this.value, (TrashFileItemStatusField) k);
      // This branch covers kind 4 and every value outside 0 to 3, for example 7 or -1.
      default -> UpdateClassificationOnFolderRequestBodyOpField.UpdateClassificationOnFolderRequestBodyOpFieldDeserializer.a(
          this.value, (UpdateClassificationOnFolderRequestBodyOpField) k);
    };
  }
}
