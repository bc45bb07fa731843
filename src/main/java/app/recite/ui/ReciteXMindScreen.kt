/*
 * Shows one mind map on a full screen. The top bar holds the title and a text back button that
 * calls onBack. The JallaTix view loads startUrl at zoomPercent 0 in the remaining space.
 */
package app.recite.ui

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.jallatix.JallaTix
import theme.AppTextStyles

/** A mind map of the recite list (route recite_xmind/{url}/{title}) in the JallaTix viewer. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ReciteXMindScreen(startUrl: String, title: String, onBack: () -> Unit) {
    // The content lambda applies the Scaffold's padding to the viewer, so the map starts below the
    // top bar instead of under it.
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(title, style = AppTextStyles.title) },
                navigationIcon = { TextButton(onClick = onBack) { Text("返回") } }
            )
        }
    ) { padding ->
        JallaTix(url = startUrl, zoomPercent = 0, modifier = Modifier.fillMaxSize().padding(padding))
    }
}
