package app.navcore

import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

/** The names the route classes use for Navigation's controller and back-stack entry. */
typealias AppNavController = NavHostController
typealias BackStackEntry = NavBackStackEntry
typealias NavActions = androidx.navigation.NavController
