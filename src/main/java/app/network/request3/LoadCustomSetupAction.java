/*
 * Action that starts clearCardCoroutine for the captured view model and context in a new coroutine
 * on scope, then returns at once.
 */
package app.network.request3;

import android.content.Context;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.CoroutineScope;

public final class LoadCustomSetupAction implements Function0<Unit> {
    public final CoroutineScope scope;
    public final MemoryCardViewModel viewModel;
    public final Context context;
    public LoadCustomSetupAction(CoroutineScope scope, MemoryCardViewModel viewModel, Context context) {
        this.scope = scope;
        this.viewModel = viewModel;
        this.context = context;
    }
    @Override
    public final Unit invoke() {
        // EmptyCoroutineContext adds nothing to the scope's own context, and DEFAULT start
        // schedules the coroutine right away. invoke does not wait for it to finish, and the
        // coroutine is cancelled along with scope.
        kotlinx.coroutines.BuildersKt.launch(scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT,
                (scope1, continuation) -> ClearCardCoroutineKt.clearCardCoroutine(viewModel, context, continuation));
        return Unit.INSTANCE;
    }
}
