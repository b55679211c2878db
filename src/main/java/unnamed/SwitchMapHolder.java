/*
 * Maps TokenKind ordinals to case numbers 1 to 4 for switch statements, and kinds not listed keep
 * 0. Each store catches NoSuchFieldError so a missing constant leaves its slot 0 rather than
 * failing class initialization.
 */
package unnamed;

public abstract class SwitchMapHolder {
    public static final int[] $SwitchMap$unnamed$TokenKind = new int[TokenKind.values().length];

    static {
        try {
            $SwitchMap$unnamed$TokenKind[TokenKind.NAME.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$TokenKind[TokenKind.END_ARRAY.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$TokenKind[TokenKind.END_OBJECT.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$TokenKind[TokenKind.END_DOCUMENT.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
    }
}
