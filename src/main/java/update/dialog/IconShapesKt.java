/*
 * Drawing helpers: one clips a Modifier to rounded corners, and the others append line segments to
 * a PathBuilder, with two of them closing the path and returning its nodes.
 */
package update.dialog;

import androidx.compose.foundation.shape.RoundedCornerShapeKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.draw.ClipKt;
import androidx.compose.ui.graphics.vector.PathBuilder;
import androidx.compose.ui.unit.Dp;

import java.util.List;

public final class IconShapesKt {
    public static final Modifier roundedClip(Modifier modifier, float radius) {
        // The float is wrapped as a Dp, so radius is in density-independent pixels and applies to
        // all four corners.
        return ClipKt.clip(modifier, RoundedCornerShapeKt.RoundedCornerShape_0680j_4(Dp.constructor_impl(radius)));
    }

    /**
     * Example: from (0,0), dx 4 and dy 3 add lines to (4,0) and (4,3), then close back to (0,0).
     * The returned list holds every node in the builder, not only these.
     */
    public static final List buildCornerPath(PathBuilder pathBuilder, float dx, float dy) {
        pathBuilder.horizontalLineToRelative(dx);
        pathBuilder.verticalLineToRelative(dy);
        pathBuilder.close();
        return pathBuilder.getNodes();
    }

    public static final List buildLinePath(PathBuilder pathBuilder, float dy1, float dx, float dy2) {
        pathBuilder.verticalLineToRelative(dy1);
        pathBuilder.horizontalLineToRelative(dx);
        pathBuilder.verticalLineToRelative(dy2);
        pathBuilder.close();
        return pathBuilder.getNodes();
    }

    public static final void buildVerticalPath(PathBuilder pathBuilder, float dy, float dx, float y) {
        pathBuilder.verticalLineToRelative(dy);
        pathBuilder.horizontalLineToRelative(dx);
        pathBuilder.verticalLineTo(y);
    }

    public static final void buildStepPath(PathBuilder pathBuilder, float dy1, float x, float dx, float dy2) {
        pathBuilder.verticalLineToRelative(dy1);
        pathBuilder.horizontalLineTo(x);
        pathBuilder.lineToRelative(dx, dy2);
    }
}
