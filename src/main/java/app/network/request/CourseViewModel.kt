/*
 * Holds the course screen's state as StateFlows: catalogue, selected lesson, loading and error,
 * payment info, playback source and lesson resources. fetchLesson merges fetched lesson content
 * into CourseRepository.chapters and republishes the catalogue, which drives purchasedState. For
 * playback, selectLesson chooses between Aliyun VOD credentials and a plain URL. requestPlayAuth
 * and schedulePlayAuthRefresh share one playAuthJob, so each new request or timer replaces the
 * pending one, and each successful request arms the next refresh. fetchCoursePayInfo publishes a
 * PayState, pollPayStatus is a suspend loop run by the caller, and playback positions are kept in
 * SharedPreferences per lesson.
 */
package app.network.request

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import payment.PayPollResult
import cn.garsatro.cskg.data.DataStoreManager
import cn.garsatro.cskg.features.vip.PayStatusModel
import cn.garsatro.cskg.network.InterceptorManager
import cn.garsatro.cskg.network.NetResult
import cn.garsatro.cskg.network.NetworkError
import cn.garsatro.cskg.network.NetworkManager
import cn.garsatro.cskg.network.stableKey
import cn.garsatro.cskg.network.toJsonObject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.MediaType.Companion.toMediaType

class CourseViewModel(application: Application) : AndroidViewModel(application) {
    val dataStore = DataStoreManager(application)
    private val playbackPrefs = application.getSharedPreferences("course_video_playback_positions", Context.MODE_PRIVATE)
    /**
     * Seeded from CourseRepository.chapters when the view model is built; afterwards only
     * fetchLesson replaces it.
     */
    private val _catalog = MutableStateFlow(CourseRepository.chapters)
    val catalog: StateFlow<List<CourseChapter>> = _catalog.asStateFlow()
    private val _selectedLesson = MutableStateFlow<CourseLesson?>(null)
    val selectedLesson: StateFlow<CourseLesson?> = _selectedLesson.asStateFlow()
    private val _loading = MutableStateFlow(false)
    val loading: StateFlow<Boolean> = _loading.asStateFlow()
    private val _error = MutableStateFlow<String?>(null)
    val error: StateFlow<String?> = _error.asStateFlow()
    private val _playAuth = MutableStateFlow<PlaybackSource>(PlaybackSource.IdleSource)
    val playAuth: StateFlow<PlaybackSource> = _playAuth.asStateFlow()
    private val _payInfo = MutableStateFlow<PayState>(PayState.Idle)
    val payInfo: StateFlow<PayState> = _payInfo.asStateFlow()
    private val _playing = MutableStateFlow(false)
    val playing: StateFlow<Boolean> = _playing.asStateFlow()
    /**
     * The single pending play-auth request or refresh timer; every writer cancels it before
     * assigning a new one.
     */
    private var playAuthJob: Job? = null
    private val _resources = MutableStateFlow<Map<ContentType, String>>(emptyMap())
    val resourceState: StateFlow<Map<ContentType, String>> = _resources.asStateFlow()
    /**
     * Created on first use by loadResources and reused after that.
     */
    var resourceStore: CourseResourceStore? = null

    // The screens read the same flows under these names.
    val catalogState get() = _catalog
    val chaptersState: StateFlow<List<CourseChapter>> get() = catalog
    val lessonState: StateFlow<CourseLesson?> get() = selectedLesson
    val loadingState get() = _loading
    val errorState get() = _error
    val payState: StateFlow<PayState> get() = payInfo
    val playingState get() = _playing
    // The course counts as bought once the catalogue is loaded and the server locks none of its lessons.
    val purchasedState: StateFlow<Boolean> = _catalog
        .map { chapters -> chapters.isNotEmpty() && chapters.all { ch -> ch.lessons.none { it.isIdle() } } }
        .stateIn(viewModelScope, SharingStarted.Eagerly, false)
    var player: AliPlayerController? = null
        set(value) { field = value }

    init {
        // Mirrors dataStore.showLectureFlow into _playing for as long as viewModelScope lives.
        viewModelScope.launch { dataStore.showLectureFlow.collect { _playing.value = it } }
    }

    override fun onCleared() {
        playAuthJob?.cancel()
        // Stops and releases the underlying player before dropping the reference.
        player?.player?.let { p -> p.stop(); p.release() }
        player = null
    }

    fun fetchCoursePayInfo() {
        viewModelScope.launch {
            _payInfo.value = PayState.Loading
            when (val r = CourseApi.getCoursePayInfo()) {
                is NetResult.Success -> _payInfo.value = when (val i = r.data) {
                    // A successful response with no data means Unavailable; a price of 0 or below
                    // is reported as an error even though the call succeeded.
                    null -> PayState.Unavailable
                    else -> if (i.price <= 0) PayState.Error("课程价格异常，请稍后重试") else PayState.Available(i)
                }
                is NetResult.Failure -> _payInfo.value = PayState.Error(r.error.localizedDescription)
            }
        }
    }

