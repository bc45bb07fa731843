/*
 * Shows one of four states for the recite list inside the given padding: a spinner while loading,
 * an error panel with a retry button, an empty-list notice, or the scrolling item list. The
 * branches are tested in order, so loading hides any error and an error hides any items. The retry
 * button runs a remembered ReciteStartAction built from the activity, scope, data store and view
 * model. Each row's click is wrapped in a remembered ReciteItemCallbackAction and handed to
 * reciteItemView.
 */
package app.recite.ui

import app.answer.RetryLoginLabel
import android.app.Activity
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import cn.garsatro.cskg.data.DataStoreManager
import cn.garsatro.cskg.features.recite.ReciteItem
import kotlinx.coroutines.CoroutineScope

@Composable
fun ReciteScreenContent(
    paddingValues: PaddingValues,
    items: State<List<ReciteItem>>,
    onItemClick: (String, String) -> Unit,
    loading: State<Boolean>,
    errorMessage: State<String?>,
    activity: Activity?,
    scope: CoroutineScope,
    dataStore: DataStoreManager,
    viewModel: ReciteViewModel
) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(paddingValues),
        contentAlignment = Alignment.TopStart
    ) {
        // Order matters: while loading is true only the spinner shows, even with an error set, and
        // the item list is checked only when there is no error.
        when {
            loading.value -> {
                CircularProgressIndicator(modifier = Modifier.align(Alignment.Center))
            }
            errorMessage.value != null -> {
                // Matches the literal "(401)" anywhere in the message, so "HTTP (401)" sets unauth
                // while a bare "401" does not.
                val unauth = errorMessage.value?.contains("(401)") == true
                Column(
                    modifier = Modifier.align(Alignment.Center),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Text(text = if (unauth) "未登录，请登录" else (errorMessage.value ?: "加载失败"), color = MaterialTheme.colorScheme.error)
                    Spacer(modifier = Modifier.height(16.dp))
                    // Keyed on every input, so the action is rebuilt only when unauth or a
                    // dependency changes, not on each recomposition.
                    val onRetry = remember(unauth, activity, scope, dataStore, viewModel) {
                        ReciteStartAction(unauth, activity, scope, dataStore, viewModel)
                    }
                    Button(onClick = onRetry) { RetryLoginLabel(unauth)(this) }
                }
            }
            items.value.isEmpty() -> {
                Text("暂无导图", modifier = Modifier.align(Alignment.Center), color = Color.Gray)
            }
            else -> {
                LazyColumn(
                    modifier = Modifier.fillMaxSize(),
                    contentPadding = PaddingValues(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 100.dp),
                    verticalArrangement = Arrangement.spacedBy(12.dp)
                ) {
                    // Uses the same per-item pattern as ReciteItemListContent but iterates the
                    // list directly instead of by index.
                    items(items.value) { item ->
                        val action = remember(onItemClick, item) { ReciteItemCallbackAction(onItemClick, item) }
                        reciteItemView(item, action)
                    }
                }
            }
        }
    }
}
