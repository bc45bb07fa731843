/*
 * Handles a tap on an exam item. An item with needVip equal to 1, for a bank the user has no VIP
 * for, is blocked and routed to FusionManager's login or upgrade callbacks. Any other item starts
 * the exam in the view model's coroutine scope. Success and failure are passed on through
 * ExamSelectHandler and ErrorStateUpdater.
 */
package app.exam.realviewmodel

import android.app.Activity
import androidx.compose.runtime.MutableState
import androidx.lifecycle.viewModelScope
import app.network.request2.FusionManager
import cn.garsatro.cskg.features.real.RealExamItem
import kotlinx.coroutines.launch

internal class ExamItemClickHandler(
    private val activity: Activity?,
    private val viewModel: RealExamViewModel,
    private val onExamSelected: (String, String) -> Unit,
    private val errorMessageState: MutableState<String>,
    private val errorVisibleState: MutableState<Boolean>
) : (RealExamItem) -> Unit {
    override fun invoke(item: RealExamItem) {
        if (item.needVip == 1 && !FusionManager.getInstance().isVipFor(item.examBankId)) {
            // Locked exam: ask to log in first, then to become VIP
            if (activity != null) {
                val manager = FusionManager.getInstance()
                if (!manager.isLogin()) {
                    manager.onDismiss?.invoke()
                } else if (!manager.isVipBank()) {
                    manager.observer?.invoke()
                }
            }
            // Returns even when activity is null or no callback fires, so a locked item never
            // starts.
            return
        }
        viewModel.viewModelScope.launch {
            viewModel.startRealExam(
                examId = item.id,
                onExamSelected = ExamSelectHandler(onExamSelected),
                onError = ErrorStateUpdater(errorMessageState, errorVisibleState)
            )
        }
    }
}
