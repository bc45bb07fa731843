package app.nav;

import androidx.compose.runtime.MutableState;

import app.deeplink.AppViewModel;
import kotlin.jvm.functions.Function0;
import androidx.navigation.NavHostController;
import kotlin.Unit;

import java.util.List;

/**
 * Clears the message and hides the visible state, drops any draft on the view model, then calls
 * the navigator. It has the same effect as ResetSessionAction.
 */
public final class ClearStateAction implements Function0 {
    public final AppViewModel viewModel;
    public final NavHostController navigator;
    public final MutableState messageState;
    public final MutableState visibleState;

    public ClearStateAction(AppViewModel appViewModel, NavHostController appNavController, MutableState mutableState, MutableState mutableState2) {
        this.viewModel = appViewModel;
        this.navigator = appNavController;
        this.messageState = mutableState;
        this.visibleState = mutableState2;
    }

    public final Object invoke() {
        List<BottomNavItem> list = TabRoutesList.tabs;
        this.messageState.setValue(null);
        this.visibleState.setValue(Boolean.FALSE);
        // Nulling the draft here means a later SubmitLoginAction on this view model takes its
        // route branch instead of launching SeekCompleteListener.
        this.viewModel.draft = null;
        this.navigator.c();
        return Unit.INSTANCE;
    }
}
