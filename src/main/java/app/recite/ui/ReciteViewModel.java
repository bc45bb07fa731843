package app.recite.ui;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.lifecycle.ViewModel;

import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import kotlin.collections.EmptyList;

// 每个可变 StateFlow 都配有一个只读投影
@StabilityInferred(parameters = 0)
public final class ReciteViewModel extends ViewModel {

    public final MutableStateFlow mutableItems = StateFlowKt.MutableStateFlow(EmptyList.INSTANCE);

    /**
     * Each read-only projection always shows the same value as its mutable source, so the UI
     * collects these and does not write through them.
     */
    public final StateFlow items = FlowKt.asStateFlow(this.mutableItems);

    public final MutableStateFlow mutableLoading = StateFlowKt.MutableStateFlow(Boolean.FALSE);

    public final StateFlow loading = FlowKt.asStateFlow(this.mutableLoading);

    /**
     * Selection starts as null, so collectors must cope with nothing being selected.
     */
    public final MutableStateFlow mutableSelected = StateFlowKt.MutableStateFlow(null);

    public final StateFlow selected = FlowKt.asStateFlow(this.mutableSelected);
}
