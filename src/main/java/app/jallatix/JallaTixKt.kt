/*
 * Shows a mind map as a pannable, zoomable Compose canvas whose view model supplies a loading,
 * error or success state. On success a saved viewport is read from SharedPreferences and handed to
 * XMindCanvas. XMindCanvas first measures each node's card in dp, then runs TreeLayout.layoutMap
 * with those sizes. It centres the root once the layout matches the sizes, and keeps scale and pan
 * within limits derived from the content bounds. Collapse toggles mutate MindNode.collapsed and
 * bump layoutVersion and animationVersion, so nodes animate from their previous positions and a
 * collapsed branch fades out before it is dropped. Node centres and bounds are in dp; pan offsets
 * are in px.
 */
@file:JvmName("JallaTixKt")

package app.jallatix

import android.app.Application
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.VectorConverter
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTransformGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextMeasurer
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * The root card uses selectedColor as its fill, and other cards use it as their border; lineColor
 * is used only for edges.
 */
val backgroundColor = Color(0xFFFAFAFA)
val selectedColor = Color(0xFF559682)
val lineColor = Color(0xFF87B6A7)
val nodeTextColor = Color(0xFF3C3C3C)

@Composable
fun NativeJallaTix(
    stateKey: String,
    additionalBottomSpacing: Int,
    modifier: Modifier,
    viewModel: XMindViewModel = viewModel(),
) {
    val state by viewModel.state.collectAsState()

    // Keyed on stateKey, so the load runs again only when the key changes, not on every
    // recomposition.
    LaunchedEffect(stateKey) {
        LoadTopicEffect(viewModel, stateKey, null).invokeSuspend(Unit)
    }

    Box(modifier = modifier.fillMaxSize()) {
        when (val value = state) {
            // Idle and Loading both show the spinner.
            UiState.Idle, UiState.Loading -> XMindLoading(Modifier.fillMaxSize())
            is UiState.Error -> XMindError(value.message, viewModel::retry, Modifier.fillMaxSize())
            is UiState.Success -> {
                val context = viewModel.getApplication<Application>()
                val prefs = context.getSharedPreferences("xmind_viewer_state", 0)
                // Each map's viewport is stored under this base key with _scale, _pan_x and _pan_y
                // suffixes; whether _scale exists decides if a viewport is restored at all.
                val baseKey = "viewport_${value.map.stateKey.hashCode()}"
                val savedViewport = if (!prefs.contains("${baseKey}_scale")) null
                else XMindViewportState(
                    scale = prefs.getFloat("${baseKey}_scale", 1f),
                    panOffset = Offset(
                        prefs.getFloat("${baseKey}_pan_x", 0f),
                        prefs.getFloat("${baseKey}_pan_y", 0f)
                    ),
                )
                XMindCanvas(
                    map = value.map,
                    onNodeToggle = { viewModel.saveCollapseState(value.map) },
                    onViewportSettled = { viewModel.markViewportSettled(value.map) },
                    viewport = savedViewport,
                    onViewportChange = { viewModel.saveViewport(value.map, it) },
                    additionalBottomSpacing = additionalBottomSpacing,
                    modifier = Modifier.fillMaxSize(),
                )
            }
        }
    }
}

/**
 * With a maximum of 1, cards are never drawn larger than their measured dp size; the minimum is
 * also the fallback fit scale before any size is known.
 */
private const val MAX_SCALE = 1.0f
private const val MIN_SCALE = 0.05f

/** Entry used by the course resource viewer; the bottom spacing is given as zoomPercent there. */
@Composable
fun JallaTix(url: String, zoomPercent: Int, modifier: Modifier, viewModel: XMindViewModel = viewModel()) =
    NativeJallaTix(url, zoomPercent, modifier, viewModel)

