package app.nav

class CourseDetailNavigator(val navController: androidx.navigation.NavHostController) : Function2<String, String, Unit> {
    override fun invoke(lessonId: String, initialTab: String) {
        // Both values enter the path unencoded, so neither may contain "/".
        androidx.navigation.NavController.b(this.navController, "course_detail/${lessonId}/${initialTab}")
    }
}
