/*
 * Marker interface that adds no members to ConfigSource.
 */
package unnamed;

public interface FileSourceBase extends ConfigSource {
}
