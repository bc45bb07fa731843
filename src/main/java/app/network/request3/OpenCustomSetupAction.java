/*
 * Action that launches a MemoryCardInitContinuation on scope with the view model, context and the
 * dialog and sheet states, then returns without waiting.
 */
package app.network.request3;

import android.content.Context;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.CoroutineScope;

public final class OpenCustomSetupAction implements Function0 {
    public final CoroutineScope scope;
    public final MemoryCardViewModel viewModel;
    public final Context context;
    public final MutableState showDialog;
    public final MutableState showSheet;
    public OpenCustomSetupAction(CoroutineScope scope, MemoryCardViewModel viewModel, Context context, MutableState showDialog, MutableState showSheet) {
        this.scope = scope;
        this.viewModel = viewModel;
        this.context = context;
        this.showDialog = showDialog;
        this.showSheet = showSheet;
    }
    @Override
    public final Object invoke() {
        // The mask 3 passed to launch$default marks the context and start arguments as defaulted,
        // so the null values are replaced by the defaults. The block itself is built with a null
        // completion.
        kotlinx.coroutines.BuildersKt.launch$default(scope, null, null, new MemoryCardInitContinuation(viewModel, context, showDialog, showSheet, null), 3, null);
        return Unit.INSTANCE;
    }
}
