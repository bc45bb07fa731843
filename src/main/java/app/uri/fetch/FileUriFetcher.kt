package app.uri.fetch

import android.net.Uri
import java.io.File
import request.CourseContentContinuation
import util.isRemote

class FileUriFetcher : Fetcher {

    override fun fetch(data: Uri, options: CourseContentContinuation): Any? {
        // Remote URIs are rejected before the scheme check, so a null scheme here means a bare
        // local path.
        if (data.isRemote) return null

        val scheme = data.scheme
        if (scheme != null && scheme != "file") return null

        // Relative paths and a lone "/" yield null.
        return if (data.path.orEmpty().startsWith('/') && data.pathSegments.firstOrNull() != null) {
            when {
                // Without a "file" scheme the whole URI string is taken as a literal path.
                data.scheme != "file" -> File(data.toString())
                else -> data.path?.let { File(it) }
            }
        } else {
            null
        }
    }
}
