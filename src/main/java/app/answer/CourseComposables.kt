/*
 * Each call creates a new Compose state holder that starts as true.
 */
package app.answer

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal class CourseComposables : () -> MutableState<Boolean> {
    override fun invoke(): MutableState<Boolean> = mutableStateOf(true)
}