@Composable
fun XMindCanvas(
    map: MindMap,
    onNodeToggle: () -> Unit,
    onViewportSettled: () -> Unit,
    viewport: XMindViewportState?,
    onViewportChange: (XMindViewportState) -> Unit,
    additionalBottomSpacing: Int,
    modifier: Modifier,
) {
    val density = LocalDensity.current
    val textMeasurer = rememberTextMeasurer()
    val textStyle = MaterialTheme.typography.bodyLarge.copy(
        fontSize = 16.sp,
        lineHeight = 21.sp,
        textAlign = TextAlign.Center,
    )
    var viewportSize by remember { mutableStateOf(IntSize.Zero) }
    // Panning is clamped to the part above the bottom spacing (px), which a bottom panel covers.
    val visibleSize = IntSize(viewportSize.width, (viewportSize.height - additionalBottomSpacing).coerceAtLeast(0))
    // Keyed on map, so a new map starts again from the restored viewport or from scale 1 with no
    // pan.
    var scale by remember(map) { mutableStateOf(viewport?.scale ?: MAX_SCALE) }
    var panOffset by remember(map) { mutableStateOf(viewport?.panOffset ?: Offset.Zero) }
    // Also set to true after the root has been centred once, so centring happens at most once per
    // map.
    var hasSavedViewport by remember(map) { mutableStateOf(viewport != null) }
    var layoutVersion by remember(map) { mutableIntStateOf(0) }
    var animationVersion by remember(map) { mutableIntStateOf(0) }
    var previousPositions by remember(map) { mutableStateOf(emptyMap<String, Offset>()) }
    var exitingEdges by remember(map) { mutableStateOf(emptyList<MindEdge>()) }
    var laidOutHeights by remember(map) { mutableStateOf(emptyMap<String, Float>()) }
    var laidOutWidths by remember(map) { mutableStateOf(emptyMap<String, Float>()) }
    val nodeAnimations = remember(map) { mutableStateMapOf<String, NodeAnimationState>() }

    // layoutVersion changes after each relayout and each toggle while the map instance stays the
    // same, so it is the key that forces this list, the edges and the sizes to be rebuilt.
    val visibleNodes = remember(map, layoutVersion) {
        ArrayList<MindNode>().also { TreeLayout.collectNodes(it, map.root) }
    }
    val edges = remember(map, layoutVersion) { TreeLayout.visibleEdges(map.root) }
    // 测量，并不关心位置
    val sizes = remember(map, layoutVersion, density.density, density.fontScale, textStyle) {
        visibleNodes.associate { it.path to measureNode(it.title, textMeasurer, density, textStyle) }
    }
    val nodeHeights = remember(sizes) { sizes.mapValues { it.value.height } }
    val nodeWidths = remember(sizes) { sizes.mapValues { it.value.width } }
    // Bounds are in dp and include 100 dp of padding around the outermost cards.
    val contentBounds = remember(map, layoutVersion, sizes) { computeBounds(visibleNodes, sizes) }
    // Uses the full viewport rather than visibleSize. Example: a 1080x1920 px viewport at density
    // 2.75 with 2000x800 dp of content gives min(1080/5500, 1920/2200) = 0.196.
    val fitScale = remember(viewportSize, contentBounds, density) {
        if (viewportSize.width == 0 || viewportSize.height == 0 || contentBounds.isEmpty) MIN_SCALE else {
            val contentWidth = contentBounds.width
            val contentHeight = contentBounds.height
            val contentWidthPx = with(density) { contentWidth.dp.toPx() }
            val contentHeightPx = with(density) { contentHeight.dp.toPx() }
            min(
                viewportSize.width / contentWidthPx,
                viewportSize.height / contentHeightPx,
            ).coerceIn(MIN_SCALE, MAX_SCALE)
        }
    }

    // The keys include the laid-out sizes, so this effect runs again after the layout effect
    // records them; only then do node centres reflect the current measurements.
    LaunchedEffect(map, viewportSize, nodeHeights, nodeWidths, laidOutHeights, laidOutWidths) {
        // Centre the root once the layout matches the measured sizes, unless a viewport was restored
        if (hasSavedViewport || laidOutHeights != nodeHeights || laidOutWidths != nodeWidths) return@LaunchedEffect
        if (viewportSize.width == 0 || viewportSize.height == 0 || contentBounds.isEmpty) return@LaunchedEffect
        val rootCenter = map.root.center
        // Puts the root's centre at the viewport centre. Example: root x = 100 dp at density 2 and
        // scale 1 in a 1080 px wide viewport gives pan x = 540 - 200 = 340.
        panOffset = Offset(
            viewportSize.width / 2f - with(density) { rootCenter.x.dp.toPx() } * scale,
            viewportSize.height / 2f - with(density) { rootCenter.y.dp.toPx() } * scale,
        )
        hasSavedViewport = true
    }

    // When the content or the viewport changes, the current zoom is pulled back into [fitScale,
    // MAX_SCALE] and the pan is re-clamped for that scale.
    LaunchedEffect(fitScale, viewportSize, contentBounds) {
        scale = scale.coerceIn(fitScale, MAX_SCALE)
        panOffset = clampOffset(panOffset, scale, visibleSize, contentBounds, density)
    }

    // Records which sizes the layout was built from; the centring effect compares against these.
    LaunchedEffect(nodeHeights, nodeWidths) {
        // Lay the tree out again with the new node sizes
        TreeLayout.layoutMap(map, nodeHeights, nodeWidths)
        laidOutHeights = nodeHeights
        laidOutWidths = nodeWidths
        layoutVersion++
    }

    // Saves the final scale and pan when the map changes or the canvas leaves composition.
    DisposableEffect(map) {
        onDispose {
            onViewportChange(XMindViewportState(scale, panOffset))
        }
    }

    // Runs when the bottom spacing, map or viewport size changes. It re-clamps the pan against the
    // reduced visible height and reports the viewport and the settled state.
    LaunchedEffect(additionalBottomSpacing, map, viewportSize) {
        // Keep the content reachable when the available space changes
        if (viewportSize.width == 0 || viewportSize.height == 0) return@LaunchedEffect
        panOffset = clampOffset(panOffset, scale, visibleSize, contentBounds, density)
        onViewportChange(XMindViewportState(scale, panOffset))
        onViewportSettled()
    }

    // Every visible node gets an animation entry that starts from its pre-toggle position, or from
    // its current centre if none was captured. It then moves to its new centre and grows to full
    // size, while flagged nodes that are no longer visible shrink to 0.
    LaunchedEffect(map, layoutVersion, animationVersion) {
        val visiblePaths = visibleNodes.mapTo(HashSet()) { it.path }
        // coroutineScope waits for every launched animation before the cleanup below. If a further
        // toggle restarts this effect, the scope is cancelled and the cleanup is left to a later
        // run.
        coroutineScope {
            visibleNodes.forEach { node ->
                val animation = nodeAnimations.getOrPut(node.path) {
                    NodeAnimationState(node, previousPositions[node.path] ?: node.center, 0f)
                }
                animation.exitingState.value = false
                launch { animation.offsetAnimatable?.animateTo(node.center) }
                launch { animation.sizeAnimatable?.animateTo(1f) }
            }
            nodeAnimations.values
                .filter { it.exitingState.value && it.node.path !in visiblePaths }
                .forEach { animation -> launch { animation.sizeAnimatable?.animateTo(0f) } }
        }
        // Forget the branches that have faded out
        nodeAnimations.filterValues { it.exitingState.value }.keys.forEach { nodeAnimations.remove(it) }
        exitingEdges = emptyList()
    }

    Box(
        modifier = modifier
            .fillMaxSize()
            .clipToBounds()
            .background(backgroundColor)
            .onSizeChanged { viewportSize = it }
            .pointerInput(map, fitScale, contentBounds, visibleSize) {
                // Zoom is limited to [fitScale, MAX_SCALE] and applied about the gesture centroid,
                // then the pan is added and clamped.
                detectTransformGestures { centroid, pan, zoom, _ ->
                    val newScale = (scale * zoom).coerceIn(fitScale, MAX_SCALE)
                    // Keeps the content point under the centroid fixed. Example: pan 0, centroid
                    // 500, scale 0.5 to 1.0 gives -500, and the point formerly at screen 500
                    // (content px 1000) stays at 500.
                    val zoomed = centroid - (centroid - panOffset) * (newScale / scale)
                    scale = newScale
                    panOffset = clampOffset(
                        offset = zoomed + pan,
                        scale = newScale,
                        viewportSize = visibleSize,
                        contentBounds = contentBounds,
                        density = density,
                    )
                }
            }
    ) {
        // Nodes that are still fading out are drawn alongside the visible ones
        val animatingNodes = nodeAnimations.values.filter { it.exitingState.value }.map { it.node }
        // A node can be both visible and exiting; distinctBy draws it only once.
        val drawnNodes = (visibleNodes + animatingNodes).distinctBy { it.path }
        val drawnNodeMap = drawnNodes.associateBy { it.path }
        val drawnEdges = (edges.map { (parent, child) -> MindEdge(parent.path, child.path) } + exitingEdges).distinct()

        Canvas(modifier = Modifier.fillMaxSize()) {
            // Converts a node's dp centre to screen px (pan + scale × px), preferring the animated
            // position. It returns null for unknown paths so that edge is skipped.
            fun node(path: String): Offset? {
                val center = nodeAnimations[path]?.offsetAnimatable?.value
                    ?: drawnNodeMap[path]?.center
                    ?: return null
                return Offset(
                    panOffset.x + scale * center.x.dp.toPx(),
                    panOffset.y + scale * center.y.dp.toPx(),
                )
            }
            drawnEdges.forEach { edge ->
                val start = node(edge.parentPath) ?: return@forEach
                val end = node(edge.childPath) ?: return@forEach
                drawLine(
                    color = lineColor,
                    start = start,
                    end = end,
                )
            }
        }

        drawnNodes.forEach { node ->
            val children = node.children
            // sizes only covers visible nodes, so fading nodes from a collapsed branch are
            // measured here.
            val size = sizes[node.path] ?: measureNode(node.title, textMeasurer, density, textStyle)
            val nodeAnimation = nodeAnimations[node.path]
            val loc = nodeAnimation?.offsetAnimatable?.value ?: node.center
            // The size animation value serves as alpha for the card and its toggle target.
            val value = nodeAnimation?.sizeAnimatable?.value ?: 1f
            // Skip nodes that have faded out
            if (value <= 0.01f) return@forEach
            // Screen position of the card's centre in px.
            val offset = Offset(
                panOffset.x + scale * with(density) { loc.x.dp.toPx() },
                panOffset.y + scale * with(density) { loc.y.dp.toPx() },
            )
            // A collapsed node's badge shows its descendant count; an expanded one shows "-".
            XMindNodeCard(
                title = node.title,
                level = node.depth,
                hasChildren = children.isNotEmpty(),
                countText = if (node.collapsed) node.countDescendants().toString() else "-",
                size = size,
                offset = offset,
                scale = scale,
                alpha = value,
                style = textStyle,
            )
            // The badge sits centred on the card's right edge, and graphicsLayer scales about the
            // card centre. The target is therefore placed at centre + scale × half-width in px to
            // stay over the badge at any zoom.
            if (children.isNotEmpty()) XMindToggleHitTarget(
                offset = Offset(
                    offset.x + scale * with(density) { size.width.dp.toPx() } / 2f,
                    offset.y
                ),
                scale = value,
                onClick = {
                    // Keep the current positions so the next layout animates from them
                    previousPositions = ArrayList<MindNode>().also { TreeLayout.collectNodes(it, map.root) }
                        .associate { it.path to (nodeAnimations[it.path]?.offsetAnimatable?.value ?: it.center) }
                    if (!node.collapsed) {
                        // The collapsing branch stays drawn until it has faded out
                        exitingEdges = TreeLayout.visibleEdges(node).map { (parent, child) -> MindEdge(parent.path, child.path) }
                        // Every descendant of the collapsing node is flagged as exiting, so the
                        // animation effect fades it out and then removes its entry; the node
                        // itself stays.
                        ArrayList<MindNode>().also { TreeLayout.collectNodes(it, node) }
                            .filter { it !== node }
                            .forEach { nodeAnimations[it.path]?.exitingState?.value = true }
                    }
                    node.collapsed = !node.collapsed
                    layoutVersion++
                    animationVersion++
                    onNodeToggle()
                },
            )
        }
    }
}

