/*
 * Abstract serializer base that adds nothing to ErrorSerializer; subclasses supply all behavior.
 */
package unnamed;

public abstract class AbstractSerializer extends ErrorSerializer {
}
