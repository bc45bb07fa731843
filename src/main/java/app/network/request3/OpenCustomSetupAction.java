package app.network.request3;

import android.content.Context;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import x6.f0_2;

public final class OpenCustomSetupAction implements Function0 {
    public final f0_2 scope;
    public final MemoryCardViewModel viewModel;
    public final Context context;
    public final MutableState showDialog;
    public final MutableState showSheet;
    public OpenCustomSetupAction(f0_2 scope, MemoryCardViewModel viewModel, Context context, MutableState showDialog, MutableState showSheet) {
        this.scope = scope;
        this.viewModel = viewModel;
        this.context = context;
        this.showDialog = showDialog;
        this.showSheet = showSheet;
    }
    @Override
    public final Object invoke() {
        a1.d_2.k(scope, null, null, new MemoryCardInitContinuation(viewModel, context, showDialog, showSheet, null), 3);
        return Unit.INSTANCE;
    }
}
