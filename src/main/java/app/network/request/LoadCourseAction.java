/*
 * Starts a URL load for the course screen. It resets the screen's error and loading states,
 * launches a MemoryCardViewModel coroutine in the view model's scope, and then asks the view model
 * to load the captured URL. The error and loading states belong to the screen and are only written
 * here, not read.
 */
package app.network.request;

import androidx.compose.runtime.MutableState;
import androidx.lifecycle.ViewModelKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class LoadCourseAction implements Function0 {
    public final MutableState<Boolean> $isLoading$delegate;
    public final MutableState<String> $loadError$delegate;
    public final String $url;
    public final CourseViewModel $viewModel;

    public LoadCourseAction(CourseViewModel courseViewModel, String str, MutableState<String> mutableState, MutableState<Boolean> mutableState2) {
        this.$viewModel = courseViewModel;
        this.$url = str;
        this.$loadError$delegate = mutableState;
        this.$isLoading$delegate = mutableState2;
    }

    @Override // kotlin.jvm.functions.Function0
    public Object invoke() {
        perform();
        return Unit.INSTANCE;
    }

    public final void perform() {
        final MutableState<String> mutableState = this.$loadError$delegate;
        final MutableState<Boolean> mutableState2 = this.$isLoading$delegate;
        // The error is cleared and the loading flag is raised before the new load begins, so values
        // from the previous attempt do not carry over into it.
        mutableState.setValue(null);
        mutableState2.setValue(Boolean.TRUE);
        final CourseViewModel courseViewModel = this.$viewModel;
        // The coroutine is launched before loadUrl is called, but nothing here waits for it, so
        // the two may complete in either order. Because it runs in the view model's scope, it is
        // cancelled when that view model is cleared.
        kotlinx.coroutines.BuildersKt.launch$default(ViewModelKt.getViewModelScope(courseViewModel), null, null, new MemoryCardViewModel(courseViewModel, null), 3, null);
        courseViewModel.loadUrl(this.$url);
    }
}