    suspend fun pollPayStatus(orderId: Long): PayPollResult {
        // Up to 30 attempts with 1500 ms between them, so about 45 s of waiting plus request time
        // before Timeout.
        repeat(30) {
            // Any exception thrown while building or sending becomes null, so that attempt just
            // waits and retries.
            val r = runCatching {
                val shared = NetworkManager.shared
                val params = mapOf("id" to orderId)
                var url: String? = shared.buildFullUrl("/order/getPayStatus".trim())
                if ("POST".uppercase() == "GET") url = url?.let { shared.buildUrlWithQuery(it, params) }
                if (url == null) {
                    // Reports the invalid URL to InterceptorManager instead of sending a request.
                    InterceptorManager.didReceive(NetResult.Failure(NetworkError.InvalidURL))
                } else {
                    val builder = Request.Builder().url(url)
                    // Sends the order id as a JSON body, or "{}" if the map cannot be converted.
                    val body = params.toJsonObject()?.toString() ?: "{}"
                    builder.method("POST", body.toRequestBody("application/json; charset=utf-8".toMediaType()))
                    for ((key, value) in shared.allHeaders) builder.header(key, value)
                    InterceptorManager.willSend(builder)
                    val request = builder.build()
                    // Cache key combines method, URL and the params' stableKey.
                    val cacheKey = "POST_${url}_${params.stableKey()}"
                    withContext(Dispatchers.IO) { shared.execute<PayStatusModel>(request, false, cacheKey, -1L, false) }
                }
            }.getOrNull()
            if (r is NetResult.Success) {
                // The upper-cased status is matched against both text names and numeric codes; any
                // other value keeps the loop polling.
                val s = (r.data as PayStatusModel).getUpperStatus()
                if (s == "SUCCESSED" || s == "99") return PayPollResult.Success
                if (s == "CANCELED" || s == "22") return PayPollResult.Closed
                // Failed and canceled orders both end as Closed.
                if (s == "FAILED" || s == "21") return PayPollResult.Closed
            }
            delay(1500)
        }
        return PayPollResult.Timeout
    }

    fun fetchLesson(lessonId: String) {
        viewModelScope.launch {
            // Clears the previous error so a stale message does not outlive a new load.
            _loading.value = true; _error.value = null
            // Shows the locally known lesson at once, before the network result arrives.
            CourseRepository.findLessonById(lessonId)?.let { _selectedLesson.value = it }
            when (val r = CourseApi.getCourseContent(lessonId)) {
                is NetResult.Success -> {
                    val content = r.data
                    val allLessons = CourseRepository.allLessons()
                    // Position across all chapters; an unknown id gives -1, which is coerced to 0.
                    val lessonIndex = allLessons.indexOfFirst { it.lessonId == lessonId }.coerceAtLeast(0)
                    val chapterTitle = CourseRepository.findChapterTitleByLessonId(lessonId) ?: "课程章节"
                    val updated = content.toListItem(lessonIndex, chapterTitle)
                    // Replaces the lesson with the same id in every chapter and keeps the rest;
                    // publishing the result below recomputes purchasedState.
                    CourseRepository.chapters = CourseRepository.chapters.map { ch -> CourseChapter(ch.title, ch.lessons.map { if (it.lessonId == updated.lessonId) updated else it }) }
                    _selectedLesson.value = updated
                    _catalog.value = CourseRepository.chapters
                }
                is NetResult.Failure -> _error.value = r.error.localizedDescription
            }
            // Reset after both success and failure.
            _loading.value = false
        }
    }

    fun selectLesson(lesson: CourseLesson, forceRefresh: Boolean) {
        val lessonId = lesson.lessonId
        playAuthJob?.cancel()
        // Aliyun VOD is used when the source name contains ALIYUN in any case, when encryption is
        // needed, or when the encrypt type is DRM.
        val isAliyunVod = lesson.videoSource?.contains("ALIYUN", ignoreCase = true) == true
                || lesson.needEncrypt || lesson.videoEncryptType.equals("DRM", ignoreCase = true)
        if (isAliyunVod) {
            val cur = _playAuth.value
            // Reuse the current credentials while they stay valid for more than a minute
            if (forceRefresh || cur !is PlaybackSource.AliyunVodSource || cur.auth.contentId.toString() != lessonId || cur.auth.expireAt - System.currentTimeMillis() <= 60_000) {
                // forceRefresh is true only when no Aliyun source for this lesson is active, so an
                // existing source for the same lesson is kept as a fallback if the request fails.
                requestPlayAuth(lessonId, cur !is PlaybackSource.AliyunVodSource || cur.auth.contentId.toString() != lessonId)
            } else schedulePlayAuthRefresh(lessonId, cur.auth.expireAt)
        } else {
            // A null or blank URL leaves the lesson without a playable source.
            val url = lesson.videoUrl?.trim().orEmpty()
            _playAuth.value = if (url.isNotEmpty()) PlaybackSource.ManualSource(url) else PlaybackSource.UnavailableSource("本节暂未配置视频")
        }
    }

