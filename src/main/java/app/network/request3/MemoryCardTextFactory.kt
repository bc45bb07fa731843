/*
 * Creates TextViews for card text: dark grey, 16sp, line height scaled by 1.3, bold when
 * requested; as a (Context) -> TextView, an instance can be passed as a view factory.
 */
package app.network.request3

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.widget.TextView

class MemoryCardTextFactory(
    val bold: Boolean
) : (Context) -> TextView {

    override fun invoke(context: Context): TextView {
        return TextView(context).apply {
            setTextColor(Color.parseColor("#333333"))
            textSize = 16f
            setLineSpacing(0f, 1.3f)
            if (bold) setTypeface(typeface, Typeface.BOLD)
        }
    }
}
