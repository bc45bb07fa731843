/*
 * Stores the paths of every collapsed node of a map under its collapsed key, replacing any set
 * saved there before.
 */
package app.jallatix

import android.app.Application
import android.content.Context

class SaveCollapsedStateAction(
    private val viewModel: XMindViewModel,
    private val loaded: UiState.Success
) : () -> Unit {
    override fun invoke() {
        val map = loaded.map
        val context = viewModel.getApplication<Application>()
        val paths = mutableListOf<String>()
        // A kind 0 visitor appends each collapsed node's path to the list as nodes are walked;
        // toSet then drops duplicates.
        TreeWalker.forEachNode(map.root, TreeNodeVisitor(paths, 0))
        context.getSharedPreferences("xmind_viewer_state", Context.MODE_PRIVATE)
            .edit()
            .putStringSet("collapsed_${map.stateKey.hashCode()}", paths.toSet())
            .apply()
    }
}
