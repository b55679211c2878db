/*
 * Tests a type-field object against the stored string, choosing one of two deserializer helpers by
 * type. Type 0 handles the endpoint-params type field, and every other value handles the
 * tracking-code type field. The tested object must be of the class the chosen branch casts to.
 */
package unnamed;

import com.box.sdkgen.schemas.aillmendpointparamsibm.AiLlmEndpointParamsIbmTypeField;
import com.box.sdkgen.schemas.trackingcode.TrackingCodeTypeField;

import java.util.function.Predicate;

public final class TypeFieldPredicate implements Predicate
{

    public final int type;
    public final String value;

    public TypeFieldPredicate(String str, int type)
    {
        this.type = type;
        this.value = str;
    }

    @Override
    public final boolean test(Object obj)
    {
        switch(type)
        {
            case 0:
                return AiLlmEndpointParamsIbmTypeField.AiLlmEndpointParamsIbmTypeFieldDeserializer.a(this.value, (AiLlmEndpointParamsIbmTypeField) obj);
            default:
                return TrackingCodeTypeField.TrackingCodeTypeFieldDeserializer.a(this.value, (TrackingCodeTypeField) obj);
        }
    }
}
