/*
 * States for map loading: idle, loading, failed with a message, loaded.
 */
package app.jallatix

sealed class UiState {
    data object Idle : UiState()
    data object Loading : UiState()
    data class Error(val message: String) : UiState()
    data class Success(val map: MindMap) : UiState()
}
