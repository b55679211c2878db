/*
 * Function that wraps a Box field enum in EnumWrapper, with type choosing which enum class the
 * item is cast to.
 */
package unnamed;

import com.box.sdkgen.managers.classifications.UpdateClassificationRequestBodyOpField;
import com.box.sdkgen.managers.folders.CreateFolderRequestBodyFolderUploadEmailAccessField;
import com.box.sdkgen.schemas.signtemplate.SignTemplateAdditionalInfoNonEditableField;
import com.box.sdkgen.schemas.trashfilerestored.TrashFileRestoredTypeField;
import com.box.sdkgen.serialization.json.EnumWrapper;

import java.util.function.Function;

public final class EnumWrapperFunction5 implements Function {
	public final int type;

	public EnumWrapperFunction5(int type) {
		this.type = type;
	}

	@Override
	public final Object apply(Object item) {
		// Types 0 to 2 select their own classes, and every other value falls to
		// UpdateClassificationRequestBodyOpField; an item of a different class throws
		// ClassCastException.
		switch (this.type) {
			case 0:
				return new EnumWrapper<>(((CreateFolderRequestBodyFolderUploadEmailAccessField)item));
			case 1:
				return new EnumWrapper<>(((SignTemplateAdditionalInfoNonEditableField)item));
			case 2:
				return new EnumWrapper<>(((TrashFileRestoredTypeField)item));
			default:
				return new EnumWrapper<>(((UpdateClassificationRequestBodyOpField)item));
		}
	}
}
