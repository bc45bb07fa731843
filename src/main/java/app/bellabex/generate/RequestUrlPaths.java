/*
 * A URL helper plus several Compose vector path helpers. The URL helper trims a keyword and has
 * NetworkManager expand it. The path helpers either build a closed shape and return its nodes, or
 * append segments to a builder the caller owns.
 */
package app.bellabex.generate;

import androidx.compose.ui.graphics.vector.PathBuilder;

import cn.garsatro.cskg.network.NetworkManager;

import java.util.List;

import kotlin.text.StringsKt;

public final class RequestUrlPaths {
    public static String buildRequestUrl(String keyword, NetworkManager networkManager) {
        // The keyword passes through trim and then toString before NetworkManager builds the full
        // URL.
        return networkManager.buildFullUrl(StringsKt.trim(keyword).toString());
    }

    /**
     * The path moves to (start,end), goes right by width, down by top, right by horizontal, then
     * closes. For example, (1,2,3,4,5) visits (1,2), (4,2), (4,6), (9,6) and returns to (1,2). The
     * result is the node list, not the builder.
     */
    public static List createClosedPath(float start, float end, float width, float top, float horizontal) {
        PathBuilder pathBuilder = new PathBuilder();
        pathBuilder.moveTo(start, end);
        pathBuilder.horizontalLineToRelative(width);
        pathBuilder.verticalLineToRelative(top);
        pathBuilder.horizontalLineToRelative(horizontal);
        pathBuilder.close();
        return pathBuilder.getNodes();
    }

    /**
     * Both lines are relative to the current point, and close then joins back to the subpath's
     * start, which gives a triangle.
     */
    public static void appendRelativeLines(PathBuilder pathBuilder, float x1, float y1, float x2, float y2) {
        pathBuilder.lineToRelative(x1, y1);
        pathBuilder.lineToRelative(x2, y2);
        pathBuilder.close();
    }

    /**
     * x1 is an absolute x for the first line. After close, moveTo opens a new subpath at (x2,y1),
     * and the path extends it right by y2.
     */
    public static void appendHorizontalSegments(PathBuilder pathBuilder, float x1, float x2, float y1, float y2) {
        pathBuilder.horizontalLineTo(x1);
        pathBuilder.close();
        pathBuilder.moveTo(x2, y1);
        pathBuilder.horizontalLineToRelative(y2);
    }

    /**
     * The first segment is absolute and the other two are relative to where the previous one
     * ended.
     */
    public static void appendMixedSegments(PathBuilder pathBuilder, float x, float y, float width, float height) {
        pathBuilder.horizontalLineTo(x);
        pathBuilder.lineToRelative(y, width);
        pathBuilder.horizontalLineToRelative(height);
    }
}