    fun requestPlayAuth(lessonId: String, forceRefresh: Boolean) {
        // Cancels any refresh timer or earlier request so only the latest lesson's credentials are
        // applied.
        playAuthJob?.cancel()
        playAuthJob = viewModelScope.launch {
            // Captured before the LoadingSource swap so the old source can be restored as a
            // fallback.
            val cur = _playAuth.value
            if (forceRefresh) _playAuth.value = PlaybackSource.LoadingSource
            when (val r = CourseApi.getAliyunVideoPlayAuth(lessonId)) {
                is NetResult.Success -> {
                    var auth = r.data
                    // With no expiry from the server, it is derived from authInfoTimeout in
                    // seconds, clamped to 100..3600 for STS or 100..3000 otherwise; for example, a
                    // timeout of 5000 without STS becomes now + 3 000 000 ms, and 0 becomes 100 s.
                    if (auth.expireAt <= 0) {
                        val now = System.currentTimeMillis()
                        val exp = auth.authInfoTimeout.coerceIn(100L, if (auth.usesStsAuth()) 3600L else 3000L) * 1000L + now
                        auth = auth.copy(expireAt = exp)
                    }
                    // STS credentials need a key id, secret and token, and the other mode needs
                    // playAuth; a blank videoId fails either way.
                    if (auth.videoId.isBlank() || if (auth.usesStsAuth()) auth.accessKeyId.isNullOrBlank() || auth.accessKeySecret.isNullOrBlank() || auth.securityToken.isNullOrBlank() else auth.playAuth.isNullOrBlank()) {
                        if (!forceRefresh && cur is PlaybackSource.AliyunVodSource) {
                            // Keep playing with the previous credentials and retry later
                            _playAuth.value = cur
                            playAuthJob?.cancel()
                            // Retries after 90 s with forceRefresh true, so the retry shows
                            // LoadingSource and no longer falls back to the old source.
                            playAuthJob = viewModelScope.launch { delay(90_000); requestPlayAuth(lessonId, true) }
                            return@launch
                        }
                        _playAuth.value = PlaybackSource.UnavailableSource(if (auth.usesStsAuth()) "DRM播放缺少STS凭证，请稍后重试" else "视频播放凭证无效，请稍后重试")
                        return@launch
                    }
                    _playAuth.value = PlaybackSource.AliyunVodSource(auth)
                    // Each success arms the next refresh for the new expiry.
                    schedulePlayAuthRefresh(lessonId, auth.expireAt)
                }
                is NetResult.Failure -> {
                    // A network failure during a background refresh gets the same keep-and-retry
                    // fallback as incomplete credentials.
                    if (!forceRefresh && cur is PlaybackSource.AliyunVodSource) {
                        _playAuth.value = cur
                        playAuthJob?.cancel()
                        playAuthJob = viewModelScope.launch { delay(90_000); requestPlayAuth(lessonId, true) }
                    }
                    else _playAuth.value = PlaybackSource.UnavailableSource(r.error.localizedDescription)
                }
            }
        }
    }

    fun schedulePlayAuthRefresh(authId: String, expireAt: Long) {
        playAuthJob?.cancel()
        // Refresh one minute before expiry, but never sooner than one second from now
        var wait = expireAt - System.currentTimeMillis() - 60_000L
        if (wait < 1000) wait = 1000L
        // The refresh passes forceRefresh false, so the current source stays visible and is kept
        // if the request fails.
        playAuthJob = viewModelScope.launch { delay(wait); requestPlayAuth(authId, false) }
    }

    fun loadLesson(lessonId: String?) {
        // A null id does nothing.
        if (lessonId != null) fetchLesson(lessonId)
    }

    fun loadResources(lesson: CourseLesson) {
        // Builds the store with the application context on first call and caches it in
        // resourceStore.
        val store = resourceStore ?: CourseResourceStore(getApplication()).also { resourceStore = it }
        _resources.value = store.resourcesOf(lesson)
    }

    /** The resource viewer: the lesson's content, fetched when it is not the selected one. */
    fun openLessonForWeb(lessonId: String?, type: ContentType) {
        // Fetches only when another lesson is selected; the already selected lesson is kept
        // without a request.
        if (lessonId != null && _selectedLesson.value?.lessonId != lessonId) fetchLesson(lessonId)
    }

    /** Saved playback position of a lesson in ms, 0 when none. */
    fun playbackPosition(lessonId: String): Long = playbackPrefs.getLong("lesson_$lessonId", 0L)

    /**
     * Writes under the same "lesson_<id>" key that playbackPosition reads; apply() commits
     * asynchronously.
     */
    fun playbackPrefs(lessonId: String, positionMs: Long) {
        playbackPrefs.edit().putLong("lesson_$lessonId", positionMs).apply()
    }
}
