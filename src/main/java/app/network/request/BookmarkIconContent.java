/*
 * Draws the bookmark icon inside a composable slot, choosing a filled or an outlined bookmark from
 * the shared $isBookmarked state. The state is read while composing, so a change to it makes
 * Compose re-run this lambda and swap the icon.
 */
package app.network.request;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.BookmarkBorderKt;
import androidx.compose.material.icons.filled.BookmarkKt;
import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableState;

import app.theme.AppColors;

public final class BookmarkIconContent implements kotlin.jvm.functions.Function2 {
    public final MutableState<Boolean> $isBookmarked;

    public BookmarkIconContent(MutableState<Boolean> mutableState) {
        this.$isBookmarked = mutableState;
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int changed = ((Number) obj2).intValue();
        // The body is skipped only when the low two bits of the changed mask equal 2 and the
        // composer reports it can skip; otherwise the icon is emitted.
        if ((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-309420072, changed, -1, "cn.garsatro.cskg.features.course.CourseLessonDetailScreen.<anonymous>.<anonymous>.<anonymous> (CourseScreen.kt:339)");
            }
            // True selects the filled icon and false the border icon; the tint is always
            // AppColors.primary.
            IconKt.Icon_ww6aTOc(this.$isBookmarked.getValue().booleanValue() ? BookmarkKt.getBookmark(Icons.Filled.INSTANCE) : BookmarkBorderKt.getBookmarkBorder(Icons.Filled.INSTANCE), "收藏小节", null, AppColors.primary, composer, 48, 4);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return kotlin.Unit.INSTANCE;
    }
}
