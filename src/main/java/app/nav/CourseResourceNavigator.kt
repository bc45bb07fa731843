package app.nav

import app.network.request.ContentType

class CourseResourceNavigator(val navController: m1.n0_2) : Function2<String, ContentType, Unit> {
    override fun invoke(lessonId: String, type: ContentType) {
        // The last segment is type.value, and lessonId is inserted unencoded.
        m1.v.b(this.navController, "course_resource/${lessonId}/${type.value}")
    }
}
