package app.network.request3;

import android.content.Context;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.CoroutineScope;

public final class LoadCustomSetupAction implements Function0 {
    public final CoroutineScope scope;
    public final MemoryCardViewModel viewModel;
    public final Context context;
    public LoadCustomSetupAction(CoroutineScope scope, MemoryCardViewModel viewModel, Context context) {
        this.scope = scope;
        this.viewModel = viewModel;
        this.context = context;
    }
    @Override
    public final Object invoke() {
        kotlinx.coroutines.BuildersKt.launch$default(scope, null, null, new ClearCardCoroutine(viewModel, context, null), 3, null);
        return Unit.INSTANCE;
    }
}
