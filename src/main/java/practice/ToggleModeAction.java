/*
 * Action that switches the view model's practice type between 1 and 2. It launches
 * TogglePracticeTypeTask with the new value in the view model's scope, shows a short toast naming
 * the active mode, and reloads practice data for the bank held in mode, or with a null id.
 */
package practice;

import android.content.Context;
import android.widget.Toast;

import androidx.compose.runtime.MutableState;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import kotlinx.coroutines.flow.MutableStateFlow;

import cn.garsatro.cskg.features.practice.Bank;

import kotlin.jvm.functions.Function0;

import kotlin.Unit;

public final class ToggleModeAction implements Function0<Unit> {
    public final PracticeViewModel viewModel;
    public final Context context;
    public final MutableState mode;

    public ToggleModeAction(PracticeViewModel practiceViewModel, Context context, MutableState mutableState) {
        viewModel = practiceViewModel;
        this.context = context;
        mode = mutableState;
    }

    @Override
    public final Unit invoke() {
        PracticeViewModel practiceViewModel = viewModel;
        MutableStateFlow<Integer> practiceType = practiceViewModel.getPracticeType();
        int newType;
        // Only 1 becomes 2; any other stored value, such as 2 or 0, becomes 1.
        if (((Number) practiceType.getValue()).intValue() == 1) {
            newType = 2;
        } else {
            newType = 1;
        }
        practiceType.setValue(Integer.valueOf(newType));
        // The task runs in viewModelScope, so it lasts beyond the caller and is cancelled together
        // with the view model.
        BuildersKt.launch(androidx.lifecycle.ViewModelKt.getViewModelScope(practiceViewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new TogglePracticeTypeTask(practiceViewModel, newType));
        // The message comes from practiceType read again after the write, not from newType. 1
        // means practice by question type, otherwise by knowledge point.
        String concat = "已切换为".concat(((Number) practiceType.getValue()).intValue() == 1 ? "按题型刷题" : "按知识点刷题");
        // 0 is Toast.LENGTH_SHORT.
        Toast.makeText(context, concat, 0).show();
        String str;
        // mode holds a Bank; a null bank and a bank with a null id both fetch with null.
        Bank bank = (Bank) mode.getValue();
        if (bank != null && (str = bank.getId()) != null) {
            practiceViewModel.fetchPracticeData(str);
        } else {
            practiceViewModel.fetchPracticeData(null);
        }
        return Unit.INSTANCE;
    }
}
