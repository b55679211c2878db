/*
 * Appends the second argument to the first as a Jackson ArrayNode, in the shape of a BiConsumer
 * accumulator; arguments of other types fail the casts.
 */
package unnamed;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;

import java.util.function.BiConsumer;

public final class JsonArrayAdder implements BiConsumer {

    @Override
    public final void accept(Object jsonArrayObject, Object jsonNodeObject) {
        ArrayNode jsonArray = (ArrayNode) jsonArrayObject;
        JsonNode jsonNode = (JsonNode) jsonNodeObject;
        jsonArray.add(jsonNode);
    }

}
