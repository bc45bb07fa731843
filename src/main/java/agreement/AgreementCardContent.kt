/*
 * Renders the consent card: a heading, a scrollable block of agreement text, and a row with
 * disagree and agree buttons. AgreementConfig supplies the app name, document titles, button
 * labels and agree color, while the Android ID and TalkingData notices are fixed strings. The four
 * callbacks are only passed on, two to ClickableText for the bracketed document titles and two to
 * the buttons, so the caller decides what each tap does.
 */
package agreement

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * 卡片内容部分
 */
@Composable
fun AgreementCardContent(
    config: AgreementConfig,
    onUserAgreementClick: () -> Unit,
    onPrivacyPolicyClick: () -> Unit,
    onDisagreeClick: () -> Unit,
    onAgreeClick: () -> Unit
) {
    // The inner text column uses weight(1f, false), so it takes no more than the height left after
    // the heading and buttons, can be shorter when the text is short, and scrolls past that, which
    // keeps long text from pushing the buttons off the card.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // 标题
        Text(
            text = "用户协议和隐私条款",
            modifier = Modifier.padding(bottom = 16.dp),
            color = Color(0xFF333333),
            fontSize = 16.sp,
            fontWeight = FontWeight.Medium
        )
        
        // 内容区域 - 可滚动
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f, false)
                .verticalScroll(rememberScrollState())
                .padding(vertical = 8.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // 欢迎文本
            Text(
                text = "欢迎您使用${config.appName}!",
                modifier = Modifier.padding(bottom = 12.dp),
                color = Color(0xFF666666),
                fontSize = 14.sp
            )
            
            // 可点击的协议文本
            val clickableText = buildAnnotatedString {
                // The sentence is one annotated string so the two document titles can be styled
                // and tagged inside running text.
                append("请充分阅读")
                
                // The annotation opened here covers only the bracketed user agreement title, under
                // tag USER_AGREEMENT.
                pushStringAnnotation("USER_AGREEMENT", "user_agreement")
                // withStyle pushes and pops its own blue style, so only the title is coloured.
                withStyle(style = SpanStyle(color = Color.Blue)) {
                    append("《${config.userAgreementTitle}》")
                }
                // This pop closes the annotation pushed above; without it the USER_AGREEMENT range
                // would run on over the following text, including the privacy title.
                pop()
                
                append("和")
                
                // Same pattern as the user agreement span, tagged PRIVACY_POLICY instead.
                pushStringAnnotation("PRIVACY_POLICY", "privacy_policy")
                withStyle(style = SpanStyle(color = Color.Blue)) {
                    append("《${config.privacyPolicyTitle}》")
                }
                pop()
                
                // Quotes config.agreeButtonTitle so the sentence names the same label as the agree
                // button; with defaults it reads 点击"同意"按钮.
                append(",点击\"${config.agreeButtonTitle}\"按钮代表您已同意前述协议及下列约定:")
            }
            
            // Receives the tagged sentence and both title callbacks; in this text, only the
            // annotation tags tell the two titles apart.
            ClickableText(
                text = clickableText,
                fontSize = 14.sp,
                color = Color(0xFF666666),
                onUserAgreementClick = onUserAgreementClick,
                onPrivacyPolicyClick = onPrivacyPolicyClick
            )
            
            // Android ID说明
            Text(
                text = "在您同意后，本APP会读取Android ID，用于服务端设备识别、账号安全和接口请求关联。",
                modifier = Modifier.padding(top = 8.dp,bottom = 8.dp),
                color = Color(0xFF666666),
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium
            )
            
            // TalkingData说明
            Text(
                text = "在您同意后，我们会启动TalkingData进行日活统计、设备去重和异常流量识别。该SDK可能收集Android ID、OAID、IMEI、MEID、MAC地址、IP地址、应用列表、网络信息和设备信息，详细规则请查看《隐私协议》。",
                color = Color(0xFF666666),
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium
            )
        }
        
        // 同意/不同意按钮
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 24.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.Top
        ) {
            // 不同意按钮
            Button(
                onClick = onDisagreeClick,
                modifier = Modifier
                    .weight(1f)
                    .height(44.dp),
                shape = RoundedCornerShape(22.dp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = Color(0xFFF5F5F5)
                )
            ) {
                // Both buttons use weight(1f), so they split the row width equally after the 12.dp
                // gap.
                Text(
                    text = config.disagreeButtonTitle,
                    color = Color(0xFF999999),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Medium
                )
            }
            
            // 同意按钮
            Button(
                onClick = onAgreeClick,
                modifier = Modifier
                    .weight(1f)
                    .height(44.dp),
                shape = RoundedCornerShape(22.dp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = config.agreeButtonColor
                )
            ) {
                // White label on config.agreeButtonColor, which is orange 0xFFFF9800 unless the
                // caller overrides it.
                Text(
                    text = config.agreeButtonTitle,
                    color = Color.White,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Medium
                )
            }
        }
    }
}