/**
 * Error message with a retry button that calls the supplied callback.
 */
@Composable
fun XMindError(message: String, onRetry: () -> Unit, modifier: Modifier) = Box(modifier = modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
    Column(
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top
    ) {
        Text(
            text = message,
            color = MaterialTheme.colorScheme.error,
            modifier = Modifier.padding(horizontal = 24.dp),
            textAlign = TextAlign.Center
        )
        Spacer(Modifier.height(16.dp))
        Button(onClick = onRetry) {
            Text("retry")
        }
    }
}

/**
 * Centred spinner with a loading caption.
 */
@Composable
fun XMindLoading(modifier: Modifier) = Box(modifier = modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
    Column(
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top
    ) {
        CircularProgressIndicator()
        Spacer(Modifier.height(12.dp))
        Text("导图加载中...", color = Color(0xFF666666))
    }
}

/**
 * Draws one card whose centre lands on offset (screen px), scaled by scale and faded by alpha. The
 * root card (level 0) is filled and borderless, and other cards are white with a border.
 */
@Composable
fun XMindNodeCard(
    title: String,
    level: Int,
    hasChildren: Boolean,
    countText: String,
    size: NodeSize,
    offset: Offset,
    scale: Float,
    alpha: Float,
    style: TextStyle,
) {
    val density = LocalDensity.current
    val root = level == 0
    val shape = RoundedCornerShape(8.dp)
    val width = size.width
    val height = size.height
    val background = if (root) selectedColor else Color.White
    val textColor = if (root) Color.White else nodeTextColor
    val border = if (root) Color.Transparent else selectedColor
    Box(
        modifier = Modifier
            // The card is centred on the given offset
            .offset {
                IntOffset(
                    (offset.x - with(density) { size.width.dp.toPx() } / 2f).roundToInt(),
                    (offset.y - with(density) { size.height.dp.toPx() } / 2f).roundToInt(),
                )
            }
            .size(width.dp, height.dp)
            .graphicsLayer { scaleX = scale; scaleY = scale; this.alpha = alpha },
    ) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(background, shape)
                .border(if (root) 0.dp else 1.5.dp, border, shape)
                .padding(16.dp),
            contentAlignment = Alignment.Center,
        ) {
            Text(title, color = textColor, style = style)
        }
        // The 24 dp badge is aligned to the card's right edge and shifted 12 dp outward, so its
        // centre lies on that edge.
        if (hasChildren) Box(
            modifier = Modifier
                .align(Alignment.CenterEnd)
                .offset(x = 12.dp)
                .size(24.dp)
                .background(selectedColor, CircleShape)
                .border(1.dp, Color.White, CircleShape),
            contentAlignment = Alignment.Center,
        ) {
            Text(
                countText, color = Color.White,
                fontSize = 10.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center,
            )
        }
    }
}

