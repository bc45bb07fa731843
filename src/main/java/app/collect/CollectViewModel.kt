/*
 * Holds the favourites screen state as three StateFlows: cards, loading and message. Each is
 * exposed read-only over a MutableStateFlow. cards starts at null, which the screen treats as an
 * empty list.
 */
package app.collect

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import cn.garsatro.cskg.data.DataStoreManager
import cn.garsatro.cskg.features.practice.CardMenu
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class CollectViewModel(context: Context) : ViewModel() {

    // ViewModel 内部字段，本地数据存储
    val dataStore = DataStoreManager(context)
    // 私有可变状态，真正用来保存“收藏的模块数据”的地方
    val cardsState = MutableStateFlow<List<CardMenu>?>(null) // null=初始态
    // 对外只读的状态流。给 UI 层订阅使用，不能随意改
    val cards: StateFlow<List<CardMenu>?> = cardsState.asStateFlow()//= ... 把只读状态流赋值给对外字段


    // 暂存待处理的收藏数据
    private val _pendingCollectedCloudNotebooks = MutableStateFlow<List<CollectedCloudNotebook>?>(null)

    val loadingState = MutableStateFlow(false)        // 是否正在加载
    val loading: StateFlow<Boolean> = loadingState.asStateFlow()

    val messageState = MutableStateFlow<String?>(null)// 错误/提示信息
    val message: StateFlow<String?> = messageState.asStateFlow()

    /** Loads the favourites' menu tree again (after an error). */
    fun reload() {
        // Launched in viewModelScope, so the fetch is cancelled when the view model is cleared;
        // calling reload() repeatedly starts overlapping fetches.
        viewModelScope.launch { fetchCollectMenu() }
    }
}
