/*
 * Value wrapper around a PlatformLocaleList. Equality goes through the wrapped object, while
 * hashing and text come from the underlying platform list. The nested factory forwards to the
 * android.os.LocaleList constructors and defaults.
 */
package app.locale;

import android.os.LocaleList;

import java.util.Locale;

public final class LocaleListHolder {
    public final PlatformLocaleList localeList;

    public LocaleListHolder(PlatformLocaleList platformLocaleList) {
        this.localeList = platformLocaleList;
    }

    @Override
    public final boolean equals(Object other) {
        // Two holders are equal only when their wrapped PlatformLocaleList objects are equal,
        // which compares the underlying platform lists.
        return (other instanceof LocaleListHolder) && this.localeList.equals(((LocaleListHolder) other).localeList);
    }

    @Override
    public final int hashCode() {
        // This hashes the platform list directly. That matches PlatformLocaleList.hashCode, so
        // equal holders give equal hashes.
        return this.localeList.platformList.hashCode();
    }

    @Override
    public final String toString() {
        return this.localeList.platformList.toString();
    }

    public static final class LocaleListFactory {
        public static LocaleList newLocaleList(Locale... locales) {
            return new LocaleList(locales);
        }

        public static LocaleList getAdjustedDefault() {
            return LocaleList.getAdjustedDefault();
        }

        public static LocaleList getDefault() {
            return LocaleList.getDefault();
        }
    }

    static {
        // This builds an empty LocaleList and wraps it, but the wrapper is not stored anywhere.
        LocaleList newLocaleList = LocaleListFactory.newLocaleList(new Locale[0]);
        new PlatformLocaleList(newLocaleList);
    }
}
