/*
 * Helpers that append closed shapes to a Compose PathBuilder; each call adds its commands to the
 * builder it is given.
 */
package app.vector;

import androidx.compose.ui.graphics.vector.PathBuilder;

import java.util.List;

public final class VectorPathShapes {

    /**
     * 垂直线 → 直线 → 水平线 → close，返回 PathBuilder 当前的节点列表。
     */
    public static List buildClosedPolygon(PathBuilder pathBuilder, float y1, float x2, float y2, float x1) {
        // Example: from a current point (0,0) with y1=10, x2=5, y2=12 and x1=2, the commands visit
        // (0,10), (5,12) and (2,12), then close back to the start of the subpath.
        pathBuilder.verticalLineTo(y1);
        pathBuilder.lineTo(x2, y2);
        pathBuilder.horizontalLineTo(x1);
        pathBuilder.close();
        // This returns every node the builder holds, not just the four added here.
        return pathBuilder.getNodes();
    }

    /**
     * 相对坐标片段：相对水平线 + 相对直线 + close。
     */
    public static void buildRelativeSegment(PathBuilder pathBuilder, float dx, float lineDx, float lineDy) {
        // Offsets are measured from the current point: from (4,4) with dx=3, lineDx=-1 and
        // lineDy=2, the path goes to (7,4), then to (6,6), then closes.
        pathBuilder.horizontalLineToRelative(dx);
        pathBuilder.lineToRelative(lineDx, lineDy);
        pathBuilder.close();
    }
}
