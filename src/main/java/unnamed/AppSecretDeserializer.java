/*
 * Reads the current JSON token as an app secret string and passes it to AppCredentials.validate,
 * where a null result means the value is accepted. A non-null message becomes a
 * JsonDeserializationException carrying the token's location. Parser errors are rewrapped through
 * JsonDeserializationException.wrap.
 */
package unnamed;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;

import java.io.IOException;

public final class AppSecretDeserializer extends BaseJsonDeserializer {
    @Override
    public final Object deserialize(JsonParser parser)
            throws IOException, JsonDeserializationException
    {
        try {
            String value = parser.getText();
            String message = AppCredentials.validate(value);
            if (message != null) {
                String msg = "bad format for app secret: " + message;
                throw new JsonDeserializationException(msg, parser.getTokenLocation());
            }

            // The parser is advanced past the token only on success, before the value is returned.
            parser.nextToken();
            return value;
        }
        catch (JsonParseException ex) {
            throw JsonDeserializationException.wrap(ex);
        }
    }
}
