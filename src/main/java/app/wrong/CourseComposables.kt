package app.wrong

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

/** The top bar's back button; isBackClicked lets a double tap pop only once. */
@Composable
fun CourseComposables(onBack: () -> Unit, isBackClicked: MutableState<Boolean>) {
    IconButton(onClick = {
        if (!isBackClicked.value) {
            isBackClicked.value = true
            onBack()
        }
    }) {
        Icon(imageVector = Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "返回")
    }
}
