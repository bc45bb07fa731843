package agreement;

import android.content.Context;

import androidx.compose.runtime.MutableState;
import androidx.lifecycle.m0_2;

import java.util.List;

import answer.AutoExamViewModel;
import app.answer.DeleteSelectedItems;
import app.answer.UserAnswerViewModel;

import async.Launcher;

import collections.IterableUtils;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

import app.network.request.SurfaceOrToastLambda;

/**
 * One lambda class serving two actions chosen by mode: 0 opens the user agreement page, and any
 * other value deletes answers. The first and second fields are cast per mode, so their types must
 * match it.
 */
public final class ViewActionHandler implements Function0<Unit> {
    public final int mode;
    public final Object first;
    public final Object second;

    public ViewActionHandler(int i, Object obj, Object obj2) {
        this.mode = i;
        first = obj;
        second = obj2;
    }

    @Override
    public final Unit invoke() {
        switch (mode) {
            case 0:
                return openUserAgreement();
            default:
                return deleteSelected();
        }
    }

    private final Unit openUserAgreement() {
        AgreementConfig data = (AgreementConfig) first;
        MutableState showWebView = (MutableState) second;
        showWebView.setValue(new AgreementWebViewConfig(
                "https://static.example/appstore/server.html",
                data.userAgreementTitle
        ));
        return Unit.INSTANCE;
    }

    private final Unit deleteSelected() {
        UserAnswerViewModel user = (UserAnswerViewModel) first;
        Context context = (Context) second;
        AutoExamViewModel viewModel = new AutoExamViewModel(context);
        SurfaceOrToastLambda checkAndShowToast = new SurfaceOrToastLambda(context, 1);

        // Mode 1 deletes only the selected ids. Any other mode deletes every entry in cachedData.
        List idsToDelete = (((Number) user.mode.getValue()).intValue() == 1)
                ? IterableUtils.toList((Iterable) user.selectedIds.getValue())
                : IterableUtils.toList((Iterable) user.cachedData.getValue());

        // An empty list launches nothing, so no delete runs and the toast callback is never
        // reached.
        if (!idsToDelete.isEmpty()) {
            Launcher.launch(
                    m0_2.a(user),
                    null,
                    null,
                    new DeleteSelectedItems(
                            user,
                            idsToDelete,
                            viewModel,
                            checkAndShowToast,
                            null
                    ),
                    3
            );
        }
        return Unit.INSTANCE;
    }
}
