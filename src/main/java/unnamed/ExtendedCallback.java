/*
 * Marker interface that adds no members to CallbackContract.
 */
package unnamed;

public interface ExtendedCallback extends CallbackContract {

}
