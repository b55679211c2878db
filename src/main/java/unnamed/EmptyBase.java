/*
 * Final subclass of BaseComponent that adds no members of its own.
 */
package unnamed;

public final class EmptyBase extends BaseComponent {
}
