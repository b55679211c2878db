/*
 * Value key pairing an id with a language passed through MediaUtil.normalizeLanguage; equality and
 * hashing use the stored normalised language.
 */
package unnamed;

import java.util.Objects;

public final class LocaleKey {
    public static final String KEY_INDEX_0;
    public static final String KEY_INDEX_1;

    public final String id;
    public final String language;

    static {
        // Triggers MediaUtil's static initialization.
        String deviceInfo = MediaUtil.DEVICE_INFO;
        // Base-36 renderings of 0 and 1, which are "0" and "1".
        KEY_INDEX_0 = Integer.toString(0, 36);
        KEY_INDEX_1 = Integer.toString(1, 36);
    }

    public LocaleKey(String language, String id) {
        this.language = MediaUtil.normalizeLanguage(language);
        this.id = id;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || LocaleKey.class != obj.getClass()) {
            return false;
        }
        LocaleKey other = (LocaleKey) obj;
        if (!Objects.equals(this.language, other.language) || !Objects.equals(this.id, other.id)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // id is dereferenced without a null check, so hashCode throws for a null id, while a null
        // language contributes 0.
        int result = this.id.hashCode() * 31;
        String str = this.language;
        return result + (str != null ? str.hashCode() : 0);
    }
}
