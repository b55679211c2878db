/*
 * Predicate over WorkflowFlowsOutcomesIfRejectedActionTypeField values: test casts each element to
 * that type and returns the result of its deserializer helper applied to the stored string and the
 * element.
 */
package unnamed;

import com.box.sdkgen.schemas.workflow.WorkflowFlowsOutcomesIfRejectedActionTypeField;

import java.util.function.Predicate;

public final class RejectedActionTypeFilter implements Predicate {
    public final String value;

    public RejectedActionTypeFilter(String str) {
        this.value = str;
    }

    @Override
    public final boolean test(Object obj) {
        return WorkflowFlowsOutcomesIfRejectedActionTypeField.WorkflowFlowsOutcomesIfRejectedActionTypeFieldDeserializer.a(this.value, (WorkflowFlowsOutcomesIfRejectedActionTypeField) obj);
    }
}
