/*
 * Writes String values straight to a JSON generator. deserialize reads the current string with the
 * inherited readString, advances the parser past it, and rethrows any failure without wrapping it.
 */
package unnamed;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;

import java.io.IOException;

public final class StringSerializer extends ScalarSerializer {

    /**
     * A single shared instance; it keeps no state.
     */
    public static final StringSerializer INSTANCE = new StringSerializer();

    @Override
    public final void serialize(Object value, JsonGenerator g) throws IOException {
        g.writeString((String) value);
    }
    
    @Override
    public final Object deserialize( JsonParser p ) {
        try {
            String string = readString( p );     // get the string
            // Advancing the parser leaves it on the token after the value, so the caller continues
            // from there.
            p.nextToken();                                                   // consume the string
            return string;
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    // Rethrows any throwable, checked ones included, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The generic cast is erased at run time, so the original throwable propagates unchanged
        // even when it is checked.
        throw (T) thrown;
    }
}
