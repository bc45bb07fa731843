/*
 * Runs one of two unrelated click actions chosen by mode, with first and second holding that
 * action's two inputs. Mode 0 reads them as an AgreementConfig and a state, and opens the user
 * agreement in the web view. Any other mode reads them as a UserAnswerViewModel and a Context, and
 * starts deleting the currently selected answer items.
 */
package agreement;

import android.content.Context;

import androidx.compose.runtime.MutableState;
import androidx.lifecycle.ViewModelKt;

import java.util.List;

import answer.AutoExamViewModel;
import app.answer.DeleteSelectedItems;
import app.answer.UserAnswerViewModel;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import kotlin.collections.CollectionsKt;
import kotlin.coroutines.EmptyCoroutineContext;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

import app.network.request.SurfaceOrToastLambda;

public final class ViewActionHandler implements Function0<Unit> {
    public final int mode;
    /**
     * These fields are untyped so one class can serve both modes; each branch casts them, so
     * objects of the wrong type for the mode throw ClassCastException.
     */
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
        // Stores the fixed user-agreement address with the config's title, which is what the web
        // view dialog reads.
        showWebView.setValue(new AgreementWebViewConfig(
                "https://static.example/appstore/server.html",
                data.getUserAgreementTitle()
        ));
        return Unit.INSTANCE;
    }

    private final Unit deleteSelected() {
        UserAnswerViewModel user = (UserAnswerViewModel) first;
        Context context = (Context) second;
        // Each call creates a new AutoExamViewModel and toast helper and hands them to the delete
        // coroutine.
        AutoExamViewModel viewModel = new AutoExamViewModel(context);
        SurfaceOrToastLambda checkAndShowToast = new SurfaceOrToastLambda(context, 1);

        // Mode 1 (first tab) deletes the ids selected in filter, any other mode those selected in sort.
        List idsToDelete = (((Number) user.getMode().getValue()).intValue() == 1)
                ? CollectionsKt.toList((Iterable) user.getFilter().getValue())
                : CollectionsKt.toList((Iterable) user.getSort().getValue());

        // toList copies the selection, so changes to the set while the delete runs do not affect
        // this list; an empty selection starts no coroutine at all.
        if (!idsToDelete.isEmpty()) {
            // The job runs in the view model's scope, so it is cancelled when that view model is
            // cleared.
            BuildersKt.launch(
                    ViewModelKt.getViewModelScope(user),
                    EmptyCoroutineContext.INSTANCE,
                    CoroutineStart.DEFAULT,
                    new DeleteSelectedItems(
                            user,
                            idsToDelete,
                            viewModel,
                            checkAndShowToast,
                            null
                    )
            );
        }
        return Unit.INSTANCE;
    }
}
