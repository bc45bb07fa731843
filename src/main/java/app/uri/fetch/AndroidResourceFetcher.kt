package app.uri.fetch

import android.net.Uri
import request.CourseContentContinuation

class AndroidResourceFetcher : Fetcher {

    override fun fetch(data: Uri, options: CourseContentContinuation): Any? {
        if (data.scheme != "android.resource") return null
        // Exactly two path segments must follow the package: the type and then the name.
        if (data.authority.isNullOrBlank() || data.pathSegments.size != 2) return null

        val packageName = data.authority.orEmpty()
        val packageManager = options.context.packageManager
        val resources = packageManager.getResourcesForApplication(packageName)

        // Find the resource ID for this URI.
        val resourceId = resources.getIdentifier(data.pathSegments[1], data.pathSegments[0], packageName)
        // getIdentifier returns 0 when no match exists, which makes check throw an
        // IllegalStateException.
        check(resourceId != 0) { "Invalid android.resource URI: $data" }

        // Return the resource ID as a URI.
        return Uri.parse("android.resource://$packageName/$resourceId")
    }
}
