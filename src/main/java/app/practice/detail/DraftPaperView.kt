/*
 * Draws a full-screen scratch pad overlay where dragging a finger leaves strokes, with undo, redo
 * and clear buttons in a toolbar above the drawing area. The toolbar buttons and the drag handler
 * share four remembered states: the finished strokes, the strokes removed by undo, the path being
 * drawn, and the stroke colour. A drag builds a Path in currentPath. When the drag ends, the path
 * is appended to strokes as an AnimatedCardState and the redo list is emptied. The Canvas then
 * redraws the grid, every stroke with positive progress, and the live path. The state is
 * remembered outside AnimatedVisibility, so strokes survive being hidden and shown again while
 * DraftPaperView stays in composition, and the caller owns visible and must change it from
 * onDismiss.
 */
package app.practice.detail

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Redo
import androidx.compose.material.icons.filled.Undo
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.neverEqualPolicy
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.dp

/**
 * 草稿纸工具视图
 *
 * 功能：
 * - 全局悬浮层显示
 * - 支持手写输入
 * - 支持撤销/重做
 * - 暗色背景遮罩
 * - 滑入/退出动画
 */

@Composable
fun DraftPaperView(
    visible: Boolean,
    onDismiss: () -> Unit
) {
    // 手写笔画数据
    val strokes = remember { mutableStateOf<List<AnimatedCardState>>(emptyList()) }
    // 撤销栈：用于重做功能
    val undoneStrokes = remember { mutableStateOf<List<AnimatedCardState>>(emptyList()) }
    // 当前正在绘制的路径
    val currentPath = remember { mutableStateOf<Path?>(null, neverEqualPolicy()) }
    // 当前笔画颜色
    val currentColor = remember { mutableStateOf(Color(0xFFE53935)) }

    // Both transitions are offset by the full content height, which the lambda receives as it, so
    // the panel rises from below while fading in and sinks back down while fading out.
    AnimatedVisibility(
        visible = visible,
        enter = fadeIn() + slideInVertically(initialOffsetY = { it }),
        exit = fadeOut() + slideOutVertically(targetOffsetY = { it })
    ) {
        // 全屏遮罩
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.Black.copy(alpha = 0.1f)),
            contentAlignment = Alignment.TopStart
        ) {
            // The toolbar Row is measured first and the Canvas below fills whatever height the
            // Column has left, so drag offsets are local to the area under the toolbar.
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // ===== 顶部工具栏 =====
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(Color(0xFF4A4A4A))
                        .statusBarsPadding()
                        .padding(horizontal = 16.dp)
                        .padding(vertical = 12.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // 关闭按钮
                    IconButton(
                        onClick = onDismiss,
                        modifier = Modifier.size(40.dp)
                    ) {
                        // The 20 dp glyph sits centred in the 40 dp touch target, the same sizing
                        // every toolbar button here uses.
                        Icon(
                            imageVector = Icons.Default.Close,
                            contentDescription = "关闭",
                            tint = Color.White,
                            modifier = Modifier.size(20.dp)
                        )
                    }

                    // 撤销/重做按钮组
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(24.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // 撤销
                        IconButton(
                            onClick = {
                                strokes.value.lastOrNull()?.let {
                                    // Undo moves the newest stroke onto the end of undoneStrokes,
                                    // and redo takes from that same end, so strokes come back in
                                    // reverse order of removal: for strokes [A, B, C], two undos
                                    // leave [A] with undone [C, B], and one redo gives [A, B] with
                                    // [C] left.
                                    undoneStrokes.value = undoneStrokes.value + it
                                    // New lists are assigned instead of mutated, so each write is
                                    // a real state change that recomposes the toolbar and the
                                    // Canvas; lastOrNull makes a tap on an empty list do nothing.
                                    strokes.value = strokes.value.dropLast(1)
                                }
                            },
                            modifier = Modifier.size(40.dp),
                            enabled = strokes.value.isNotEmpty()
                        ) {
                            // The 0.3 alpha tint follows the same condition as enabled, so a
                            // dimmed icon always means the button ignores taps.
                            Icon(
                                imageVector = Icons.Default.Undo,
                                contentDescription = "撤销",
                                tint = if (strokes.value.isNotEmpty()) Color.White else Color.White.copy(0.3f),
                                modifier = Modifier.size(20.dp)
                            )
                        }

                        // 重做
                        IconButton(
                            onClick = {
                                undoneStrokes.value.lastOrNull()?.let {
                                    // Redo appends the stroke at the end of the list, so it is
                                    // drawn above earlier strokes just as it was before being
                                    // undone.
                                    strokes.value = strokes.value + it
                                    undoneStrokes.value = undoneStrokes.value.dropLast(1)
                                }
                            },
                            modifier = Modifier.size(40.dp),
                            enabled = undoneStrokes.value.isNotEmpty()
                        ) {
                            Icon(
                                imageVector = Icons.Default.Redo,
                                contentDescription = "重做",
                                tint = if (undoneStrokes.value.isNotEmpty()) Color.White else Color.White.copy(0.3f),
                                modifier = Modifier.size(20.dp)
                            )
                        }
                    }

                    // 清空按钮
                    IconButton(
                        onClick = {
                            strokes.value = emptyList()
                            undoneStrokes.value = emptyList()
                        },
                        modifier = Modifier.size(40.dp),
                        enabled = strokes.value.isNotEmpty()
                    ) {
                        // Clear also empties undoneStrokes, so cleared strokes cannot be brought
                        // back by redo, and this button stays disabled when only the redo list
                        // holds strokes.
                        Icon(
                            imageVector = Icons.Default.Delete,
                            contentDescription = "清空",
                            tint = if (strokes.value.isNotEmpty()) Color.White else Color.White.copy(0.3f),
                            modifier = Modifier.size(20.dp)
                        )
                    }
                }

                // ===== 手写画布区域 =====
                Canvas(
                    modifier = Modifier
                        .fillMaxSize()
                        .pointerInput(Unit) {
                            // pointerInput(Unit) starts this gesture loop once and does not
                            // restart it on recomposition; it still sees current values because it
                            // reads through the remembered MutableState holders, not copies of
                            // their contents.
                            detectDragGestures(
                                onDragStart = { offset ->
                                    currentPath.value = Path().apply {
                                        // Each drag starts a fresh Path, replacing any path left
                                        // from an earlier drag.
                                        moveTo(offset.x, offset.y)
                                    }
                                },
                                onDrag = { change, _ ->
                                    currentPath.value = currentPath.value?.apply {
                                        // lineTo changes the same Path object in place, so this
                                        // reassignment only registers as a change because
                                        // currentPath uses neverEqualPolicy; with the default
                                        // policy the write would compare equal to itself and the
                                        // Canvas would not redraw during the drag. If there is no
                                        // path, the safe call leaves it null.
                                        lineTo(change.position.x, change.position.y)
                                    }
                                },
                                onDragEnd = {
                                    // 拖拽结束时添加笔画，并清空重做栈
                                    currentPath.value?.let {
                                        // The stroke takes the colour held at drag end and
                                        // progress 1f, the only progress value set in this view,
                                        // so every stroke drawn here passes the progress check
                                        // below. currentColor is never reassigned here, so all
                                        // strokes share one colour.
                                        strokes.value = strokes.value + AnimatedCardState(
                                            path = it,
                                            color = currentColor.value,
                                            progress = 1f
                                        )
                                        // A new stroke empties the redo list, so redo can only
                                        // restore strokes undone since the last stroke was drawn.
                                        undoneStrokes.value = emptyList()
                                        // Clearing the live path stops it from being drawn a
                                        // second time, at 0.6 pressure, on top of its stored copy.
                                        currentPath.value = null
                                    }
                                }
                            )
                        }
                ) {
                    // 绘制背景网格
                    drawDraftGrid()

                    // 绘制已完成的笔画
                    strokes.value.forEach { stroke ->
                        // 跳过 progress 为 0 的笔画
                        val progress = stroke.progress
                        // Strokes whose progress is 0 or below are left out. The grid was drawn
                        // first, so it stays beneath every stroke.
                        if (progress > 0f) {
                            // Finished strokes are drawn in list order, so later ones cover
                            // earlier ones, and the live path is drawn after all of them.
                            drawDraftPath(
                                path = stroke.path,
                                color = stroke.color,
                                pressure = 0.5f
                            )
                        }
                    }

                    // 绘制当前正在绘制的笔画
                    currentPath.value?.let { path ->
                        drawDraftPath(
                            path = path,
                            color = currentColor.value,
                            pressure = 0.6f
                        )
                    }
                }
            }
        }
    }
}
