/*
 * Three fitting strategies; this enum only names them and holds no behaviour.
 */
package unnamed;

public enum FitStrategy {

    STRICT,

    BESTFIT,

    FITONE_BESTFIT
}
