/*
 * Holds the memory card screen state in state flows and keeps it in step with the review API.
 * refresh opens the card first and, only when that succeeds, runs the menu step and then
 * loadConfig, which applies the user config before fetching the catalogue menu for the saved
 * catalogue ids. The save methods for daily goal, catalogue selection and curve write their value
 * into the flows before the request. They reload the home summary through loadHome only when the
 * request succeeds. Each failure branch here writes the localized message into error, which
 * openCard clears at its start, and local progress rows are observed from the repository for the
 * whole life of the view model.
 */
package app.network.request3

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import cn.garsatro.cskg.data.local.MemoryCardProgressEntity
import cn.garsatro.cskg.data.local.MemoryCardProgressRepository
import cn.garsatro.cskg.features.memoryCard.EbbUserConfig
import cn.garsatro.cskg.features.memoryCard.MemoryCurveConfigItem
import cn.garsatro.cskg.network.NetResult
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json

class MemoryCardViewModel(application: Application) : AndroidViewModel(application) {
    internal val repository: MemoryCardProgressRepository
    /**
     * Percentages in this summary are whole numbers from 0 to 100, filled by loadHome.
     */
    internal val stats: MutableStateFlow<MemoryStudySummary>
    internal val tasks: MutableStateFlow<List<MemoryTaskGroup>>
    internal val allProgress: StateFlow<List<MemoryCardProgressEntity>>
    internal val selected: MutableStateFlow<List<MemoryCatalogNode>>
    /**
     * One label per curve level in level order; an entry may be null when a level has no label.
     */
    internal val curveItems: MutableStateFlow<List<String?>>
    /**
     * Editable counterpart of curveItems, rebuilt only by applyConfig, so saveCurve does not touch
     * it.
     */
    internal val curveNodes: MutableStateFlow<List<MemoryCurveNode>>
    /**
     * Always a multiple of 5 between MIN_DAILY_GOAL and MAX_DAILY_GOAL once set through
     * saveDailyGoal or applyConfig.
     */
    internal val dailyGoal: MutableStateFlow<Int>
    internal val loading: MutableStateFlow<Boolean>
    internal val ready: MutableStateFlow<Boolean>
    internal val busy: MutableStateFlow<Boolean>
    internal val error: MutableStateFlow<String?>

    init {
        this.repository = MemoryCardProgressRepository.getInstance(application)
        this.stats = MutableStateFlow(
            MemoryStudySummary(0, 0, 0, 0)
        )
        this.tasks = MutableStateFlow(emptyList())
        this.selected = MutableStateFlow(emptyList())
        this.curveItems = MutableStateFlow(emptyList())
        this.curveNodes = MutableStateFlow(emptyList())
        this.dailyGoal = MutableStateFlow(DEFAULT_DAILY_GOAL)
        this.loading = MutableStateFlow(false)
        this.ready = MutableStateFlow(true)
        this.busy = MutableStateFlow(false)
        this.error = MutableStateFlow(null)
        this.repository.getAllProgressFlow()
            .map { it.isNotEmpty() }
            .stateIn(this.viewModelScope, SharingStarted.Eagerly, false)
        // Eager sharing starts collecting at once in viewModelScope, so readers see an empty list
        // until the repository first emits and later see every change without subscribing first.
        this.allProgress = this.repository.getAllProgressFlow().stateIn(
            this.viewModelScope,
            SharingStarted.Eagerly,
            emptyList()
        )
    }

    fun getStats(): StateFlow<MemoryStudySummary> {
        return this.stats
    }

    fun getTasks(): StateFlow<List<MemoryTaskGroup>> {
        return this.tasks
    }

    fun getAllProgress(): StateFlow<List<MemoryCardProgressEntity>> {
        return this.allProgress
    }

    fun getSelected(): StateFlow<List<MemoryCatalogNode>> {
        return this.selected
    }

    fun getCurveItems(): StateFlow<List<String?>> {
        return this.curveItems
    }

    fun getDailyGoal(): StateFlow<Int> {
        return this.dailyGoal
    }

    fun getLoading(): StateFlow<Boolean> {
        return this.loading
    }

    fun getReady(): StateFlow<Boolean> {
        return this.ready
    }

    fun getBusy(): StateFlow<Boolean> {
        return this.busy
    }

    fun getError(): StateFlow<String?> {
        return this.error
    }

    fun refresh() {
        this.viewModelScope.launch {
            // Home info (unless the user is not set up yet) and config load one after another, and
            // only when openCard succeeded.
            if (openCard()) {
                MemoryCardFetchMenuLambda(this@MemoryCardViewModel)()
                loadConfig()
            }
        }
    }

