/*
 * Supplies the OPTIONS verb to the extended HTTP request base class.
 */
package unnamed;

/**
 * OPTIONS method.
 */
public final class OptionsRequest extends org.apache.http.client.methods.a {

    @Override
    public final String getMethod() {
        return "OPTIONS";
    }
}