/**
 * An invisible 44 dp tap area centred on offset; its scale parameter is applied as alpha, not as a
 * size.
 */
@Composable
fun XMindToggleHitTarget(offset: Offset, scale: Float, onClick: () -> Unit) {
    Box(
        modifier = Modifier
            .offset { IntOffset((offset.x - 22.dp.toPx()).roundToInt(), (offset.y - 22.dp.toPx()).roundToInt()) }
            .size(44.dp)
            .clickable(onClick = onClick)
            .graphicsLayer { alpha = scale },
    )
}

/** Collapses every node below the root, recursively. */
fun resetCollapsed(node: MindNode) {
    // Depth is read from the node, not from the recursion level, so only depth-0 nodes end up
    // expanded wherever the call starts.
    node.collapsed = node.depth >= 1
    node.children.forEach { resetCollapsed(it) }
}

/**
 * Nodes without a size entry are skipped. If all of them are skipped the result has infinite,
 * inverted edges, which Rect.isEmpty reports as empty. Example: one node at (0, 0) sized 120x52 dp
 * gives (-160, -126, 160, 126).
 */
fun computeBounds(nodes: List<MindNode>, sizes: Map<String, NodeSize>): Rect {
    if (nodes.isEmpty()) return Rect.Zero
    val padding = 100f
    var left = Float.POSITIVE_INFINITY
    var top = Float.POSITIVE_INFINITY
    var right = Float.NEGATIVE_INFINITY
    var bottom = Float.NEGATIVE_INFINITY
    nodes.forEach { node ->
        val size = sizes[node.path] ?: return@forEach
        val half = size.width / 2f
        left = min(left, node.center.x - half - padding)
        top = min(top, node.center.y - size.height / 2f - padding)
        right = max(right, node.center.x + half + padding)
        bottom = max(bottom, node.center.y + size.height / 2f + padding)
    }
    return Rect(left, top, right, bottom)
}

