/*
 * Performs one of three actions depending on variant. Variants 0 and 1 both flip a Boolean
 * MutableState. Any other variant launches a ContentLoadCoroutine in a ContentViewModel's scope,
 * but only while that view model's canLoad value is true.
 */
package app.network.request;

import androidx.compose.runtime.MutableState;
import androidx.lifecycle.ViewModelKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import viewmodels.ContentLoadCoroutine;
import viewmodels.ContentViewModel;

public final class ToggleStateAction implements Function0 {
    public final int variant;
    public final Object target;

    public ToggleStateAction(Object target, int variant) {
        this.variant = variant;
        this.target = target;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.variant) {
            case 0: {
                MutableState state = (MutableState) this.target;
                // The state must hold a non-null Boolean. XOR with true flips it, so true becomes
                // false and false becomes true.
                state.setValue(Boolean.valueOf(true ^ ((Boolean) state.getValue()).booleanValue()));
                return Unit.INSTANCE;
            }
            case 1: {
                MutableState state = (MutableState) this.target;
                state.setValue(Boolean.valueOf(true ^ ((Boolean) state.getValue()).booleanValue()));
                return Unit.INSTANCE;
            }
            default: {
                ContentViewModel viewModel = (ContentViewModel) this.target;
                // canLoad must hold a non-null Boolean. When it is false, nothing is launched.
                // Repeated calls while it stays true each launch another coroutine.
                if ((Boolean) viewModel.canLoad.getValue()) {
                    kotlinx.coroutines.BuildersKt.launch$default(ViewModelKt.getViewModelScope(viewModel), null, null, new ContentLoadCoroutine(viewModel, null), 3, null);
                }
                return Unit.INSTANCE;
            }
        }
    }
}
