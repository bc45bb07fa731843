/*
 * Suspends until the practice mode flow and then the count flow each emit, and copies the first
 * value of each into the given states.
 */
package practice

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import cn.garsatro.cskg.data.DataStoreManager
import kotlinx.coroutines.flow.first

suspend fun PracticeSettingsLoader(
    dataStore: DataStoreManager,
    modeState: MutableState<String>,
    countState: MutableIntState
) {
    modeState.value = dataStore.practiceModeFlow.first()
    countState.intValue = dataStore.practiceCountFlow.first()
}
