/*
 * Stores the newly measured heights and widths, reruns the tree layout with them, and bumps both
 * version counters. When both maps already equal the stored ones, it returns without changing
 * anything, which avoids needless relayouts.
 */
package app.jallatix

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

private class UpdateMapsEffect(
    private val heights: Map<String, Float>,
    private val widths: Map<String, Float>,
    private val mindMap: MindMap,
    private val heightsState: MutableState<Map<String, Float>>,
    private val widthsState: MutableState<Map<String, Float>>,
    private val layoutVersion: MutableIntState,
    private val renderVersion: MutableIntState,
) {
    operator fun invoke() {
        if (heights == heightsState.value && widths == widthsState.value) {
            return
        }
        heightsState.value = heights
        widthsState.value = widths
        TreeLayout.layoutMap(mindMap, heights, widths)
        layoutVersion.intValue++
        renderVersion.intValue++
    }
}
