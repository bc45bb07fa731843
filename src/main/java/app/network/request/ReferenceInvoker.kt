/*
 * Adapts a CourseViewModel into a no-argument callback that calls fetchCoursePayInfo each time it
 * is invoked.
 */
package app.network.request

/**
 * 把 [CourseViewModel.fetchCoursePayInfo] 包装成无参回调。
 */
internal class ReferenceInvoker(private val receiver: CourseViewModel) : () -> Unit {
    override fun invoke() {
        receiver.fetchCoursePayInfo()
    }
}
