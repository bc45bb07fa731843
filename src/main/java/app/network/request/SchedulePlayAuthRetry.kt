/*
 * A suspend function object that waits 15 seconds, then requests a new play auth for authId
 * without autoplay.
 */
package app.network.request

import kotlinx.coroutines.delay

/**
 * 等待 15 秒后重新请求播放凭证（不自动播放）
 */
class SchedulePlayAuthRetry(
    private val viewModel: CourseViewModel,
    private val authId: String,
) : suspend () -> Unit {
    override suspend fun invoke() {
        delay(15_000)
        viewModel.requestPlayAuth(authId, autoPlay = false)
    }
}
