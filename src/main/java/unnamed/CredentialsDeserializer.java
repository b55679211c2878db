/*
 * Reads an AppCredentials object from a Jackson stream that is positioned on the first field name
 * of an object. Values for key, secret and host go through their own field deserializers, and any
 * other field is skipped. A field error gets the field name attached before it is rethrown, and
 * key is required.
 */
package unnamed;

import com.fasterxml.jackson.core.JsonLocation;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class CredentialsDeserializer extends BaseJsonDeserializer {
    @Override
    public final Object deserialize(JsonParser jsonParser) throws IOException, JsonDeserializationException {
        // Captured before reading so that the missing-key error points at where the object began.
        JsonLocation createContext = BaseJsonDeserializer.currentLocation(jsonParser);
        String key = null;
        HostInfo hostInfo = null;
        String secret = null;
        while (jsonParser.getCurrentToken() == JsonToken.FIELD_NAME) {
            String currentName = jsonParser.getCurrentName();
            jsonParser.nextToken();
            try {
                if (currentName.equals("key")) {
                    key = (String) AppCredentials.keyDeserializer.readField(jsonParser, key, currentName);
                } else if (currentName.equals("secret")) {
                    secret = (String) AppCredentials.secretDeserializer.readField(jsonParser, secret, currentName);
                } else if (currentName.equals("host")) {
                    hostInfo = (HostInfo) HostInfo.hostDeserializer.readField(jsonParser, hostInfo, currentName);
                } else {
                    // Skips the whole value, nested ones included, so the loop lands on the next
                    // field name or the object's end.
                    BaseJsonDeserializer.skipChildren(jsonParser);
                }
            } catch (JsonDeserializationException e) {
                e.addFieldName(currentName);
                throw e;
            }
        }
        BaseJsonDeserializer.checkEndObject(jsonParser);
        if (key == null) {
            throw new JsonDeserializationException("missing field \"key\"", createContext);
        }
        // host is read or given a default, yet only key and secret reach the AppCredentials
        // constructor.
        if (hostInfo == null) {
            hostInfo = HostInfo.DEFAULT;
        }
        return new AppCredentials(key, secret);
    }
}
