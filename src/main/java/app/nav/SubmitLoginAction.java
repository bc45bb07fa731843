package app.nav;

import androidx.compose.runtime.MutableState;

import app.deeplink.AppViewModel;
import kotlin.jvm.functions.Function0;
import androidx.navigation.NavHostController;
import androidx.navigation.NavController;
import kotlin.Unit;
import kotlinx.coroutines.CoroutineScope;

import java.util.List;

public final class SubmitLoginAction implements Function0 {
    public final NavHostController navigator;
    public final AppViewModel viewModel;
    public final CoroutineScope scope;
    public final MutableState inputState;
    public final MutableState vipState;

    public SubmitLoginAction(MutableState mutableState, MutableState mutableState2, NavHostController appNavController, AppViewModel appViewModel, CoroutineScope coroutineScope) {
        this.navigator = appNavController;
        this.viewModel = appViewModel;
        this.scope = coroutineScope;
        this.inputState = mutableState;
        this.vipState = mutableState2;
    }

    /**
     * Both states are read before they are reset, because the captured values decide what follows
     * the navigator call.
     */
    public final Object invoke() {
        List<BottomNavItem> list = TabRoutesList.tabs;
        MutableState mutableState = this.inputState;
        String str = (String) mutableState.getValue();
        MutableState mutableState2 = this.vipState;
        boolean booleanValue = ((Boolean) mutableState2.getValue()).booleanValue();
        // The reset happens on every invocation, whichever branch runs afterwards.
        mutableState.setValue(null);
        mutableState2.setValue(Boolean.FALSE);
        NavController appNavController = this.navigator;
        appNavController.c();
        AppViewModel appViewModel = this.viewModel;
        // A pending draft takes priority: the input route and vip flag read above are discarded
        // and SeekCompleteListener is launched in scope instead.
        if (appViewModel.draft != null) {
            kotlinx.coroutines.BuildersKt.launch$default(this.scope, null, null, new SeekCompleteListener(appViewModel, null), 3, null);
        } else {
            // These two are not exclusive. A non-null route goes first, and "vip" follows when the
            // flag was true.
            if (str != null) {
                appNavController.a(str, new CourseApi(appNavController, 0));
            }
            if (booleanValue) {
                appNavController.navigate("vip");
            }
        }
        return Unit.INSTANCE;
    }
}
