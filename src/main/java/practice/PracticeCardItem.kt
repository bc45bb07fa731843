/*
 * Draws a white card with a banner carousel above a row of icon shortcuts. Banner taps go to
 * onBankClick through BannerCarousel. Each icon's tap is delegated to PracticeClickHandler,
 * imported as BankClickHandler, which receives the activity, that icon's label pair and all four
 * action callbacks. In each pair in iconLabels, the first value is the text and the second is the
 * drawable resource id. The row spaces however many pairs there are evenly.
 */
package practice

import android.app.Activity
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import cn.garsatro.cskg.features.practice.ConfigModel

import theme.AppTextStyles
import practice.PracticeClickHandler as BankClickHandler

@Composable
fun LazyItemScope.PracticeCardItem(
    onBankClick: (String) -> Unit,
    configState: State<ConfigModel?>,
    iconLabels: List<Pair<String, Int>>,
    activity: Activity,
    onFirstAction: () -> Unit,
    onSecondAction: () -> Unit,
    onThirdAction: () -> Unit,
    onFourthAction: () -> Unit
) {
    // The 16.dp padding is applied outside the card, so the card is inset from the edges of the
    // list item.
    Card(
        modifier = Modifier
            .padding(16.dp)
            .fillMaxWidth(),
        colors = CardDefaults.cardColors(containerColor = Color.White),
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // A null config or a null bannerList gives the carousel an empty list rather than
            // null.
            BannerCarousel(configState.value?.bannerList ?: emptyList(), onBankClick)
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 8.dp, vertical = 16.dp),
                horizontalArrangement = Arrangement.SpaceAround,
                verticalAlignment = Alignment.Top
            ) {
                // 图标和文字排列
                iconLabels.forEach { iconLabel ->
                    val interactionSource = remember { MutableInteractionSource() }
                    // Keyed on the label and every callback, so the handler is rebuilt only when
                    // one of them changes; otherwise the same click lambda is reused across
                    // recompositions.
                    val onClick = remember(
                        activity,
                        iconLabel,
                        onFirstAction,
                        onSecondAction,
                        onThirdAction,
                        onFourthAction
                    ) {
                        BankClickHandler(
                            activity,
                            iconLabel,
                            onFirstAction,
                            onSecondAction,
                            onThirdAction,
                            onFourthAction
                        )
                    }
                    Column(
                        modifier = Modifier
                            .clickable(
                                interactionSource = interactionSource,
                                indication = null,
                                onClick = onClick
                            ),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // The label text also serves as the content description, so screen readers
                        // announce the same words shown below the icon.
                        Image(
                            painter = painterResource(iconLabel.second),
                            contentDescription = iconLabel.first,
                            modifier = Modifier.size(40.dp)
                        )
                        Text(
                            text = iconLabel.first,
                            modifier = Modifier.padding(top = 4.dp),
                            style = AppTextStyles.iconLabel
                        )
                    }
                }
            }
        }
    }
}
