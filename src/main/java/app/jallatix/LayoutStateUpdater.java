/*
 * Toggles one node's collapsed flag and prepares the state the canvas needs to animate the change.
 * invoke snapshots the visible nodes and edges, flips the flag, remeasures and lays out what is
 * now visible, then diffs the path sets. On expand, newly shown nodes get fresh animation state at
 * the toggled node's position. On collapse, vanished nodes and the edges touching them are
 * recorded so they can be drawn moving back there. It ends by calling onLayoutChanged and bumping
 * two counters.
 */
package app.jallatix;

import androidx.compose.animation.core.Animatable;
import androidx.compose.animation.core.AnimationVector2D;
import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.snapshots.SnapshotStateMap;
import androidx.compose.ui.geometry.Offset;
import androidx.compose.ui.text.TextMeasurer;
import androidx.compose.ui.text.TextStyle;
import androidx.compose.ui.unit.Density;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import kotlin.jvm.functions.Function0;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.collections.EmptyMap;
import kotlin.collections.MapsKt;

public final class LayoutStateUpdater implements Function0 {
   public final MindMap viewportState;
   /**
    * Per-path animation state shared with the canvas; this class adds and updates entries but
    * never removes them.
    */
   public final SnapshotStateMap nodeOffsets;
   /**
    * The node that invoke toggles, and whose position is the animation origin.
    */
   public final MindNode rootNode;
   public final Function0 onLayoutChanged;
   public final TextMeasurer textMeasurer;
   public final Density density;
   public final TextStyle textStyle;
   /**
    * Receives the per-path node heights, which are read back for layoutMap.
    */
   public final MutableState offsetsState;
   /**
    * Receives the per-path node widths, which are read back for layoutMap.
    */
   public final MutableState sizesState;
   /**
    * Set to a map from each hidden path to the origin on collapse, or emptied on expand.
    */
   public final MutableState linesState;
   /**
    * Set to the edges touching hidden nodes on collapse, or emptied on expand.
    */
   public final MutableState edgesState;
   public final MutableIntState recomposeCount;
   public final MutableIntState changeCount;

   public LayoutStateUpdater(MindMap viewportState, SnapshotStateMap nodeOffsets, MindNode rootNode, Function0 onLayoutChanged, TextMeasurer textMeasurer, Density density, TextStyle textStyle, MutableState offsetsState, MutableState sizesState, MutableState linesState, MutableState edgesState, MutableIntState recomposeCount, MutableIntState changeCount) {
      this.viewportState = viewportState;
      this.nodeOffsets = nodeOffsets;
      this.rootNode = rootNode;
      this.onLayoutChanged = onLayoutChanged;
      this.textMeasurer = textMeasurer;
      this.density = density;
      this.textStyle = textStyle;
      this.offsetsState = offsetsState;
      this.sizesState = sizesState;
      this.linesState = linesState;
      this.edgesState = edgesState;
      this.recomposeCount = recomposeCount;
      this.changeCount = changeCount;
   }

