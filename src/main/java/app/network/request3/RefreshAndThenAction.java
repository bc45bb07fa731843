package app.network.request3;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class RefreshAndThenAction implements Function0 {
    public final MemoryCardDetailViewModel viewModel;
    public final Function0 next;
    public RefreshAndThenAction(MemoryCardDetailViewModel viewModel, Function0 next) {
        this.viewModel = viewModel;
        this.next = next;
    }
    @Override
    public final Object invoke() {
        var vm = viewModel;
        kotlinx.coroutines.BuildersKt.launch$default(androidx.lifecycle.m0_2.a(vm), null, null, new ExitAndSaveProgressCoroutine(vm, null), 3, null);
        next.invoke();
        return Unit.INSTANCE;
    }
}
