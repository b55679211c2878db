/*
 * Looks up a Logger2 by its string name.
 */
package unnamed;

public interface ResourceResolver {

    Logger2 resolve(String name);
}
