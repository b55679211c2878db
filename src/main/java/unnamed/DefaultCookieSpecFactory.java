/*
 * Builds CookieSpecImpl instances. With null params, a it returns a spec with the single-header
 * flag off and no date patterns; otherwise a it copies the date-pattern collection into an array
 * and reads the single-header flag, which defaults to false. getDefaultCookieSpec ignores its
 * argument and always returns the one instance created with the object.
 */
package unnamed;

import java.util.Collection;

/**
 * Default factory for cookie policy specs.
 */
public final class DefaultCookieSpecFactory
    implements qz0, DefaultCookieSpecProvider {

    public final CookieSpecImpl defaultSpec = new CookieSpecImpl(false, (String[]) null);

    @Override
    public final oz0 a(final d73 params) {
        if (params == null) {
            return new CookieSpecImpl(false, (String[]) null);
        }
        Collection<?> datePatterns = (Collection<?>) params.getParameter("http.protocol.cookie-datepatterns");
        String[] patterns = datePatterns != null
                ? datePatterns.toArray(new String[datePatterns.size()])
                : null;
        // The cast requires params to be an ExtendedHttpParams; any other d73 fails here with a
        // ClassCastException.
        return new CookieSpecImpl(
                ((ExtendedHttpParams) params).getBoolean("http.protocol.single-cookie-header", false),
                patterns);
    }

    @Override
    public final oz0 getDefaultCookieSpec(final f63 context) {
        return defaultSpec;
    }
}
