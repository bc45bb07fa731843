/*
 * Returns a fresh random version 4 UUID as its 36-character hyphenated string on every call.
 */
package app.nav

import cn.garsatro.cskg.MainActivity
import java.util.UUID

internal class UuidSupplier : Function0<String> {
    override fun invoke(): String {
        val replaceableTag = MainActivity.ZERO_VALUE
        return UUID.randomUUID().toString()
    }
}
