/*
 * Reads an app key from the current JSON token. AppCredentials.checkKeyFormat returns null for a
 * valid key, and any other result is used as the error text.
 */
package unnamed;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;

import java.io.IOException;

public final class AppKeyDeserializer extends BaseJsonDeserializer {
    @Override
    public final Object read(JsonParser jsonParser) throws IOException, JsonDeserializationException {
        try {
            String text = jsonParser.getText();
            String error = AppCredentials.checkKeyFormat(text);
            if (error == null) {
                // Moving past the token before returning leaves the parser on the next value for
                // the caller.
                jsonParser.nextToken();
                return text;
            }
            // The parser has not moved, so the reported location points at the rejected key token.
            throw new JsonDeserializationException("bad format for app key: ".concat(error), jsonParser.getTokenLocation());
        } catch (JsonParseException e) {
            // Low-level parse failures are converted so callers handle a single exception type.
            throw JsonDeserializationException.fromParseException(e);
        }
    }
}
