package app.network.request;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelKt;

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
        // Every ON_RESUME starts all three fetches again, and both coroutines get the view model's
        // scope.
        if (event == Lifecycle.Event.ON_RESUME) {
            CourseViewModel courseViewModel = this.viewModel;
            kotlinx.coroutines.BuildersKt.launch$default(ViewModelKt.getViewModelScope(courseViewModel), null, null, new FetchInitConfigCoroutine(courseViewModel, null), 3, null);
            kotlinx.coroutines.BuildersKt.launch$default(ViewModelKt.getViewModelScope(courseViewModel), null, null, new ChapterFetcher(courseViewModel, null), 3, null);
            courseViewModel.fetchCoursePayInfo();
        }
    }
}
