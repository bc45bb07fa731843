/*
 * Static helpers that append short line sequences to a Compose PathBuilder, plus a five-part
 * string concatenation. Parameter names hint at edges, but each command's mode is what counts:
 * Relative calls take offsets from the current point, and the others take absolute coordinates.
 */
package app.nav;

import androidx.compose.ui.graphics.vector.PathBuilder;

/**
 * PathBuilder 路径构建的低阶辅助方法。
 */
public final class PathOps {

    public static void drawBottomLeftEdge(PathBuilder p, float leftDy, float bottomDx, float endX) {
        p.verticalLineToRelative(leftDy);
        p.horizontalLineToRelative(bottomDx);
        // endX is passed to verticalLineTo, so it is used as an absolute y coordinate and not as
        // an x value.
        p.verticalLineTo(endX);
        p.close();
    }

    public static void drawTopRightEdge(PathBuilder p, float topDx, float rightDy, float semDx) {
        p.horizontalLineToRelative(topDx);
        p.verticalLineToRelative(rightDy);
        // semDx is passed to horizontalLineTo, so it is an absolute x coordinate and not an
        // offset.
        p.horizontalLineTo(semDx);
        p.close();
    }

    public static void drawLeftStep(PathBuilder p, float leftDy1, float mid1Dx, float mid1Dy, float leftDy2) {
        p.verticalLineToRelative(leftDy1);
        // lineTo is absolute, so mid1Dx and mid1Dy are the target point and not offsets.
        p.lineTo(mid1Dx, mid1Dy);
        p.verticalLineToRelative(leftDy2);
    }

    public static void drawRightStep(PathBuilder p, float rightDx1, float rightDy1, float rightDx2, float rightDy2) {
        p.horizontalLineToRelative(rightDx1);
        p.verticalLineTo(rightDy1);
        p.horizontalLineToRelative(rightDx2);
        p.verticalLineTo(rightDy2);
    }

    /** 把五段字符串依次追加到一个 {@link StringBuilder} 并返回它。 */
    public static StringBuilder concatStrings(String p1, String p2, String p3, String p4, String p5) {
        // A null in p2 to p5 is appended as the text "null", but a null p1 makes the StringBuilder
        // constructor throw NullPointerException.
        return new StringBuilder(p1).append(p2).append(p3).append(p4).append(p5);
    }
}
