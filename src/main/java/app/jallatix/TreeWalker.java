package app.jallatix;

import androidx.compose.runtime.internal.StabilityInferred;

import java.util.Iterator;

import kotlin.jvm.functions.Function1;

@StabilityInferred(
   parameters = 1
)
public final class TreeWalker {
   /**
    * Pre-order walk: block sees a node before its children. Every child is visited, whatever its
    * collapsed state.
    */
   public static void forEachNode(MindNode node, Function1 block) {
      block.invoke(node);
      Iterator<MindNode> iterator = node.children.iterator();

      while (iterator.hasNext()) {
         forEachNode(iterator.next(), block);
      }
   }
}
