/*
 * Converts Date values to and from JSON timestamp strings; JsonDates.parseTimestamp does the
 * parsing, and a SimpleDateFormat created per call does the formatting.
 */
package unnamed;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;

import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

public final class DateTimeJsonSerializer extends JsonValueSerializer {

    public static final DateTimeJsonSerializer INSTANCE = new DateTimeJsonSerializer();

    @Override
    public final Object deserialize(JsonParser jsonParser) {
        try {
            String text = JsonValueSerializer.readStringValue(jsonParser);
            // The parser moves past the string before it is parsed, so a malformed timestamp has
            // already been consumed when the JsonParseException reports it along with the text.
            jsonParser.nextToken();
            try {
                return JsonDates.parseTimestamp(text);
            } catch (ParseException e) {
                throw new JsonParseException(jsonParser, TextJoiner.concat("Malformed timestamp: '", text, "'"), e);
            }
        } catch (Throwable thrown) {
            throw sneakyRethrow(thrown);
        }
    }

    @Override
    public final void serialize(Object obj, JsonGenerator jsonGenerator) throws IOException {
        Date date = (Date) obj;
        JsonFactory jsonFactory = JsonDates.JSON_FACTORY;
        // The Z is a quoted literal and milliseconds are dropped: 12:34:56.789 is written as
        // 12:34:56Z whatever JsonDates.TIME_ZONE is. Creating the formatter per call means no
        // formatter is shared between threads.
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ENGLISH);
        dateFormat.setCalendar(new GregorianCalendar(JsonDates.TIME_ZONE));
        jsonGenerator.writeString(dateFormat.format(date));
    }

    private static <T extends Throwable> RuntimeException sneakyRethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
