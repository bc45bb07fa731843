/*
 * Shows an agreement dialog that back press and outside taps cannot close, plus a full-screen page
 * dialog while the shared webViewConfig state holds a page. AgreementDialog owns that nullable
 * state and passes it to both link actions and to the close action, so opening and closing the
 * page both go through it. ClickableText wraps the Foundation clickable text.
 */
package agreement

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

@Composable
fun AgreementDialog(
    data: AgreementConfig,
    onAgree: () -> Unit,
    onDisagree: () -> Unit
) {
    // Dialog width is 80% of the screen width in dp; for example, a 400dp-wide screen gives a
    // 320dp card.
    val screenWidth = LocalConfiguration.current.screenWidthDp.dp
    val dialogWidth = screenWidth * 0.8f

    // Agreement page currently shown in the web view dialog, or null when none is open.
    val webViewConfig = remember { mutableStateOf<AgreementWebViewConfig?>(null) }

    // Keyed on data, so a new config builds new click actions, and both share webViewConfig, which
    // drives the page dialog below.
    val onUserAgreement = remember(data) {
        ViewActionHandler(0, data, webViewConfig)
    }
    val onPrivacyPolicy = remember(data) {
        PolicyClickAction(data, webViewConfig)
    }
    // Dialog still requires a dismiss callback even though both ways of dismissing it are disabled
    // below.
    val onDismiss = remember { NoOpAction() }

    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(
            dismissOnBackPress = false,
            dismissOnClickOutside = false
        )
    ) {
        AgreementCard(
            dialogWidth = dialogWidth,
            data = data,
            onAgree = onAgree,
            onDisagree = onDisagree,
            onUserAgreement = onUserAgreement,
            onPrivacyPolicy = onPrivacyPolicy
        )
    }

    // The page dialog exists only while the state is non-null, so clearing the state removes it
    // from composition.
    webViewConfig.value?.let { config ->
        val onCloseWebView = remember { ClearStateAction(0, webViewConfig) }
        AgreementWebViewDialog(config = config, onClose = onCloseWebView)
    }
}

@Composable
fun AgreementWebViewDialog(
    config: AgreementWebViewConfig,
    onClose: () -> Unit
) {
    // Unlike the agreement dialog, back press closes this one through onClose, and
    // usePlatformDefaultWidth is off so the Surface can fill the whole screen.
    Dialog(
        onDismissRequest = onClose,
        properties = DialogProperties(
            dismissOnBackPress = true,
            dismissOnClickOutside = false,
            usePlatformDefaultWidth = false
        )
    ) {
        Surface(
            modifier = Modifier.fillMaxSize(),
            color = Color.White
        ) {
            AgreementWebViewContent(onClose = onClose, config = config)
        }
    }
}

@Composable
fun ClickableText(
    text: AnnotatedString,
    fontSize: TextUnit,
    color: Color,
    onUserAgreementClick: () -> Unit,
    onPrivacyPolicyClick: () -> Unit
) {
    val textStyle = TextStyle(
        color = color,
        fontSize = fontSize,
        lineHeight = 20.sp
    )

    val onClick = remember(text, onUserAgreementClick, onPrivacyPolicyClick) {
        AnnotatedLinkClickHandler(text, onUserAgreementClick, onPrivacyPolicyClick)
    }

    // Fully qualified so this calls the Foundation composable instead of recursing into this
    // same-named function.
    androidx.compose.foundation.text.ClickableText(
        text = text,
        style = textStyle,
        onClick = onClick
    )
}
