/*
 * Composable content that draws the bottom navigation bar only when showNavBar is true. The
 * constructor captures the items, selected index, current route, activity, navigation controller
 * and title state. invoke passes all of these except showNavBar into a remembered
 * BottomNavBarContent lambda, which becomes the bar's content. The bar gets a fixed container
 * colour, and its other parameters keep their defaults.
 */
package app.nav;

import android.app.Activity;

import androidx.compose.material3.NavigationBarKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.graphics.ColorKt;

import java.util.List;

public final class NavBarContent implements kotlin.jvm.functions.Function2 {
    public final boolean showNavBar;
    public final List<BottomNavItem> items;
    public final int selectedIndex;
    public final String currentRoute;
    public final Activity activity;
    public final androidx.navigation.NavHostController navController;
    public final MutableState<String> titleState;

    public NavBarContent(
            boolean showNavBar,
            List<BottomNavItem> items,
            int selectedIndex,
            String currentRoute,
            Activity activity,
            androidx.navigation.NavHostController navController,
            MutableState<String> titleState
    ) {
        this.showNavBar = showNavBar;
        this.items = items;
        this.selectedIndex = selectedIndex;
        this.currentRoute = currentRoute;
        this.activity = activity;
        this.navController = navController;
        this.titleState = titleState;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // The Composer and the change flags arrive untyped, as the Function2 contract requires,
        // and are cast here.
        Composer $composer = (Composer) p1;
        int $changed = ((Number) p2).intValue();
        // When the low two bits of the change flags equal 2 and the composer allows skipping, the
        // group is skipped, the previous output is kept and no bar code runs.
        if (($changed & 3) == 2 && $composer.getSkipping()) {
            $composer.skipToGroupEnd();
        } else {
            // Trace start and trace end are both gated on isTraceInProgress, so they always occur
            // as a pair.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-320914966, $changed, -1, "cn.garsatro.cskg.SimpleNavApp.<anonymous> (MainActivity.kt:446)");
            }

            // When showNavBar is false nothing is emitted, and the slot is left empty instead of
            // showing a hidden bar.
            if (showNavBar) {
                // The last argument, 29, equals 1 + 4 + 8 + 16, so parameters 0, 2, 3 and 4 use
                // their defaults. Only the colour (parameter 1) and the content (parameter 5) are
                // actually supplied, which is why the others are passed as null or 0.
                NavigationBarKt.NavigationBar_HsRjFd4(
                        null,
                        ColorKt.Color(0xFFF2F2F7L),
                        0L,
                        0f,
                        null,
                        ComposableLambdaKt.rememberComposableLambda(
                                1729022764,
                                true,
                                new BottomNavBarContent(
                                        items,
                                        selectedIndex,
                                        currentRoute,
                                        activity,
                                        navController,
                                        titleState
                                ),
                                $composer,
                                54
                        ),
                        $composer,
                        196656,
                        29
                );
            }

            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        // Unit is returned on every path, including the skip path.
        return kotlin.Unit.INSTANCE;
    }
}
