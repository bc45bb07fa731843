/*
 * Loads the course catalog into the view model. It raises the loading flag, clears the old error
 * and calls the chapter API. On failure it stores the error's description. On success it builds
 * titled chapters with indexed lessons, drops chapters left without lessons, and publishes the
 * list. The loading flag is lowered after either branch.
 */
package app.network.request

import cn.garsatro.cskg.network.NetResult

object ChapterFetcher {
    suspend fun fetchChapters(viewModel: CourseViewModel) {
        viewModel.loadingState.value = true
        viewModel.errorState.value = null
        when (val result = CourseApi.getCourseChapterList()) {
            is NetResult.Failure -> viewModel.errorState.value = result.error.localizedDescription
            is NetResult.Success -> {
                // Chapters and lessons sort by sortNum with missing values as 0, and ties keep
                // their order. The title falls back from chapterName to name to a placeholder,
                // skipping blanks.
                val chapters = result.data
                    .sortedWith(Comparator { left, right -> (left.sortNum ?: 0).compareTo(right.sortNum ?: 0) })
                    .map { chapter ->
                        val chapterTitle = chapter.chapterName?.takeIf(String::isNotBlank) ?: chapter.name?.takeIf(String::isNotBlank) ?: "未命名章节"
                        // Each lesson's index is its position after sorting within its own
                        // chapter, not across the whole catalog.
                        CourseChapter(
                            title = chapterTitle,
                            lessons = chapter.courseContentList
                                .orEmpty()
                                .sortedWith(ContentOrderComparator<Any>())
                                .mapIndexed { index, content -> content.toListItem(index, chapterTitle) }
                        )
                    }
                    .filter { it.lessons.isNotEmpty() }
                // The repository and the catalog state get the same list; a failed fetch touches
                // neither, so the earlier catalog stays visible.
                CourseRepository.chapters = chapters
                viewModel.catalogState.value = chapters
            }
        }
        viewModel.loadingState.value = false
    }
}
