/*
 * Four shared ModeSpec instances, combining ModeBase.DEFAULT or null with each flag value, that
 * callers can reuse instead of building.
 */
package unnamed;

public abstract class ModeConstants {
    public static final ModeSpec DEFAULT_FALSE = new ModeSpec(ModeBase.DEFAULT, false);
    public static final ModeSpec DEFAULT_TRUE = new ModeSpec(ModeBase.DEFAULT, true);
    public static final ModeSpec NULL_FALSE = new ModeSpec(null, false);
    public static final ModeSpec NULL_TRUE = new ModeSpec(null, true);
}
