/*
 * Wraps an android.os.LocaleList as an AliyunAuthRequest. getValue returns the list, and equality,
 * hashing and text all delegate to that list.
 */
package app.locale;

import android.os.LocaleList;

public final class PlatformLocaleList implements AliyunAuthRequest {
    public final LocaleList platformList;

    public PlatformLocaleList(LocaleList localeList) {
        this.platformList = localeList;
    }

    @Override
    public final Object getValue() {
        return this.platformList;
    }

    @Override
    public final boolean equals(Object other) {
        // The other object is cast to AliyunAuthRequest and its getValue result is compared with
        // the wrapped list.
        return this.platformList.equals(((AliyunAuthRequest) other).getValue());
    }

    @Override
    public final int hashCode() {
        return this.platformList.hashCode();
    }

    @Override
    public final String toString() {
        return this.platformList.toString();
    }
}
