package app.nav

import androidx.navigation.NavHostController

/** The name the route classes in app.nav use for Navigation's controller. */
typealias AppNavController = NavHostController
