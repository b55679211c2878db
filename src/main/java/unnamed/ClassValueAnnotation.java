package unnamed;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Names a class for the annotated element, together with a null-safety flag.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface ClassValueAnnotation {
    /**
     * The class named by this annotation.
     */
    Class value();

    /**
     * Whether null values are handled safely; defaults to true.
     */
    boolean nullSafe() default true;
}
