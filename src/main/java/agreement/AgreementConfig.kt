package agreement

import androidx.compose.ui.graphics.Color

/**
 * 协议页面配置参数
 */
data class AgreementConfig(
    val appName: String = "码上成公",
    val userAgreementTitle: String = "用户协议",
    val privacyPolicyTitle: String = "隐私协议",
    val agreeButtonTitle: String = "同意",
    val disagreeButtonTitle: String = "不同意",
    val agreeButtonColor: Color = Color(0xFFFF9800), // 默认橙色
    val backgroundColor: Color = Color.White,
    val cornerRadius: Float = 20f // 圆角半径
)
