/*
 * Interface that extends ConfigSource and declares no members of its own.
 */
package unnamed;

public interface LocalActionCallback extends ConfigSource {
}
