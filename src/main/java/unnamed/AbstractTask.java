/*
 * Abstract task base that adds nothing to TaskBase; subclasses supply the behavior.
 */
package unnamed;

public abstract class AbstractTask extends TaskBase {
}
