/*
 * Owns the generator screen's state in one MutableStateFlow, writable inside the module and
 * exposed read-only as uiState. Creation starts a config load, so state begins with isLoading set.
 * Count edits, by step or by typed value, apply only once a config exists, clamp against that
 * type's bounds and clear any error message. Starting an exam goes through ActionSwitch, which
 * validates the total and calls generateExam with the current snapshot.
 */
package app.bellabex.generate

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import cn.garsatro.cskg.data.DataStoreManager
import cn.garsatro.cskg.features.bellabex.BellaBexConfig
import cn.garsatro.cskg.features.bellabex.BellaBexQuestionTypeConfig
import cn.garsatro.cskg.features.real.RealExamData
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class BellaBexViewModel(context: Context) : ViewModel() {
    /**
     * The manager is given the application context rather than the caller's context.
     */
    internal val dataStore = DataStoreManager(context.applicationContext)

    internal val state = MutableStateFlow(BellaBexUiState(isLoading = true))

    val uiState: StateFlow<BellaBexUiState> = state.asStateFlow()

    init {
        viewModelScope.launch {
            loadConfig()
        }
    }

    suspend fun loadConfig() = RequestConfigCoroutine(this).run()

    suspend fun generateExam(state: BellaBexUiState, config: BellaBexConfig, onSuccess: (RealExamData) -> Unit) =
        GenerateBellaBexJob(this, state, config, onSuccess).run()

    // Checks the total against the configured range, then generates (ActionSwitch kind 0).
    fun startExam(onSuccess: (RealExamData) -> Unit) = ActionSwitch(this, onSuccess, 0)()

    // Moves the count of a question type by its step, kept inside the type's bounds.
    fun stepCount(type: Int, increase: Boolean) {
        val current = state.value
        val config = current.config
        val selection = current.selection
        if (config != null) {
            // Types 1, 2 and 3 map to single, multiple and subjective; any other type returns
            // without touching state.
            val typeConfig: BellaBexQuestionTypeConfig = when (type) {
                1 -> config.singleChoice
                2 -> config.multipleChoice
                3 -> config.subjective
                else -> return
            }
            val count = when (type) {
                1 -> selection.single
                2 -> selection.multiple
                else -> selection.subjective
            }
            // A step below 1 is raised to 1, so a zero or negative configured step still moves the
            // count in the requested direction.
            var step = typeConfig.step
            if (step < 1) {
                step = 1
            }
            var newCount: Int
            // Only the bound in the direction of movement is applied. For example, count 8, step 5
            // and max 10 give 13, capped to 10; decreasing 3 by 5 with min 0 gives -2, raised to
            // 0.
            if (increase) {
                newCount = count + step
                if (newCount > typeConfig.maxNum) {
                    newCount = typeConfig.maxNum
                }
            } else {
                newCount = count - step
                if (newCount < typeConfig.minNum) {
                    newCount = typeConfig.minNum
                }
            }
            // Clearing errorMessage removes a stale total-range error once a count changes.
            state.value = current.copy(
                selection = when (type) {
                    1 -> selection.copy(single = newCount)
                    2 -> selection.copy(multiple = newCount)
                    else -> selection.copy(subjective = newCount)
                },
                errorMessage = null,
            )
        }
    }

    fun selectMode(mode: Int) {
        if (mode in 1..2) {
            state.value = state.value.copy(selection = state.value.selection.copy(mode = mode))
        }
    }

    fun updateCount(type: Int, value: Int) {
        val current = state.value
        val config = current.config
        if (config != null) {
            val typeConfig: BellaBexQuestionTypeConfig = when (type) {
                1 -> config.singleChoice
                2 -> config.multipleChoice
                3 -> config.subjective
                else -> return
            }
            // Typed values are clamped at both ends; for example, 120 with bounds 0..50 becomes
            // 50.
            val count = value.coerceIn(typeConfig.minNum, typeConfig.maxNum)
            state.value = current.copy(
                selection = when (type) {
                    1 -> current.selection.copy(single = count)
                    2 -> current.selection.copy(multiple = count)
                    else -> current.selection.copy(subjective = count)
                },
                errorMessage = null,
            )
        }
    }
}
