/*
 * Marker interface that adds no members of its own to TypeMarker.
 */
package unnamed;

public interface DataMarker extends TypeMarker {
}
