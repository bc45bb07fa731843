package app.jallatix

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class XMindViewModel(application: Application) : AndroidViewModel(application) {
    private val repository = XMindRepository(application.applicationContext)
    private val mutableState = MutableStateFlow<UiState>(UiState.Idle)
    val state: StateFlow<UiState> = mutableState.asStateFlow()
    var currentUrl: String? = null

    fun load(url: String) {
        // Skips only when this url already succeeded; repeating it after Loading or Error fetches
        // again.
        if (currentUrl == url && mutableState.value is UiState.Success) return
        currentUrl = url
        viewModelScope.launch {
            mutableState.value = UiState.Loading
            // Runs on the IO dispatcher; any thrown error becomes Error, with a fixed message when
            // it has none. Results for a url that is no longer current are dropped.
            runCatching { withContext(Dispatchers.IO) { repository.loadMap(url) } }
                .onSuccess { if (currentUrl == url) mutableState.value = UiState.Success(it) }
                .onFailure { if (currentUrl == url) mutableState.value = UiState.Error(it.message ?: "导图加载失败") }
        }
    }

    fun retry() = PendingFlushAction(this).invoke()

    fun saveCollapseState(map: MindMap) = SaveCollapsedStateAction(this, UiState.Success(map)).invoke()

    // The viewport is written on every change by saveViewport; nothing more is kept once it settles.
    fun markViewportSettled(map: MindMap) = Unit

    fun saveViewport(map: MindMap, viewport: XMindViewportState) =
        ViewerStateLambda(0, this, UiState.Success(map)).invoke(viewport)
}
