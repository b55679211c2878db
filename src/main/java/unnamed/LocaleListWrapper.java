/*
 * Wraps a LocaleList so it can act as a value object. Equality, hash code and text form all
 * delegate to the wrapped list, which keeps equals and hashCode consistent.
 */
package unnamed;

import android.os.LocaleList;

public final class LocaleListWrapper {
    public final LocaleList locales;

    public LocaleListWrapper(LocaleList localeList) {
        this.locales = localeList;
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        return this.locales.equals(((LocaleListWrapper) obj).locales);
    }

    @Override // java.lang.Object
    public final int hashCode() {
        return this.locales.hashCode();
    }

    @Override // java.lang.Object
    public final String toString() {
        return this.locales.toString();
    }
}
