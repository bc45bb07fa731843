/*
 * Static helpers of two unrelated kinds. Four of them append straight segments to a Compose vector
 * PathBuilder, and one prepares an OkHttp Request.Builder. The path helpers use each float
 * argument according to the call it feeds, whatever the parameter is named.
 */
package app.bellabex.generate;

import androidx.compose.ui.graphics.vector.PathBuilder;

import cn.garsatro.cskg.network.NetworkManager;

import java.util.Iterator;
import java.util.Map;

import okhttp3.Request;
import okhttp3.RequestBody;

public final class RequestBuilderPaths {
    /**
     * The path moves to the start point, goes vertically by endX, then horizontally by endY. For
     * example, (0,0,5,3) visits (0,0), then (0,5), then (3,5).
     */
    public static PathBuilder createPath(float startX, float startY, float endX, float endY) {
        PathBuilder pathBuilder = new PathBuilder();
        pathBuilder.moveTo(startX, startY);
        pathBuilder.verticalLineToRelative(endX);
        pathBuilder.horizontalLineToRelative(endY);
        return pathBuilder;
    }

    /**
     * This sets the method and body, but it adds no headers to the builder. The caller receives
     * only an iterator over NetworkManager.getAllHeaders() and must add each header itself.
     */
    public static Iterator<Map.Entry<String, String>> applyMethodAndHeaders(Request.Builder builder, String method, RequestBody requestBody, NetworkManager networkManager) {
        builder.method(method, requestBody);
        return networkManager.getAllHeaders().entrySet().iterator();
    }

    /**
     * Only leftDepth is an absolute x. close ends the current subpath, and the final moveTo starts
     * a new one at (rightDepth,bottomHeight).
     */
    public static void appendClosingSegments(PathBuilder pathBuilder, float width, float leftDepth, float rightDepth, float bottomHeight) {
        pathBuilder.verticalLineToRelative(width);
        pathBuilder.horizontalLineTo(leftDepth);
        pathBuilder.close();
        pathBuilder.moveTo(rightDepth, bottomHeight);
    }

    /**
     * All three segments are straight lines. controlY1 and controlX2 form one absolute point, and
     * the other two arguments are relative lengths.
     */
    public static void appendCurveSegments(PathBuilder pathBuilder, float controlX1, float controlY1, float controlX2, float controlY2) {
        pathBuilder.verticalLineToRelative(controlX1);
        pathBuilder.lineTo(controlY1, controlX2);
        pathBuilder.horizontalLineToRelative(controlY2);
    }
}
