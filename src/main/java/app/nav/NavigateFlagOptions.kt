/*
 * Navigation options that reuse the top destination instead of stacking a duplicate.
 */
package app.nav

class NavigateFlagOptions : Function1<androidx.navigation.NavOptionsBuilder, Unit> {
    override fun invoke(options: androidx.navigation.NavOptionsBuilder) {
        options.launchSingleTop = true
    }
}
