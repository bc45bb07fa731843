/*
 * Small composables for a favourites screen: a centred title, a back-arrow icon, fixed-size
 * spacers and a padded, centred progress indicator. The functions with a LazyItemScope receiver
 * can only be called inside lazy-list item content, and CollectComposables stores them as lambdas
 * that a list can pass directly as item content. The RowScope spacer can only be called inside a
 * Row.
 */
package app.collect

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import theme.AppTextStyles

@Composable
internal fun FavoritesTitle() {
    // The text fills the full width and centres within it, so it stays centred whatever width the
    // surrounding row gives it.
    Text(
        text = "我的收藏",
        modifier = Modifier.fillMaxWidth(),
        textAlign = TextAlign.Center,
        style = AppTextStyles.title,
    )
}

@Composable
internal fun FavoritesBackIcon() {
    // The content description becomes the accessibility label for the icon.
    Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "返回")
}

@Composable
internal fun RowScope.FavoritesTopBarSpacer() {
    // This is an empty box that only takes up 48 dp of horizontal space in the row.
    Box(Modifier.width(48.dp))
}

@Composable
internal fun LazyItemScope.FavoritesSpacer8() {
    Spacer(Modifier.height(8.dp))
}

@Composable
internal fun LazyItemScope.FavoritesProgressItem() {
    // The 16 dp padding on every side surrounds the indicator, and the box centres it across the
    // item's full width.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp),
        contentAlignment = Alignment.Center,
    ) {
        CircularProgressIndicator()
    }
}

@Composable
internal fun LazyItemScope.FavoritesSpacer16() {
    Spacer(Modifier.height(16.dp))
}

/** The favourites list's fixed rows. */
internal object CollectComposables {
    /**
     * Each val keeps one lambda instance that is reused wherever it is passed. This one emits the
     * 8 dp spacer.
     */
    val spacerItem4: @Composable LazyItemScope.() -> Unit = { FavoritesSpacer8() }
    val progressItem: @Composable LazyItemScope.() -> Unit = { FavoritesProgressItem() }
    val spacerItem16: @Composable LazyItemScope.() -> Unit = { FavoritesSpacer16() }
}
