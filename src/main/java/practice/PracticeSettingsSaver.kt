package practice

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import cn.garsatro.cskg.data.DataStoreManager

/**
 * Saves mode and then count, and calls onSaved only after both suspend writes return; if either
 * write throws, onSaved is skipped.
 */
suspend fun PracticeSettingsSaver(
    dataStore: DataStoreManager,
    onSaved: () -> Unit,
    modeState: MutableState<String>,
    countState: MutableIntState
) {
    dataStore.savePracticeMode(modeState.value)
    dataStore.savePracticeCount(countState.intValue)
    onSaved()
}
