package app.nav

class CourseDetailNavigator(val navController: m1.n0_2) : Function2<String, String, Unit> {
    override fun invoke(lessonId: String, initialTab: String) {
        // Both values enter the path unencoded, so neither may contain "/".
        m1.v.b(this.navController, "course_detail/${lessonId}/${initialTab}")
    }
}
