/*
 * Draws one bottom navigation item per entry in items inside the bar's row scope, and sends each
 * tap through TabSelectAction with the current route, activity, controller and shared route state.
 */
package app.nav

import android.app.Activity
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.NavigationBarItemDefaults
import androidx.compose.material3.NavigationBarItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.material3.Text
import androidx.compose.ui.unit.sp
import app.navcore.AppNavController
import theme.AppColors
import theme.IconFontText

class BottomNavBarContent(private val items: List<BottomNavItem>, private val selectedIndex: Int, private val currentRoute: String?, private val activity: Activity?, private val navController: AppNavController, private val routeState: MutableState<String?>) : (@Composable (RowScope) -> Unit) {
    @Composable
    override fun invoke(p1: RowScope) = with(p1) {
        for ((index, item) in items.withIndex()) {
            // An item is selected only when its position equals selectedIndex, so a selectedIndex
            // outside 0 until items.size highlights none; selected items use the primary color,
            // others a fixed grey, and the transparent indicator leaves no pill behind the icon.
            NavigationBarItem(selected = selectedIndex == index, onClick = remember(currentRoute, item, activity, navController) { TabSelectAction(currentRoute, item, activity, navController, routeState) }, icon = { IconFontText(item.icon, fontSize = 22.sp) }, label = { Text(item.label) }, colors = NavigationBarItemDefaults.colors(selectedIconColor = AppColors.primary, selectedTextColor = AppColors.primary, unselectedIconColor = Color(0xFF8E8E93), unselectedTextColor = Color(0xFF8E8E93), indicatorColor = Color.Transparent))
        }
    }
}