   @Override
   public final Object invoke() {
      MindMap mindMap = this.viewportState;
      MindNode root = mindMap.root;
      ArrayList nodesBefore = new ArrayList<>();
      // The visible nodes and edges are captured before the toggle. Comparing their paths with the
      // list collected after it is how this method finds which nodes appear or disappear.
      TreeLayout.collectNodes(nodesBefore, root);
      MindNode currentRoot = mindMap.root;
      ArrayList edgesBefore = TreeLayout.visibleEdges(currentRoot);
      LinkedHashSet pathsBefore = new LinkedHashSet<>();
      int sizeBefore = nodesBefore.size();
      int index = 0;
      while (index < sizeBefore) {
         Object item = nodesBefore.get(index);
         index++;
         pathsBefore.add(((MindNode) item).path);
      }

      MindNode toggledNode = this.rootNode;
      String toggledPath = toggledNode.path;
      SnapshotStateMap nodeOffsets = this.nodeOffsets;
      NodeAnimationState toggledState = (NodeAnimationState) nodeOffsets.get(toggledPath);
      Animatable<Offset, AnimationVector2D> offsetAnimatable;
      // Children animate from / towards the toggled node's current position
      long origin;
      // Reading the live animated offset stops a toggled node that is itself mid-animation from
      // making its children jump to its resting centre.
      if (toggledState != null && (offsetAnimatable = toggledState.offset) != null) {
         origin = offsetAnimatable.getValue().unbox_impl();
      } else {
         origin = toggledNode.center;
      }

      boolean wasCollapsed = toggledNode.collapsed;
      // The flag flips between the two collectNodes calls. Moving this line would make the before
      // and after snapshots identical, and no node would animate.
      toggledNode.collapsed = !wasCollapsed;
      ArrayList nodesAfter = new ArrayList<>();
      TreeLayout.collectNodes(nodesAfter, currentRoot);
      int capacity = MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(nodesAfter, 10));
      // Capacity follows the node count but never drops below 16.
      int initialCapacity = capacity < 16 ? 16 : capacity;
      LinkedHashMap sizes = new LinkedHashMap<>(initialCapacity);
      int sizeAfter = nodesAfter.size();
      int measureIndex = 0;
      while (measureIndex < sizeAfter) {
         Object item = nodesAfter.get(measureIndex);
         measureIndex++;
         MindNode node = (MindNode) item;
         // Each node is measured from its title with the shared measurer, density and style, and
         // keyed by its path.
         sizes.put(node.path, JallaTixKt.measureNode(node.title, textMeasurer, density, this.textStyle));
      }

      Map heights = new LinkedHashMap<>(MapsKt.mapCapacity(sizes.size()));
      for (Map.Entry entry : (Set<Map.Entry>) sizes.entrySet()) {
         heights.put(entry.getKey(), ((NodeSize) entry.getValue()).height);
      }

      MutableState offsetsState = this.offsetsState;
      // Heights go into offsetsState and widths into sizesState, and layoutMap receives them in
      // that order. Both states must be written before it runs.
      offsetsState.setValue(heights);
      Map widths = new LinkedHashMap<>(MapsKt.mapCapacity(sizes.size()));
      for (Map.Entry entry : (Set<Map.Entry>) sizes.entrySet()) {
         widths.put(entry.getKey(), ((NodeSize) entry.getValue()).width);
      }

      MutableState sizesState = this.sizesState;
      sizesState.setValue(widths);
      TreeLayout.layoutMap(mindMap, (Map) offsetsState.getValue(), (Map) sizesState.getValue());
      Collection pathsAfter = new LinkedHashSet<>();
      int pathIndex = 0;
      while (pathIndex < sizeAfter) {
         Object item = nodesAfter.get(pathIndex);
         pathIndex++;
         pathsAfter.add(((MindNode) item).path);
      }

