/*
 * Adds elapsed study time, then saves progress before leaving the session.
 */
package app.network.request3

suspend fun MemoryCardDetailViewModel.exitAndSaveProgress() {
    accumulateStudyTime()
    saveProgress()
}
