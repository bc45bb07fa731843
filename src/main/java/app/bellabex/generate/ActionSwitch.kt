/*
 * When invoked, runs the action picked by the fixed index. For kind 0 it reads one snapshot of the
 * view model's state and does nothing while config is null or a generation is already running.
 * Otherwise it checks the summed question count against the config's min and max totals: a total
 * in range launches generateExam in the view model's scope, and a total outside it writes an error
 * message into state.
 */
package app.bellabex.generate

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.network.request.CourseViewModel
import cn.garsatro.cskg.features.real.RealExamData
import kotlinx.coroutines.launch

/**
 * Index 0 generates an exam on an BellaBexViewModel, with arg as the success callback. Other
 * indexes fetch a lesson on a CourseViewModel.
 */
class ActionSwitch(
    private val target: ViewModel,
    private val arg: Any?,
    private val switchIndex: Int,
) : () -> Unit {
override fun invoke() {
        when (switchIndex) {
            0 -> {
                val viewModel = target as BellaBexViewModel
                val onSuccess = arg as (RealExamData) -> Unit
                val current = viewModel.state.value
                val config = current.config
                if (config != null) {
                    val maxTotal = config.totalMaxNum
                    val minTotal = config.totalMinNum
                    if (!current.isGenerating) {
                        val selection = current.selection
                        // Sums all three type counts. For example, 10 single + 5 multiple + 2
                        // subjective = 17, which falls to the error branch when the range is
                        // 20..50.
                        val total = selection.single + selection.multiple + selection.subjective
                        // Only generate when the total question count is within the configured range.
                        if (total in minTotal..maxTotal) {
                            viewModel.viewModelScope.launch {
                                viewModel.generateExam(current, config, onSuccess)
                            }
                        } else {
                            viewModel.state.value =
                                current.copy(errorMessage = "总题数需在 $minTotal-$maxTotal 道之间")
                        }
                    }
                }
            }
            else -> (target as CourseViewModel).fetchLesson(arg as String)
        }
    }
}
