package app.nav

import android.app.Activity
import androidx.compose.material3.NavigationBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import app.navcore.AppNavController

/**
 * The bottom bar (NavBarContent.java is the decompiled form, which Java cannot compile: it calls
 * NavigationBar by its mangled name). Shown only on the main tabs, on an opaque light grey bar.
 */
@Composable
fun NavBarContent(
    isMainTab: Boolean,
    bottomTabs: List<BottomNavItem>,
    selectedIndex: Int,
    currentRoute: String?,
    activity: Activity?,
    navController: AppNavController,
    pendingNavRoute: MutableState<String?>
) {
    if (isMainTab) {
        NavigationBar(containerColor = Color(0xFFF2F2F7)) {
            BottomNavBarContent(bottomTabs, selectedIndex, currentRoute, activity, navController, pendingNavRoute).invoke(this)
        }
    }
}
