/*
 * Holds the app's look. It defines fixed colours and text styles that other code reads directly.
 * AppTheme feeds three of those colours into a Material 3 light colour scheme. It also loads an
 * icon font, gives two equivalent ways to draw a glyph of that font as text, and adds a modifier
 * that clips to rounded corners.
 */
package theme

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import cn.garsatro.cskg.R

/** The app's colours; every screen reads them from here. */
object AppColors {
    /**
     * These are ARGB literals; the 0xFF alpha makes each colour fully opaque.
     */
    val primary = Color(0xFFFF9800)
    val secondary = Color(0xFF4A90E2)
    val accent = Color(0xFFFF6F00)
    val background = Color(0xFFF5F5F5)
    val surface = Color.White
    val text = Color(0xFF333333)
    val textPrimary = Color(0xFF1C1C1E)
    val textSecondary = Color(0xFF666666)
    val muted = Color(0xFF999999)
    val divider = Color(0xFFE5E5EA)
}

/** The app's text styles. */
object AppTextStyles {
    /**
     * Each style carries its own colour, so a Text that uses one needs no separate colour.
     */
    val title = TextStyle(fontSize = 18.sp, fontWeight = FontWeight.SemiBold, color = AppColors.textPrimary)
    val itemTitle = TextStyle(fontSize = 16.sp, fontWeight = FontWeight.Medium, color = AppColors.textPrimary)
    val body = TextStyle(fontSize = 14.sp, color = AppColors.text)
    val label = TextStyle(fontSize = 12.sp, color = AppColors.textSecondary)
    val button = TextStyle(fontSize = 16.sp, fontWeight = FontWeight.Medium, color = Color.White)
    val countStyle = TextStyle(fontSize = 20.sp, fontWeight = FontWeight.Bold, color = AppColors.primary)
    val nameStyle = TextStyle(fontSize = 16.sp, fontWeight = FontWeight.SemiBold, color = AppColors.textPrimary)
    val iconLabel = TextStyle(fontSize = 12.sp, color = AppColors.text)
}

@Composable
fun AppTheme(content: @Composable () -> Unit) {
    // Only primary, secondary and background are set; every other role keeps the lightColorScheme
    // default.
    MaterialTheme(
        colorScheme = lightColorScheme(primary = AppColors.primary, secondary = AppColors.secondary, background = AppColors.background),
        content = content,
    )
}

/** The icon font (res/font/iconfont.ttf); glyphs are private-use code points such as "\ue61e". */
val IconFontFamily = FontFamily(Font(R.font.iconfont))

/** One icon-font glyph drawn as text. */
@Composable
fun IconFontText(text: String, modifier: Modifier = Modifier, fontSize: TextUnit = 16.sp, color: Color = AppColors.text) {
    // Any string is drawn in the icon font, so the code point chooses the icon. Size and colour
    // come from fontSize and color, not from a text style.
    Text(text = text, modifier = modifier, fontSize = fontSize, color = color, fontFamily = IconFontFamily)
}

/** The same glyph call in the IconFontText.Icon form. */
object IconFontText {
    /**
     * Delegates with the same defaults, so both call forms draw the same glyph.
     */
    @Composable
    fun Icon(text: String, modifier: Modifier = Modifier, fontSize: TextUnit = 16.sp, color: Color = AppColors.text) =
        IconFontText(text, modifier, fontSize, color)
}

/** Clips to a rounded rectangle with the given corner radius in dp. */
fun Modifier.roundedClip(radius: Number): Modifier = clip(RoundedCornerShape(radius.toFloat().dp))
