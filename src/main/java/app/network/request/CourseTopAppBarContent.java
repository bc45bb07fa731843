/*
 * Builds a Material3 top app bar from three child lambdas. CourseTitleContent supplies the title,
 * CourseBackButtonContent the navigation icon, and CourseTopBarActions the action area, which also
 * gets the menu flag and the click-count state. The captured header and onBack callback are passed
 * down to those children, and the bar's container color is the theme's background color. Like its
 * children, it skips when unchanged and traces while tracing is on.
 */
package app.network.request;

import androidx.compose.material3.AppBarKt;
import androidx.compose.material3.MaterialTheme;
import androidx.compose.material3.TopAppBarDefaults;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class CourseTopAppBarContent implements Function2 {
    /**
     * Shared click-count state. It is only handed to CourseTopBarActions and is never read or
     * written here.
     */
    public final MutableIntState $clickCount$delegate;
    public final Function0<Unit> $onBack;
    public final boolean $showMenu;
    public final CourseHeader $state;

    public CourseTopAppBarContent(CourseHeader courseHeader, Function0<Unit> function0, boolean showMenu, MutableIntState mutableIntState) {
        this.$state = courseHeader;
        this.$onBack = function0;
        this.$showMenu = showMenu;
        this.$clickCount$delegate = mutableIntState;
    }

    @Override // kotlin.jvm.functions.Function2
    public Object invoke(Object obj, Object changed) {
        invoke((Composer) obj, ((Number) changed).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(Composer composer, int i) {
        // A value of 2 in the low two changed bits, together with a composer that allows skipping,
        // means nothing this bar reads has changed.
        if ((i & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return;
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-1813452068, i, -1, "cn.garsatro.cskg.features.course.CourseResourceWebViewScreen.<anonymous> (CourseResourceWebViewScreen.kt:72)");
        }
        // Each child is wrapped with rememberComposableLambda under a fixed key, so the composer
        // keeps one lambda per slot and updates the block it holds, even though new child objects
        // are built on every run. The title and back-button keys (-9638752 and -1145583198) equal
        // the keys those children pass to traceEventStart. Only the container color is overridden
        // from the theme background.
        AppBarKt.TopAppBar_GHTll3U((Function2) ComposableLambdaKt.rememberComposableLambda(-9638752, true, new CourseTitleContent(this.$state), composer, 54), null, (Function2) ComposableLambdaKt.rememberComposableLambda(-1145583198, true, new CourseBackButtonContent(this.$onBack), composer, 54), (Function3) ComposableLambdaKt.rememberComposableLambda(1594193867, true, new CourseTopBarActions(this.$state, this.$showMenu, this.$clickCount$delegate), composer, 54), 0.0F, null, TopAppBarDefaults.INSTANCE.topAppBarColors_zjMxDiM(MaterialTheme.INSTANCE.getColorScheme(composer, MaterialTheme.$stable).getBackground_0d7_KjU(), 0L, 0L, 0L, 0L, composer, TopAppBarDefaults.$stable << 15, 30), null, composer, 3462, 178);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }
}
