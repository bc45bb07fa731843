package app.nav;

import androidx.compose.runtime.MutableState;

import app.deeplink.AppViewModel;
import kotlin.jvm.functions.Function0;
import androidx.navigation.NavHostController;
import kotlin.Unit;

import java.util.List;

/**
 * Resets the message to null and the visible flag to false, drops the draft, then calls the
 * navigator. This matches ClearStateAction step for step.
 */
public final class ResetSessionAction implements Function0 {
    public final AppViewModel viewModel;
    public final NavHostController navigator;
    public final MutableState messageState;
    public final MutableState visibleState;

    public ResetSessionAction(AppViewModel appViewModel, NavHostController appNavController, MutableState mutableState, MutableState mutableState2) {
        this.viewModel = appViewModel;
        this.navigator = appNavController;
        this.messageState = mutableState;
        this.visibleState = mutableState2;
    }

    public final Object invoke() {
        List<BottomNavItem> list = TabRoutesList.tabs;
        this.messageState.setValue(null);
        this.visibleState.setValue(Boolean.FALSE);
        this.viewModel.draft = null;
        this.navigator.c();
        return Unit.INSTANCE;
    }
}
