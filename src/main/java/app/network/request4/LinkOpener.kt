/*
 * Opens a URL with an ACTION_VIEW intent when invoked with a title and URL, and shows a short
 * toast naming the title if the URL is blank or no app can open it.
 */
package app.network.request4

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast

/**
 * 链接打开器
 */
class LinkOpener(private val context: Context) : (String, String) -> Unit {
    override fun invoke(title: String, url: String) {
        // A URL that is empty or only whitespace gets the not-configured toast and never reaches
        // Uri.parse.
        if (url.isNotBlank()) {
            try {
                context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            } catch (e: ActivityNotFoundException) {
                Toast.makeText(context, "${title}链接无法打开", Toast.LENGTH_SHORT).show()
            }
        } else {
            Toast.makeText(context, "${title}链接暂未配置", Toast.LENGTH_SHORT).show()
        }
    }
}
