/*
 * Holds the study-session state for one card menu and saves it through
 * MemoryCardProgressRepository. loadCards fetches the cards and passes them to applyProgressData,
 * which builds the queue, the status and duration maps and the flags, then saves.
 * processCurrentCard takes the head of the queue, records its status and its remembered, dismissed
 * or viewed membership, and either requeues the card or refills the queue. It then saves, can
 * report a skip, and either ends the session or restarts the timer. accumulateStudyTime and
 * lastTickMs share the timing: elapsed time is always charged to whichever card is at the head of
 * the queue.
 */
package app.network.request3

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import cn.garsatro.cskg.data.local.MemoryCardProgressData
import cn.garsatro.cskg.data.local.MemoryCardProgressRepository
import cn.garsatro.cskg.features.memoryCard.ResourceCard
import cn.garsatro.cskg.network.NetResult
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * 卡片详情状态机 ViewModel。
 *
 * 持有卡片队列、已记住/已搞定集合以及学习时长等状态，
 * 并通过 MemoryCardProgressRepository 持久化。
 */
class MemoryCardDetailViewModel(application: Application) : AndroidViewModel(application) {

    val repository = MemoryCardProgressRepository.getInstance(application)

    private val _allCards = MutableStateFlow<List<ResourceCard>>(emptyList())
    val allCards: StateFlow<List<ResourceCard>> = _allCards

    private val _remainingCards = MutableStateFlow<List<String>>(emptyList())
    val remainingCards: StateFlow<List<String>> = _remainingCards

    private val _rememberedIds = MutableStateFlow<List<String>>(emptyList())
    val rememberedIds: StateFlow<List<String>> = _rememberedIds

    private val _dismissedIds = MutableStateFlow<List<String>>(emptyList())

    /** 本轮浏览过的卡片ID */
    private val _viewedIds = MutableStateFlow<List<String>>(emptyList())

    private val _isProcessing = MutableStateFlow(false)
    val isProcessing: MutableStateFlow<Boolean> = _isProcessing

    private val _isLoadingCards = MutableStateFlow(false)
    val isLoadingCards: MutableStateFlow<Boolean> = _isLoadingCards

    private val _loadError = MutableStateFlow<String?>(null)
    val loadError: MutableStateFlow<String?> = _loadError

    private val _isProcessingCard = MutableStateFlow(false)
    val isProcessingCard: MutableStateFlow<Boolean> = _isProcessingCard

    /** 本轮是否已完成：有卡片且剩余队列为空 */
    private val _isComplete = MutableStateFlow(false)
    val isComplete: MutableStateFlow<Boolean> = _isComplete

    /** 是否为首轮（menuIndex == 0） */
    private val _isFirstRound = MutableStateFlow(false)
    val isFirstRound: StateFlow<Boolean> = _isFirstRound

    /**
     * Set by loadCards before any coroutine starts; while menuId is empty, saveProgress writes
     * nothing.
     */
    var menuId: String = ""
    var menuName: String = ""
    var menuIndex: Int = 0

    /** 本轮累计学习时长（毫秒） */
    var durationMs: Int = 0

    /** 每张卡片的状态 */
    var cardStatusById: MutableMap<String, Int> = mutableMapOf()

    /** 每张卡片的学习时长（毫秒） */
    var cardDurationMsById: MutableMap<String, Int> = mutableMapOf()

    /** 上次计时的时刻 */
    private var lastTickMs: Long = System.currentTimeMillis()
    var isLoading: Boolean = false

    /**
     * 应用保存的进度数据到内存状态。
     * 过滤掉已不存在的卡片ID，并把未归类的新卡片追加到剩余队列。
     */
    fun applyProgressData(cards: List<ResourceCard>, data: MemoryCardProgressData?) {
        // Saved ids that no longer match a card are dropped. Example: cards A,B,C,D, saved
        // remembered [A], dismissed [B], remaining [C,X] gives remaining [C] plus the unclassified
        // D, so [C,D]. With no data the queue is A,B,C,D in order.
        val allIdSet = cards.map { it.cardId }.toSet()
        val savedRemembered = (data?.rememberedIds ?: emptyList()).filter { it in allIdSet }
        val savedDismissed  = (data?.dismissedIds  ?: emptyList()).filter { it in allIdSet }
        val savedRemaining  = (data?.remainingIds  ?: emptyList()).filter { it in allIdSet }
        val remaining = if (data == null) cards.map { it.cardId }
        else savedRemaining + excludeKnownIds(cards, savedRemembered, savedDismissed, savedRemaining)

        durationMs = data?.durationMs ?: 0
        cardStatusById = if (data?.cardStatusById != null) {
            data.cardStatusById.toMutableMap()
        } else {
            // Without saved maps, the card's own taskItemStatus is used, and only when it is
            // positive; null or zero leaves the card unmapped.
            cards.mapNotNull { card -> card.taskItemStatus?.takeIf { it > 0 }?.let { card.cardId to it } }
                .toMap().toMutableMap()
        }
        cardDurationMsById = if (data?.cardDurationMsById != null) {
            data.cardDurationMsById.toMutableMap()
        } else {
            cards.mapNotNull { card -> card.durationMs?.takeIf { it > 0 }?.let { card.cardId to it } }
                .toMap().toMutableMap()
        }

        _allCards.value = cards
        _remainingCards.value = remaining
        _rememberedIds.value = savedRemembered
        _dismissedIds.value = savedDismissed
        _viewedIds.value = (data?.viewedIds ?: emptyList()).filter { it in allIdSet }
        _isProcessing.value = false
        // An empty card list never counts as complete, so saving is not blocked for it.
        _isComplete.value = cards.isNotEmpty() && remaining.isEmpty()
        _isFirstRound.value = menuIndex == 0
        lastTickMs = System.currentTimeMillis()
        // Persists the reconciled state asynchronously, so stale saved ids are pruned in storage
        // too.
        viewModelScope.launch { saveProgress() }
    }