      MutableState linesState = this.linesState;
      MutableState edgesState = this.edgesState;
      // wasCollapsed holds the flag from before the flip, so true means the node is being
      // expanded.
      if (wasCollapsed) {
         // Expanding: newly shown nodes start at the toggled node, fully transparent
         linesState.setValue(EmptyMap.INSTANCE);
         edgesState.setValue(EmptyList.INSTANCE);
         ArrayList addedNodes = new ArrayList<>();
         int addedIndex = 0;
         while (addedIndex < sizeAfter) {
            Object item = nodesAfter.get(addedIndex);
            addedIndex++;
            if (!pathsBefore.contains(((MindNode) item).path)) {
               addedNodes.add(item);
            }
         }

         int addedCount = addedNodes.size();
         int putIndex = 0;
         while (putIndex < addedCount) {
            Object item = addedNodes.get(putIndex);
            putIndex++;
            MindNode node = (MindNode) item;
            // put replaces any state already stored under the path, so a node shown again restarts
            // from origin instead of continuing an old animation.
            nodeOffsets.put(node.path, new NodeAnimationState(node, origin, 0.0F));
         }
      } else {
         // Collapsing: hidden nodes and their edges move back to the toggled node
         Set removedPaths;
         // removedPaths is pathsBefore minus pathsAfter, kept in pathsBefore's order. Example:
         // before is {R, T, T1, T2}, and collapsing T leaves {R, T}, so removedPaths is {T1, T2}.
         if (pathsAfter.isEmpty()) {
            removedPaths = CollectionsKt.toSet(pathsBefore);
         } else {
            LinkedHashSet remaining;
            if (pathsAfter instanceof Set) {
               remaining = new LinkedHashSet<>();
               for (Object path : pathsBefore) {
                  if (!pathsAfter.contains(path)) {
                     remaining.add(path);
                  }
               }
            } else {
               remaining = new LinkedHashSet<>(pathsBefore);
               remaining.removeAll(pathsAfter);
            }
            removedPaths = remaining;
         }

         Iterable removedIterable = (Iterable) removedPaths;
         int linesCapacity;
         Map lines = new LinkedHashMap<>((linesCapacity = MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(removedIterable, 10))) < 16 ? 16 : linesCapacity);
         for (Object path : removedIterable) {
            // Every hidden path targets the same origin point.
            lines.put(path, Offset.box_impl(origin));
         }

         linesState.setValue(lines);
         ArrayList edgePaths = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(edgesBefore, 10));
         int edgeCount = edgesBefore.size();
         int edgeIndex = 0;
         while (edgeIndex < edgeCount) {
            Object item = edgesBefore.get(edgeIndex);
            edgeIndex++;
            Pair pair = (Pair) item;
            MindNode parent = (MindNode) pair.first;
            MindNode child = (MindNode) pair.second;
            edgePaths.add(new EdgePath(parent.path, child.path));
         }

         ArrayList removedEdges = new ArrayList<>();
         int edgePathCount = edgePaths.size();
         int filterIndex = 0;
         while (filterIndex < edgePathCount) {
            Object item = edgePaths.get(filterIndex);
            filterIndex++;
            EdgePath edge = (EdgePath) item;
            // An edge is kept when either end is hidden. In the example, T→T1 and T→T2 are kept,
            // while R→T is skipped because neither R nor T was removed.
            if (!removedPaths.contains(edge.parentPath) && !removedPaths.contains(edge.childPath)) {
               continue;
            }
            removedEdges.add(item);
         }

         edgesState.setValue(removedEdges);
         ArrayList removedNodes = new ArrayList<>();
         int removedIndex = 0;
         while (removedIndex < sizeBefore) {
            Object item = nodesBefore.get(removedIndex);
            removedIndex++;
            if (removedPaths.contains(((MindNode) item).path)) {
               removedNodes.add(item);
            }
         }

         int removedCount = removedNodes.size();
         int stateIndex = 0;
         while (stateIndex < removedCount) {
            Object item = removedNodes.get(stateIndex);
            stateIndex++;
            MindNode node = (MindNode) item;
            NodeAnimationState state = (NodeAnimationState) nodeOffsets.get(node.path);
            // A hidden node with no animation state gets one at its own centre with value 1, so it
            // can still animate out.
            if (state == null) {
               state = new NodeAnimationState(node, node.center, 1.0F);
               nodeOffsets.put(node.path, state);
            }
            // Existing states are reused; only their node and expanded fields are refreshed.
            state.node = node;
            state.expanded.setValue(Boolean.TRUE);
         }
      }

      // The callback runs only after every state write above. Both counters then rise by one per
      // toggle.
      this.onLayoutChanged.invoke();
      MutableIntState recomposeCount = this.recomposeCount;
      recomposeCount.setIntValue(recomposeCount.getIntValue() + 1);
      MutableIntState changeCount = this.changeCount;
      changeCount.setIntValue(changeCount.getIntValue() + 1);
      return Unit.INSTANCE;
   }
}
