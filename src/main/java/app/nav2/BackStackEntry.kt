package app.nav2

import androidx.navigation.NavBackStackEntry

/** The name the route classes use for Navigation's back-stack entry. */
typealias BackStackEntry = NavBackStackEntry
