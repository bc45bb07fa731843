package app.nav

import cn.garsatro.cskg.network.AuthInterceptor
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableSharedFlow

/** App-wide navigation requests that come from outside the composition. */
object AppNav {
    /** Routes to open, navigated one by one in arrival order by the shell. */
    val pendingRouteFlow = Channel<String>(Channel.BUFFERED)

    /** Emits when the server rejects the session; the shell then opens the login route. */
    val sessionExpiredFlow = MutableSharedFlow<Unit>(extraBufferCapacity = 1)

    init {
        // A 401 from any request means the stored token is no longer valid.
        AuthInterceptor.setOnUnauthorizedListener { sessionExpiredFlow.tryEmit(Unit) }
    }
}

/** The bottom bar's tab entries are BottomNavItem. */
typealias BottomTab = BottomNavItem

/** Checks for a new app version; handed to AppViewModel by the shell. */
class UpdateChecker
