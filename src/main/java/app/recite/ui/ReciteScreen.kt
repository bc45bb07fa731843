/*
 * Shows the recite tab. The screen composable gets a ReciteViewModel and a DataStoreManager and
 * starts reciteBankSuspend once for each view model. Inside a Scaffold with a titled top bar, it
 * passes the items, loading and error flows to ReciteScreenContent as Compose state, together with
 * the tap callback and the scope. reciteItemView draws one list entry as a tappable card.
 */
package app.recite.ui

import android.app.Activity
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import cn.garsatro.cskg.data.DataStoreManager
import cn.garsatro.cskg.features.recite.ReciteItem
import theme.AppTextStyles

/**
 * The recite tab (route recite): the mind maps of the selected bank (/resource/getXmindLogList);
 * a tap hands (fileUrl, name) to [onCardDetail], which opens recite_xmind.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun reciteScreen(onCardDetail: (String, String) -> Unit, userProfileState: State<*>?) {
    // viewModel() returns the instance scoped to the current ViewModelStoreOwner, so recomposition
    // reuses the same view model instead of making a new one.
    val viewModel: ReciteViewModel = viewModel()
    val context = LocalContext.current
    // Keyed on context, so the DataStoreManager is built again only when the context changes; it
    // is given the application context, not the screen's.
    val dataStore = remember(context) { DataStoreManager(context.applicationContext) }
    val scope = rememberCoroutineScope()
    // Keyed on viewModel, so reciteBankSuspend runs once per view model and is not restarted by
    // recomposition; it is cancelled when the screen leaves the composition.
    LaunchedEffect(viewModel) { reciteBankSuspend(dataStore, viewModel) }
    // The content gets the Scaffold's inner padding; the activity it gets is null whenever
    // LocalContext is not itself an Activity.
    Scaffold(topBar = { TopAppBar(title = { Text("背诵", style = AppTextStyles.title) }) }) { padding ->
        ReciteScreenContent(
            padding, viewModel.items.collectAsState(), onCardDetail, viewModel.loading.collectAsState(),
            viewModel.errorMessage.collectAsState(), context as? Activity, scope, dataStore, viewModel
        )
    }
}

/** One mind map of the list. */
@Composable
fun reciteItemView(item: ReciteItem, onClick: () -> Unit) {
    // The whole card is the tap target; it fills the width and shows only the item's name.
    Card(modifier = Modifier.fillMaxWidth().clickable(onClick = onClick)) {
        Column(modifier = Modifier.padding(16.dp)) {
            Text(item.name, style = AppTextStyles.title)
        }
    }
}
