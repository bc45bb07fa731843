package agreement

import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Card body of the agreement dialog (AgreementCard.java is the decompiled form, which Java cannot
 * compile: it calls Compose functions by their mangled names). Its width is fixed at dialogWidth, and
 * its corner radius and background come from the config. Its content receives all four callbacks.
 */
@Composable
fun AgreementCard(
    dialogWidth: Dp,
    data: AgreementConfig,
    onAgree: () -> Unit,
    onDisagree: () -> Unit,
    onUserAgreement: () -> Unit,
    onPrivacyPolicy: () -> Unit
) {
    Card(
        modifier = Modifier.width(dialogWidth),
        shape = RoundedCornerShape(data.cornerRadius.dp),
        colors = CardDefaults.cardColors(containerColor = data.backgroundColor),
        elevation = CardDefaults.cardElevation(defaultElevation = 10.dp)
    ) {
        AgreementCardContent(data, onUserAgreement, onPrivacyPolicy, onDisagree, onAgree)
    }
}
