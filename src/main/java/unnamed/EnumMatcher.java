/*
 * Predicate that compares a stored string with an item, choosing the comparison by type.
 */
package unnamed;

import com.box.sdkgen.managers.workflows.StartWorkflowRequestBodyTypeField;
import com.box.sdkgen.schemas.collections.CollectionsOrderDirectionField;
import com.box.sdkgen.schemas.v2025r0.weblinkreferencev2025r0.WeblinkReferenceV2025R0TypeField;
import com.box.sdkgen.schemas.workflow.WorkflowFlowsOutcomesActionTypeField;

import java.util.function.Predicate;

public final class EnumMatcher implements Predicate {
	public final int type;
	public final String value;

	public EnumMatcher(String value, int type) {
		this.type = type;
		this.value = value;
	}

	@Override
	public final boolean test(Object item) {
		int type = this.type;
		String value = this.value;
		// Type 0 compares value with the item as a String. Types 1 to 3, and any other number,
		// cast the item to a specific Box field enum and pass value and the item to that enum
		// deserializer's a method. An item of another class throws ClassCastException, and a null
		// value throws in case 0.
		switch (type) {
			case 0:
				return value.equals((String) item);
			case 1:
				return CollectionsOrderDirectionField.CollectionsOrderDirectionFieldDeserializer.a(value, ((CollectionsOrderDirectionField)item));
			case 2:
				return StartWorkflowRequestBodyTypeField.StartWorkflowRequestBodyTypeFieldDeserializer.a(value, ((StartWorkflowRequestBodyTypeField)item));
			case 3:
				return WeblinkReferenceV2025R0TypeField.WeblinkReferenceV2025R0TypeFieldDeserializer.a(value, ((WeblinkReferenceV2025R0TypeField)item));
			default:
				return WorkflowFlowsOutcomesActionTypeField.WorkflowFlowsOutcomesActionTypeFieldDeserializer.a(value, ((WorkflowFlowsOutcomesActionTypeField)item));
		}
	}
}
