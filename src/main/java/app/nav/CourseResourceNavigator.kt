package app.nav

import app.network.request.ContentType

class CourseResourceNavigator(val navController: androidx.navigation.NavHostController) : Function2<String, ContentType, Unit> {
    override fun invoke(lessonId: String, type: ContentType) {
        // The last segment is type.value, and lessonId is inserted unencoded.
        androidx.navigation.NavController.b(this.navController, "course_resource/${lessonId}/${type.value}")
    }
}
