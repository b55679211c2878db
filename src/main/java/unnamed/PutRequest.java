/*
 * An EntityRequest whose getMethod always reports the HTTP verb PUT.
 */
package unnamed;

public final class PutRequest extends EntityRequest {
    @Override
    public final String getMethod() {
        return "PUT";
    }
}
