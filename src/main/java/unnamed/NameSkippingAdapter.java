/*
 * StateToggler whose setEnabled does nothing and whose isEnabled always returns false. It also
 * holds a static helper that rewrites a pending JSON name so it can be read as a value.
 */
package unnamed;

import java.util.Iterator;
import java.util.Map;

public final class NameSkippingAdapter implements StateToggler {

    public static volatile NameSkippingAdapter instance;

    @Override
    public void setEnabled(ViewBinder viewBinder, boolean enabled) {
    }

    @Override
    public boolean isEnabled(ViewBinder viewBinder) {
        return false;
    }

    public static void skipName(JsonStreamReader reader) {
        try {
            if (reader instanceof JsonTreeStreamReader) {
                JsonTreeStreamReader treeReader = (JsonTreeStreamReader) reader;
                JsonTokenKind nameToken = JsonTokenKind.NAME;
                treeReader.expect(nameToken);
                // Takes the next entry from the object iterator on top of the stack and pushes its
                // value, then its key as a string primitive, so the key is on top and is read
                // first.
                Map.Entry entry = (Map.Entry) ((Iterator) treeReader.peekStack()).next();
                treeReader.push(entry.getValue());
                treeReader.push(new JsonPrimitiveValue((String) entry.getKey()));
                return;
            }
            // A peeked code of 0 means nothing is buffered yet, so doPeek fills it in. Codes 13,
            // 12 and 14 become 9, 8 and 10 without consuming input, and any other code throws.
            int peeked = reader.peeked;
            if (peeked == 0) {
                peeked = reader.doPeek();
            }
            if (peeked == 13) {
                reader.peeked = 9;
            } else if (peeked == 12) {
                reader.peeked = 8;
            } else {
                if (peeked != 14) {
                    throw reader.unexpectedTokenError("a name");
                }
                reader.peeked = 10;
            }
        } catch (Throwable thrown) {
            throw sneakyRethrow(thrown);
        }
    }

    /**
     * Rethrows checked exceptions unchanged without declaring them; it never returns.
     */
    private static <T extends Throwable> RuntimeException sneakyRethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