/**
 * Bounds arrive in dp and are converted to px before each axis is clamped separately, with a 48 dp
 * margin.
 */
fun clampOffset(offset: Offset, scale: Float, viewportSize: IntSize, contentBounds: Rect, density: Density): Offset {
    if (viewportSize.width == 0 || viewportSize.height == 0 || contentBounds.isEmpty) return offset
    val margin = with(density) { 48.dp.toPx() }
    val contentLeft = with(density) { contentBounds.left.dp.toPx() }
    val contentTop = with(density) { contentBounds.top.dp.toPx() }
    val contentRight = with(density) { contentBounds.right.dp.toPx() }
    val contentBottom = with(density) { contentBounds.bottom.dp.toPx() }
    return Offset(
        x = clampAxis(margin, scale, offset.x, contentLeft, contentRight, (contentRight - contentLeft) * scale, viewportSize.width.toFloat()),
        y = clampAxis(margin, scale, offset.y, contentTop, contentBottom, (contentBottom - contentTop) * scale, viewportSize.height.toFloat()),
    )
}

fun clampAxis(
    margin: Float,
    scale: Float,
    offset: Float,
    contentStart: Float,
    contentEnd: Float,
    scaledContentSize: Float,
    viewportSize: Float,
): Float {
    // Content that fits with a margin on both sides is centred; otherwise each content edge may
    // come at most the margin inside the viewport. Example: margin 96 px, content 0 to 2000 px,
    // viewport 1080: at scale 0.4 it is centred at 540 - 400 = 140; at scale 0.5 the pan is
    // clamped to [-16, 96].
    if (margin * 2 + scaledContentSize <= viewportSize) return viewportSize / 2 - (contentStart + contentEnd) * scale / 2
    return offset.coerceIn(
        minimumValue = viewportSize - margin - contentEnd * scale,
        maximumValue = margin - contentStart * scale,
    )
}

