/*
 * Static bridges that read a Configuration's LocaleList and write a LocaleListHolder's platform
 * list back into a Configuration.
 */
package app.locale;

import android.content.res.Configuration;
import android.os.LocaleList;

public final class ConfigurationLocales {
    public static LocaleList getLocales(Configuration configuration) {
        return configuration.getLocales();
    }

    public static void setLocales(Configuration configuration, LocaleListHolder localeListHolder) {
        configuration.setLocales(localeListHolder.localeList.platformList);
    }
}
