/*
 * Navigates to course detail, placing the lesson id and the tab in the path unencoded.
 */
package app.nav

class CourseDetailNavigator(val navController: androidx.navigation.NavHostController) : Function2<String, String, Unit> {
    override fun invoke(lessonId: String, initialTab: String) {
        this.navController.navigate("course_detail/${lessonId}/${initialTab}")
    }
}
