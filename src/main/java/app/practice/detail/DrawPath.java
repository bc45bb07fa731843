/*
 * Value object that pairs a Compose Path with a packed color. Its stroke width is a fixed 4.0,
 * written into equals, hashCode and toString rather than stored.
 */
package app.practice.detail;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.graphics.Path;

@StabilityInferred(parameters = 0)
public final class DrawPath {
    public final Path path;
    public final long color;

    @Override
    public final boolean equals(Object other) {
        if (this != other) {
            if (!(other instanceof DrawPath)) return false;
            DrawPath that = (DrawPath) other;
            if (!path.equals(that.path)) return false;
            // Color is a packed long, so it is compared with Color's own equality rather than as
            // an object.
            if (!Color.equals_impl0(color, that.color)) return false;
        }
        // The stroke width is the constant 4.0 on both sides of this comparison.
        return Float.compare(4.0f, 4.0f) == 0;
    }

    @Override
    public final int hashCode() {
        int hashCode = path.hashCode() * 31;
        // The path hash times 31 goes into a_2.a with the color and 31, and the Float hash of the
        // fixed width is added to what it returns.
        int combined = androidx.compose.foundation.contextmenu.a_2.a(color, hashCode, 31);
        return Float.hashCode(4.0f) + combined;
    }

    @Override
    public final String toString() {
        String colorStr = Color.toString_impl(color);
        return "DrawPath(path=" + path + ", color=" + colorStr + ", strokeWidth=4.0)";
    }

    public DrawPath(Path path, long color) {
        this.path = path;
        this.color = color;
    }
}
