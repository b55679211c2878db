/*
 * Base for predicate lambdas that always passes zero to LambdaBase's constructor.
 */
package unnamed;

public abstract class AbstractFixedId extends LambdaBase implements Predicate3 {
    protected AbstractFixedId() {
        super(0);
    }
}
