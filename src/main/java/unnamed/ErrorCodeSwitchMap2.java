/*
 * Builds a lookup table that turns each UploadSessionErrorTag into a small fixed number, so a
 * switch over the tag can branch on these numbers rather than on the enum's ordinals.
 */
package unnamed;

/**
 * Maps upload session error tags to switch case indices.
 */
public abstract class ErrorCodeSwitchMap2 {
    /**
     * Indexed by ordinal and sized to the enum at class load; entries for constants not listed
     * below stay 0, which matches no case.
     */
    public static final int[] $SwitchMap$unnamed$UploadSessionErrorTag = new int[UploadSessionErrorTag.values().length];

    static {
        // Each assignment is guarded separately, so if one constant is missing at run time only
        // its entry stays 0 and the rest are still filled in.
        try {
            $SwitchMap$unnamed$UploadSessionErrorTag[UploadSessionErrorTag.NOT_FOUND.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$UploadSessionErrorTag[UploadSessionErrorTag.INCORRECT_OFFSET.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$UploadSessionErrorTag[UploadSessionErrorTag.CLOSED.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$UploadSessionErrorTag[UploadSessionErrorTag.NOT_CLOSED.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$UploadSessionErrorTag[UploadSessionErrorTag.TOO_LARGE.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$UploadSessionErrorTag[UploadSessionErrorTag.CONCURRENT_SESSION_INVALID_OFFSET.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$UploadSessionErrorTag[UploadSessionErrorTag.CONCURRENT_SESSION_INVALID_DATA_SIZE.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$UploadSessionErrorTag[UploadSessionErrorTag.PAYLOAD_TOO_LARGE.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$UploadSessionErrorTag[UploadSessionErrorTag.OTHER.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
    }
}
