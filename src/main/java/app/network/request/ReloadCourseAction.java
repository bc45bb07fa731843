/*
 * Retries loading course chapters. It clears the stored error message, then starts
 * ChapterFetcher.fetchChapters in the view model's scope.
 */
package app.network.request;

import androidx.compose.runtime.MutableState;

public final class ReloadCourseAction implements kotlin.jvm.functions.Function0 {
    public final MutableState<String> $courseError;
    public final CourseViewModel $viewModel;

    public ReloadCourseAction(CourseViewModel courseViewModel, MutableState<String> mutableState) {
        this.$viewModel = courseViewModel;
        this.$courseError = mutableState;
    }

    @Override
    public final Object invoke() {
        // The error is cleared synchronously, before the coroutine is launched.
        this.$courseError.setValue(null);
        CourseViewModel courseViewModel = this.$viewModel;
        // viewModelScope ties the fetch to the view model, so it is cancelled when the view model
        // is cleared. invoke returns without waiting for the fetch.
        kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.ViewModelKt.getViewModelScope(courseViewModel), kotlin.coroutines.EmptyCoroutineContext.INSTANCE,
                kotlinx.coroutines.CoroutineStart.DEFAULT, (scope, continuation) -> ChapterFetcher.INSTANCE.fetchChapters(courseViewModel, continuation));
        return kotlin.Unit.INSTANCE;
    }
}
