package app.jallatix;

import android.content.Context;

import androidx.compose.runtime.internal.StabilityInferred;

import cn.garsatro.jallatix.XMindChildrenDto;
import cn.garsatro.jallatix.XMindTopicDto;

import kotlinx.serialization.json.Json;
import kotlinx.serialization.json.JsonKt;
import okhttp3.OkHttpClient;
import kotlin.text.StringsKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;

@StabilityInferred(parameters = 0)
public final class XMindRepository {
   public final Context context;
   public final OkHttpClient httpClient;
   public final Json parser;

   public XMindRepository(Context context) {
      this.context = context;
      this.httpClient = new OkHttpClient();
      this.parser = JsonKt.Json(new JsonConfig());
   }

   /**
    * Recursively converts a topic DTO tree into MindNodes; recursion goes as deep as the topic
    * tree.
    */
   public static MindNode buildTopic(XMindTopicDto dto, int depth, String path, MindNode parent) {
      String title = dto.title;
      // Null or blank titles become "Untitled".
      if (title != null) {
         if (StringsKt.isBlank(title)) {
            title = null;
         }
         if (title == null) {
            title = "Untitled";
         }
      } else {
         title = "Untitled";
      }

      int index = 0;
      // The fourth argument is true for every node except those at depth 0.
      MindNode node = new MindNode(title, depth, path, depth >= 1, parent);
      XMindChildrenDto children = dto.children;
      Iterable attached;
      if (children != null) {
         attached = children.attached;
      } else {
         attached = null;
      }

      // A missing children object or attached list gives a leaf.
      for (Object child : attached == null ? EmptyList.INSTANCE : attached) {
         int nextIndex = index + 1;
         // Index overflow guard of indexed iteration
         if (index < 0) {
            CollectionsKt.throwIndexOverflow();
            throw null;
         }
         // Child paths append the zero-based position, so the third child of "0" gets "0/2".
         MindNode childNode = buildTopic((XMindTopicDto) child, depth + 1, path + "/" + index, node);
         node.children.add(childNode);
         index = nextIndex;
      }

      return node;
   }
}
