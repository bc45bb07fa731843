/*
 * Immutable screen snapshot: config stays null until loaded, selection defaults to zero counts
 * with mode 2, and the rest are loading, generating and error fields.
 */
package app.bellabex.generate

import cn.garsatro.cskg.features.bellabex.BellaBexConfig

data class BellaBexUiState(
    val config: BellaBexConfig? = null,
    val selection: ExamCounts =
        ExamCounts(
            single = 0,
            multiple = 0,
            subjective = 0,
            mode = 2,
        ),
    val isLoading: Boolean = false,
    val isGenerating: Boolean = false,
    val errorMessage: String? = null,
)
