/*
 * Lookup table that maps each EncodeMode ordinal to a small switch index, from 1 for C40 up to 5
 * for BASE256. Ordinals of modes that are not listed keep the value 0.
 */
package unnamed;

/** @noinspection unused*/
public abstract class EncodeModeSwitchMap {
    /**
     * Sized to the number of EncodeMode constants, so indexing by any ordinal stays in range.
     */
    public static final int[] $SwitchMap$unnamed$EncodeMode = new int[EncodeMode.values().length];

    static {
        // Each entry is guarded on its own, so a NoSuchFieldError for one constant skips only that
        // entry and the rest are still filled.
        try {
            $SwitchMap$unnamed$EncodeMode[EncodeMode.C40_ENCODE.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }

        try {
            $SwitchMap$unnamed$EncodeMode[EncodeMode.TEXT_ENCODE.ordinal()] = 2;
        } catch (NoSuchFieldError unused) {
        }

        try {
            $SwitchMap$unnamed$EncodeMode[EncodeMode.ANSIX12_ENCODE.ordinal()] = 3;
        } catch (NoSuchFieldError unused) {
        }

        try {
            $SwitchMap$unnamed$EncodeMode[EncodeMode.EDIFACT_ENCODE.ordinal()] = 4;
        } catch (NoSuchFieldError unused) {
        }

        try {
            $SwitchMap$unnamed$EncodeMode[EncodeMode.BASE256_ENCODE.ordinal()] = 5;
        } catch (NoSuchFieldError unused) {
        }
    }
}
