/*
 * Static helpers that append fixed command sequences to a Compose vector PathBuilder, plus one
 * helper that switches Composer replace groups. The path helpers mix relative and absolute
 * commands, so each argument must be in the coordinate space its command expects.
 */
package app.nav;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.graphics.vector.PathBuilder;

/**
 * Compose 重组组切换与 {@link PathBuilder} 路径片段的辅助方法。
 */
public final class ComposeHelpers {

    /** 闭合当前子路径,移动到新起点后画一段相对水平线。 */
    public static void drawCloseAndMove(PathBuilder p, float x, float y, float toX) {
        p.close();
        p.moveTo(x, y);
        p.horizontalLineToRelative(toX);
    }

    /** 相对水平线、绝对竖线,闭合后移动到新起点。 */
    public static void drawRectPath(PathBuilder p, float right, float top, float bottomRight, float bottomLeft) {
        p.horizontalLineToRelative(right);
        // verticalLineTo is absolute, so top is a y coordinate, while right is an offset from the
        // current point.
        p.verticalLineTo(top);
        p.close();
        p.moveTo(bottomRight, bottomLeft);
    }

    /** 绝对竖线、相对水平线、绝对竖线、绝对水平线依次相接。 */
    public static void drawTopStepPath(PathBuilder p, float topLength, float topRightRun, float rightCornerRun, float bottomCornerRun) {
        p.verticalLineTo(topLength);
        p.horizontalLineToRelative(topRightRun);
        p.verticalLineTo(rightCornerRun);
        p.horizontalLineTo(bottomCornerRun);
    }

    /**
     * 先结束当前替换组,再以给定 key 开启新组,并读取其中记住的值。
     */
    public static Object rememberReplaceGroupValue(Composer c, int restartKey) {
        // The caller must already be inside an open replace group. That group is closed, and the
        // value returned is the one remembered in the slot of the new group keyed by restartKey.
        c.endReplaceGroup();
        c.startReplaceGroup(restartKey);
        return c.rememberedValue();
    }
}
