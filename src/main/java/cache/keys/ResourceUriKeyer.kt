/*
 * Builds cache keys from Uris. android.resource URIs get the current night-mode bits appended, and
 * any other URI keys on its plain string form.
 */
package cache.keys

import android.content.res.Configuration
import android.net.Uri

import cache.request.CourseContentContinuation

public class ResourceUriKeyer : ComposableLambdas<Uri> {
  @Suppress("LiftReturnOrAssignment")
  override fun cacheKey(data: Uri, options: CourseContentContinuation): String {
        // Resource URIs can resolve differently per night mode, so the key includes it.
        if (data.scheme == "android.resource") {
            val value = data.toString()
            val configuration = options.context.resources.configuration
            // In night mode the masked value is UI_MODE_NIGHT_YES (32), so the key ends in -32.
            return value + "-" + (configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK)
        } else {
            return data.toString()
        }
    }

}