    /**
     * Returns true on success so refresh can stop the rest of its chain when the card cannot be
     * opened.
     */
    suspend fun openCard(): Boolean {
        // Cleared first so a message left by an earlier call does not survive a successful open.
        this.error.value = null
        return when (val result = ReviewApi.openEbbCard()) {
            is NetResult.Success -> {
                this.loading.value = false
                true
            }
            is NetResult.Failure -> {
                this.error.value = result.error.localizedDescription
                this.loading.value = false
                false
            }
        }
    }

    /**
     * Turns the home info into the summary and the task groups, and leaves both flows unchanged
     * when the request fails.
     */
    suspend fun loadHome() {
        when (val result = ReviewApi.getEbbCardHomeInfo()) {
            is NetResult.Failure -> this.error.value = result.error.localizedDescription
            is NetResult.Success -> {
                val local_info = result.data
                // Missing counts are taken as 0, which makes the matching percentage 0 instead of
                // dividing by zero.
                val local_newTotal = local_info.todayNeedLearnCount ?: 0
                val local_reviewTotal = local_info.todayNeedReviewCount ?: 0
                // Example: 3 learned out of 8 gives 3 / 8 * 100 = 37.5, truncated to 37; a learned
                // count above the total is capped at 100.
                val summary = MemoryStudySummary(
                    local_newTotal,
                    (
                            if (local_newTotal <= 0) 0 else (
                                    (local_info.learnedCount ?: 0).toDouble() / local_newTotal * 100
                                    ).toInt().coerceIn(0, 100)
                            ),
                    local_reviewTotal,
                    (
                            if (local_reviewTotal <= 0) 0 else (
                                    (local_info.todayReviewedCount ?: 0).toDouble() / local_reviewTotal * 100
                                    ).toInt().coerceIn(0, 100)
                            ),
                )
                val local_rawTasks = local_info.taskList ?: emptyList()
                // Tasks at stage 0 are still to be learned, later stages are reviews.
                val local_newTasks = (
                        local_info.learnTaskList?.takeIf { list_0 -> list_0.isNotEmpty() }
                            ?: local_rawTasks.filter { task -> (task.stage ?: 0) == 0 }
                        )
                val local_reviewTasks = (
                        local_info.reviewTaskList?.takeIf { list_1 -> list_1.isNotEmpty() }
                            ?: local_rawTasks.filter { task -> (task.stage ?: 0) > 0 }
                        )
                // The learn group, when present, comes first, followed by one group per review
                // stage in ascending order. A null review stage falls into stage 1. Example:
                // review stages 2, 1, 2 give review-stage-1 and review-stage-2, and only stage 1,
                // the lowest, gets true as the last argument; the learn group always gets true.
                val local_groups = listOfNotNull(
                    if (local_newTasks.isNotEmpty()) MemoryTaskGroup(
                        "learn-today",
                        "\u4eca\u65e5\u5b66\u4e60",
                        local_newTasks.sumOf { task -> task.totalCardCount() },
                        ArrayList(local_newTasks.map { task -> task.toStudyTaskItem("learn") }),
                        true,
                    ) else null
                ) + local_reviewTasks
                    .groupBy { task -> task.stage ?: 1 }
                    .toSortedMap()
                    .map { (stage, stageTasks) ->
                        MemoryTaskGroup(
                            "review-stage-$stage",
                            "\u7b2c $stage \u9636\u6bb5",
                            stageTasks.sumOf { task -> task.totalCardCount() },
                            ArrayList(stageTasks.map { task -> task.toStudyTaskItem("review") }),
                            stage == local_reviewTasks.map { task -> task.stage ?: 1 }.minOrNull(),
                        )
                    }
                // Both flows are set together, only after the whole mapping succeeds.
                this.stats.value = summary
                this.tasks.value = local_groups
            }
        }
    }

    suspend fun loadConfig() {
        when (val config = ReviewApi.getEbbUserConfig()) {
            is NetResult.Failure -> this.error.value = config.error.localizedDescription
            is NetResult.Success -> {
                // Applied before the menu request, so the goal and curve update even if the menu
                // fetch fails.
                this.applyConfig(config.data)
                val configData = config.data
                // Catalog ids may be stored as strings or as numbers.
                val catalogIds = configData.reciteCatalog?.takeIf { str -> str.isNotBlank() }?.let { text ->
                    runCatching {
                        Json.decodeFromString(ListSerializer(String.serializer()), text)
                            .map { it }
                            .toSet()
                    }
                        .recoverCatching {
                            // Runs only if the string form fails. Example: "[12,34]" fails as
                            // strings and yields {"12", "34"}; text that fits neither form gives
                            // an empty set.
                            Json.decodeFromString(ListSerializer(Long.serializer()), text)
                                .map { it.toString() }
                                .toSet()
                        }
                        .getOrDefault(emptySet())
                } ?: emptySet()
                // The menu is requested even with an empty id set, and on success replaces
                // whatever selection was shown.
                when (val menu = ReviewApi.getEbbResourceCardMenu(catalogIds)) {
                    is NetResult.Failure -> this.error.value = menu.error.localizedDescription
                    is NetResult.Success -> this.selected.value = menu.data
                }
            }
        }
    }