/**
 * Measures a title's card in px and returns its size in dp. The width is the unwrapped text width
 * plus 32 dp of padding, held between 120 and 350 dp. The height comes from the text wrapped to
 * that width.
 */
fun measureNode(text: String, measurer: TextMeasurer, density: Density, style: TextStyle): NodeSize {
    // An empty title is measured as a single space.
    val value = text.ifEmpty { " " }
    val styled = AnnotatedString(value)
    val paddingPx = with(density) { 32.dp.toPx() }
    val minWidth = with(density) { 120.dp.toPx() }
    val maxWidth = with(density) { 350.dp.toPx() }
    val minHeight = with(density) { 52.dp.toPx() }
    val lineHeight = with(density) { 2.dp.toPx() }
    val unwrapped = measurer.measure(styled, style, softWrap = false)
    val width = (unwrapped.size.width + paddingPx).coerceIn(minWidth, maxWidth)
    val inner = (width - paddingPx).roundToInt().coerceAtLeast(1)
    val wrapped = measurer.measure(styled, style, softWrap = true, constraints = Constraints(maxWidth = inner))
    // Example at density 2 and fontScale 1: an 800 px unwrapped title gives a width of 864,
    // clamped to 700, so inner = 636. If that wraps to two 42 px lines, height = max(104, 4 + 84 +
    // 64) = 152, returned as 350 x 76 dp.
    val height = max(minHeight, lineHeight + (wrapped.size.height + paddingPx))
    return NodeSize(width / density.density, height / density.density)
}