    /** 将从上次 tick 到现在的时间累加到当前卡片 */
    fun accumulateStudyTime() {
        // With an empty queue nothing is charged and lastTickMs is not reset.
        val cardId = _remainingCards.value.firstOrNull() ?: return
        val now = System.currentTimeMillis()
        // A clock that moved backwards clamps to 0. Example: lastTickMs 1000, now 1500 gives 500
        // ms added to the head card and to durationMs.
        val elapsed = (now - lastTickMs).let { if (it < 0) 0L else it }.toInt()
        if (elapsed > 0) {
            cardDurationMsById[cardId] = (cardDurationMsById[cardId] ?: 0) + elapsed
            durationMs += elapsed
        }
        lastTickMs = now
    }

    /** 持久化当前进度。本轮已完成时不保存。 */
    suspend fun saveProgress() {
        // Once the session is complete no further writes happen, so the finished state is never
        // saved over stored progress.
        if (menuId.isEmpty() || _isComplete.value) return
        repository.saveProgress(
            menuId = menuId,
            menuName = menuName,
            remainingIds = _remainingCards.value,
            rememberedIds = _rememberedIds.value,
            viewedIds = _viewedIds.value,
            dismissedIds = _dismissedIds.value,
            durationMs = durationMs,
            cardStatusById = cardStatusById,
            cardDurationMsById = cardDurationMsById
        )
    }

    /** 排除已在 known/dismissed/remaining 集合中的卡片ID */
    private fun excludeKnownIds(
        cards: List<ResourceCard>,
        known: List<String>,
        dismissed: List<String>,
        remaining: List<String>
    ): List<String> {
        // Example: cards A,B,C with known [A] and the other lists empty returns [B,C], keeping
        // card order.
        val knownSet = (known + dismissed + remaining).toSet()
        return cards.map { it.cardId }.filter { it !in knownSet }
    }

    /**
     * 加载卡片详情并重置进度状态；有卡片时上报任务状态。
     */
    fun loadCards(idx: Int, menuId: String, menuName: String) {
        // menuIndex must be set here, before the coroutine runs, because applyProgressData derives
        // _isFirstRound from it.
        this.menuId = menuId; this.menuName = menuName; menuIndex = idx
        isLoading = false
        viewModelScope.launch {
            _isLoadingCards.value = true
            _loadError.value = null
            when (val result = MemoryCardRepository.getCardByTaskId(menuId)) {
                is NetResult.Success -> {
                    val cards = result.data.resourceCardList ?: emptyList()
                    // Passing null ignores stored progress, so every load restarts the queue with
                    // all cards. That state is then saved over this menuId's stored progress.
                    applyProgressData(cards, null)
                    if (cards.isNotEmpty()) {
                        // The task status is reported only when there is at least one card.
                        MemoryCardRepository.updateReviewTaskStatus(menuId, 1)
                    }
                }
                is NetResult.Failure -> {
                    // Only the error text is kept; the card state from any earlier load is left
                    // unchanged.
                    _loadError.value = result.error.localizedDescription
                }
            }
            _isLoadingCards.value = false
        }
    }

    /**
     * 处理队首卡片：记录状态并更新已记住/已搞定集合，
     * 按需放回队尾或上报跳过，队列处理完毕时结束本轮。
     */
    fun processCurrentCard(status: Int, eliminate: Boolean, skipHook: Boolean) {
        // Returns while another card is still being handled or when the queue is empty.
        if (_isProcessingCard.value || _remainingCards.value.isEmpty()) return
        viewModelScope.launch {
            _isProcessingCard.value = true
            // Must run before the queue is replaced further down, because it charges time to the
            // current head, which is this card.
            accumulateStudyTime()

            val remaining = _remainingCards.value.toMutableList()
            val firstCardId = remaining.removeAt(0)
            // 记录当前卡片状态
            cardStatusById[firstCardId] = status
            // 标记为已浏览
            if (firstCardId !in _viewedIds.value) _viewedIds.value = _viewedIds.value + firstCardId
            // toSet().toList() drops a duplicate and keeps the first-seen order, so reprocessing a
            // card does not list it twice.
            if (status == 2) _rememberedIds.value = (_rememberedIds.value + firstCardId).toSet().toList()
            if (status == 3) _dismissedIds.value = (_dismissedIds.value + firstCardId).toSet().toList()
            // 需要再次出现的卡片放回队尾；队列取空时补入尚未归类的卡片
            if (eliminate) {
                remaining.add(firstCardId)
            } else {
                if (remaining.isEmpty()) {
                    remaining.addAll(excludeKnownIds(_allCards.value, _rememberedIds.value, _dismissedIds.value, remaining))
                }
            }

            _isProcessing.value = false
            _remainingCards.value = remaining
            saveProgress()

            // 上报跳过记录，优先使用 taskItemId
            if (skipHook) {
                // Falls back to the cardId when the card is not found or has no taskItemId.
                val card = _allCards.value.find { it.cardId == firstCardId }
                MemoryCardRepository.skipReviewCard(card?.taskItemId ?: firstCardId)
            }

            if (_remainingCards.value.isEmpty()) {
                // _isProcessingCard stays true here, so later processCurrentCard calls return
                // early.
                viewModelScope.launch { completeSession() }
            } else {
                // The timer restarts after the save and the report, so their time is not charged
                // to the next card.
                _isProcessingCard.value = false
                // 下一张卡片的学习时长从这里开始累计
                lastTickMs = System.currentTimeMillis()
            }
        }
    }
}