    /**
     * Example: 37 becomes (37 + 4) / 5 * 5 = 40, 3 is first raised to 5 and stays 5, and 250
     * rounds to 250 and is then capped at 200.
     */
    suspend fun saveDailyGoal(goal: Int): Boolean {
        // Rounded up to a multiple of 5 and capped at the maximum.
        val limit = goal.coerceAtLeast(
            MemoryCardViewModel.Companion.MIN_DAILY_GOAL
        ).let { n -> (n + 4) / 5 * 5 }.coerceAtMost(MemoryCardViewModel.Companion.MAX_DAILY_GOAL)
        // Set before the request, so a failed update still leaves the rounded value in the flow.
        this.dailyGoal.value = limit
        return when (val result = ReviewApi.updateDailyReviewLimit(limit)) {
            is NetResult.Failure -> {
                this.error.value = result.error.localizedDescription
                false
            }
            is NetResult.Success -> {
                this.loadHome()
                true
            }
        }
    }

    suspend fun submitSelected(selectedNodes: List<MemoryCatalogNode>): Boolean {
        // The selection is shown immediately and kept even if the update fails. Folder nodes are
        // sent as no ids; the catalogue keeps the unselected leaves, which loadConfig hands back to
        // buildMenuItems as the ids to leave unselected.
        this.selected.value = selectedNodes
        // Keeps only unselected nodes that no node in the list names as parent. Example: folder F
        // with child B, B unselected and C selected sends [B].
        val local_selectedIds = selectedNodes
            .filter { node -> !node.isSelected && selectedNodes.none { it.parentId == node.id } }
            .map { node -> node.id }
        when (val result = ReviewApi.updateUserReciteCatalog(local_selectedIds)) {
            is NetResult.Failure -> {
                this.error.value = result.error.localizedDescription
                return false
            }
            is NetResult.Success -> {
                this.loadHome()
                return true
            }
        }
    }

    suspend fun saveCurve(curveNodes: List<MemoryCurveNode>): Boolean {
        // Levels are numbered from 1 by list position, so reordering the nodes renumbers them.
        val configs = curveNodes.mapIndexed { index, node ->
            MemoryCurveConfigItem(index + 1, node.durationValue, node.durationType)
        }
        // Labels are shown before the request and are not rolled back if it fails.
        this.curveItems.value = configs.map { item -> item.label() }
        when (val result = ReviewApi.updateCurveConfig(configs)) {
            is NetResult.Failure -> {
                this.error.value = result.error.localizedDescription
                return false
            }
            is NetResult.Success -> {
                this.loadHome()
                return true
            }
        }
    }

    fun applyConfig(config: EbbUserConfig) {
        // A missing limit falls back to the default, then goes through the same raise, round-up
        // and cap as saveDailyGoal.
        this.dailyGoal.value = (config.dailyReviewLimit ?: MemoryCardViewModel.Companion.DEFAULT_DAILY_GOAL).coerceAtLeast(
            MemoryCardViewModel.Companion.MIN_DAILY_GOAL
        ).let { n_0 -> (n_0 + 4) / 5 * 5 }.coerceAtMost(MemoryCardViewModel.Companion.MAX_DAILY_GOAL)
        // Blank, missing or unparseable curve text all produce an empty list, which clears both
        // curve flows.
        val configItems = config.curveConfig?.takeIf { str_0 -> str_0.isNotBlank() }
            ?.let { str ->
                runCatching {
                    Json.decodeFromString(ListSerializer(MemoryCurveConfigItem.serializer()), str)
                }.getOrDefault(emptyList())
            }
            ?: emptyList()
        // Each curve node below takes the id "curve-" plus its level and an empty label where
        // label() returns null.
        this.curveItems.value = configItems.map { item -> item.label() }
        // The editable form of the curve (CurveEditForm, CurveListUpdater, RemoveItemAction).
        this.curveNodes.value = configItems.map { item ->
            MemoryCurveNode("curve-${item.level}", item.level, item.time, item.hour, item.label() ?: "", "${item.level}")
        }
    }

    companion object {
        /**
         * The default equals the minimum and both are multiples of 5, so rounding leaves them
         * unchanged.
         */
        private const val DEFAULT_DAILY_GOAL = 5
        private const val MIN_DAILY_GOAL = 5
        private const val MAX_DAILY_GOAL = 200
    }
}
