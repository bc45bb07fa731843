/*
 * Lifecycle observer that acts only on ON_RESUME. On each resume it launches the initial-config
 * fetch and the chapter fetch as two independent coroutines in the view model's scope, then calls
 * fetchCoursePayInfo.
 */
package app.network.request;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelKt;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

/**
 * 重新进入页面时重新加载初始配置、章节和付费信息。
 */
public final class ResumeLifecycleObserver implements LifecycleEventObserver {
    public final CourseViewModel viewModel;

    public ResumeLifecycleObserver(CourseViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_RESUME) {
            CourseViewModel courseViewModel = this.viewModel;
            // Both fetches are launched, not awaited, so the order in which they finish is not
            // fixed. fetchCoursePayInfo may be called before either one has finished. Both run in
            // the view model's scope rather than the observer's.
            BuildersKt.launch(ViewModelKt.getViewModelScope(courseViewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                    (scope, continuation) -> FetchInitConfigCoroutineKt.FetchInitConfigCoroutine(courseViewModel, continuation));
            BuildersKt.launch(ViewModelKt.getViewModelScope(courseViewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                    (scope, continuation) -> ChapterFetcher.INSTANCE.fetchChapters(courseViewModel, continuation));
            courseViewModel.fetchCoursePayInfo();
        }
    }
}
