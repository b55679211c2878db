/*
 * Maps each UploadErrorKind ordinal to a switch case number from 1 to 5; kinds not listed keep 0.
 */
package unnamed;

public abstract class ErrorKindSwitchMap {
    public static final int[] $SwitchMap$unnamed$UploadErrorKind = new int[UploadErrorKind.values().length];

    static {
        try {
            // Each assignment is guarded on its own, so a constant missing from the enum at
            // runtime leaves only its slot at 0 and does not fail class initialization.
            $SwitchMap$unnamed$UploadErrorKind[UploadErrorKind.PATH.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$unnamed$UploadErrorKind[UploadErrorKind.PROPERTIES_ERROR.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$unnamed$UploadErrorKind[UploadErrorKind.PAYLOAD_TOO_LARGE.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$unnamed$UploadErrorKind[UploadErrorKind.CONTENT_HASH_MISMATCH.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$unnamed$UploadErrorKind[UploadErrorKind.OTHER.ordinal()] = 5;
        } catch (NoSuchFieldError ignored) {
        }
    }
}
