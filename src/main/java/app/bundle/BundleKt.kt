/*
 * Extension helpers that read required values from a Bundle and call noArgNotFound(key) when a
 * value is missing, plus a check for a key stored with a null value.
 */
package app.bundle

import android.os.Build
import android.os.Bundle
import app.errors.noArgNotFound
import app.locale.BundleApi34

public inline fun Bundle.getRequiredInt(key: String): Int {
    val int = getInt(key, Int.MIN_VALUE)
    // Int.MIN_VALUE may be a stored value, so probe again with another default to detect a missing key
    if (int == Int.MIN_VALUE) {
        // If the key really holds Int.MIN_VALUE, this second read also returns Int.MIN_VALUE, so
        // it is not reported as missing.
        if (getInt(key, Int.MAX_VALUE) == Int.MAX_VALUE) {
            noArgNotFound(key)
        }
    }
    return int
}

public inline fun Bundle.getRequiredBundle(key: String): Bundle {
    return getBundle(key) ?: noArgNotFound(key)
}

@Suppress("DEPRECATION")
public inline fun Bundle.getRequiredParcelableList(key: String): ArrayList<Bundle> {
    // SDK 34 and newer use the typed lookup through BundleApi34; older releases fall back to the
    // deprecated untyped call.
    val requiredParcelableList =
        if (Build.VERSION.SDK_INT >= 34)
            BundleApi34.getParcelableArrayList(this, key, Bundle::class.java)
        else
            getParcelableArrayList<Bundle>(key)
    return requiredParcelableList ?: noArgNotFound(key)
}

public inline fun Bundle.hasNullValue(key: String): Boolean {
    // A missing key gives false, because get alone returns null for both cases.
    return containsKey(key) && get(key) == null
}
