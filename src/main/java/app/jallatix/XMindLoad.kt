/*
 * Downloads an XMind file over HTTP and unpacks content.json from the zip. It decodes the first
 * sheet and returns a laid-out MindMap. The steps run in a fixed order: download, unzip, decode,
 * build the topic tree, restore saved collapsed flags, size the world, then lay out. loadMap is
 * the public entry point and wraps XMindLoad in a coroutine scope. Every failure surfaces as an
 * exception from check or error.
 */
package app.jallatix

import android.content.Context
import cn.garsatro.jallatix.XMindContentDto
import java.io.File
import java.io.FileOutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.serialization.builtins.ListSerializer
import okhttp3.Request

private class XMindLoad(private val repository: XMindRepository, private val url: String) : suspend (CoroutineScope) -> MindMap {
    override suspend fun invoke(scope: CoroutineScope): MindMap {
        val url = url
        val repository = repository
        val context = repository.context
        // Download the document into the cache directory before unpacking it.
        val request = Request.Builder().url(url).build()
        // A non-success HTTP status or a null body throws IllegalStateException. The response is
        // closed by use once the copy ends.
        val file = repository.httpClient.newCall(request).execute().use { response ->
            check(response.isSuccessful) { "XMind download failed: HTTP ${response.code}" }
            val body = response.body ?: error("XMind download failed: empty body")
            val cacheDir = File(context.cacheDir, "xmind")
            cacheDir.mkdirs()
            // The name depends only on the URL hash, so reloading the same URL overwrites the same
            // cached file.
            File(cacheDir, "current_${url.hashCode()}.xmind").also { target ->
                FileOutputStream(target).use { body.byteStream().copyTo(it) }
            }
        }
        // Entries are read lazily. The first non-directory entry named exactly content.json is
        // decoded as UTF-8 and reading stops there. Every other entry is closed and skipped.
        val contentJson = ZipInputStream(file.inputStream().buffered()).use { zip ->
            generateSequence { zip.nextEntry }.mapNotNull { entry ->
                entry.takeUnless(ZipEntry::isDirectory)
                    ?.takeIf { it.name == "content.json" }
                    ?.let { zip.readBytes().decodeToString() }
                    ?: run {
                        zip.closeEntry()
                        null
                    }
            }.firstOrNull() ?: error("content.json not found. Older XMind versions are not supported.")
        }
        // Only the first sheet is used, and an empty list throws.
        val dto = repository.parser.decodeFromString(ListSerializer(XMindContentDto.serializer()), contentJson)
            .firstOrNull() ?: error("No sheets found in XMind.")
        val root = XMindRepository.buildTopic(dto.rootTopic, 0, "0", null)
        // A null or blank sheet title falls back to the root title. A blank root title then takes
        // that title, or "Central Topic" if both are blank.
        val title = dto.title?.takeIf(String::isNotBlank) ?: root.title
        if (root.title.isBlank()) root.title = title.ifBlank { "Central Topic" }
        // Collapsed paths saved under the URL hash, if present, go through NodeSelectionSetter to
        // the root and then to each child's subtree.
        context.getSharedPreferences("xmind_viewer_state", Context.MODE_PRIVATE)
            .getStringSet("collapsed_${url.hashCode()}", null)
            ?.let { collapsed ->
                val update = NodeSelectionSetter(collapsed)
                update(root)
                root.children.forEach { child -> TreeWalker.forEachNode(child, update) }
            }
        val spanY = TreeLayout.subtreeHeight(root, emptyMap())
        // Each side is at least 3000. For example, depth 10 gives 10*300+1000 = 4000 wide, and a
        // subtree height of 2500 gives 3500 high.
        val worldW = maxOf(3000f, TreeLayout.subtreeDepth(root) * 300f + 1000f)
        val worldH = maxOf(3000f, spanY + 1000f)
        val map = MindMap(root, title, worldW, worldH)
        TreeLayout.layoutMap(map, emptyMap(), emptyMap())
        map.stateKey = url
        return map
    }
}

suspend fun XMindRepository.loadMap(url: String): MindMap = coroutineScope { XMindLoad(this@loadMap, url).invoke(this) }
