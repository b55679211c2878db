/*
 * Builds a lookup from each ApiError constant's ordinal to a fixed case number from 1 to 9, so a
 * switch on ApiError can branch on the array entry.
 */
package unnamed;

// Maps each ApiError constant to its case index for switch statements.
public abstract class ErrorCodeSwitchMap {
    /**
     * Sized to the enum's constant count at class load; ordinals with no assignment below keep 0.
     */
    public static final int[] $SwitchMap$unnamed$ApiError = new int[ApiError.values().length];

    static {
        // Each assignment has its own try, so a constant missing at run time raises
        // NoSuchFieldError that is swallowed, leaving that slot 0 while the rest are still filled.
        try {
            $SwitchMap$unnamed$ApiError[ApiError.MALFORMED_PATH.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$ApiError[ApiError.CONFLICT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$ApiError[ApiError.NO_WRITE_PERMISSION.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$ApiError[ApiError.INSUFFICIENT_SPACE.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$ApiError[ApiError.DISALLOWED_NAME.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$ApiError[ApiError.TEAM_FOLDER.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$ApiError[ApiError.OPERATION_SUPPRESSED.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$ApiError[ApiError.TOO_MANY_WRITE_OPERATIONS.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$ApiError[ApiError.OTHER.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
    }
}
