package app.network.request3;

import android.content.Context;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import x6.f0_2;

public final class LoadCustomSetupAction implements Function0 {
    public final f0_2 scope;
    public final MemoryCardViewModel viewModel;
    public final Context context;
    public LoadCustomSetupAction(f0_2 scope, MemoryCardViewModel viewModel, Context context) {
        this.scope = scope;
        this.viewModel = viewModel;
        this.context = context;
    }
    @Override
    public final Object invoke() {
        a1.d_2.k(scope, null, null, new ClearCardCoroutine(viewModel, context, null), 3);
        return Unit.INSTANCE;
    }
}
