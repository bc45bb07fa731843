/*
 * Holds the report screen's Compose slot content as lambdas stored in an object, so each one is
 * built once and the same instance goes to its slot on every recomposition. topAppBarLambda is the
 * entry point: it builds a TopAppBar from titleTextLambda, navIconButtonLambda and
 * trailingSpacerLambda, with a white container and one dark color for icon and title. The title's
 * explicit text color takes precedence over titleContentColor. navIconButtonLambda wraps
 * backButtonLambda in an IconButton whose click handler is remembered, so it keeps one instance
 * across recompositions. The RowScope label lambdas give the analysis buttons 16sp text with 6dp
 * vertical padding.
 */
package app.report.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.practice.detail.ConstantSupplier
import theme.AppColors
import theme.AppTextStyles

/**
 * Composable lambdas used by the report screen.
 */
@OptIn(ExperimentalMaterial3Api::class)
internal object ReportScreenComposables {
    /** TopAppBar center title. */
    val titleLambda: @Composable () -> Unit = {
        Text("练习报告", Modifier.fillMaxWidth(), textAlign = TextAlign.Center)
    }

    /** Navigation icon for the back arrow. */
    val backIconLambda: @Composable () -> Unit = {
        Icon(Icons.AutoMirrored.Filled.ArrowBack, "返回")
    }

    // 解析按钮的文字标签
    val allAnalysisLabelLambda: @Composable RowScope.() -> Unit = {
        Text(
            "全部解析",
            modifier = Modifier.padding(horizontal = 0.dp, vertical = 6.dp),
            fontSize = 16.sp,
        )
    }

    /**
     * Uses the same padding and font size as allAnalysisLabelLambda, so the wrong-question button
     * and the all-analysis button render text of equal height and can sit side by side in a row
     * without looking mismatched.
     */
    val wrongAnalysisLabelLambda: @Composable RowScope.() -> Unit = {
        Text(
            "错题解析",
            modifier = Modifier.padding(horizontal = 0.dp, vertical = 6.dp),
            fontSize = 16.sp,
        )
    }

    /**
     * Renders the same text and style as allAnalysisLabelLambda but is a separate lambda instance,
     * so the two can be placed in different button slots independently.
     */
    val allAnalysisSecondLabelLambda: @Composable RowScope.() -> Unit = {
        Text(
            "全部解析",
            modifier = Modifier.padding(horizontal = 0.dp, vertical = 6.dp),
            fontSize = 16.sp,
        )
    }

    /**
     * Takes 48dp of horizontal space, the same width as trailingSpacerLambda; because only its
     * width is set, the empty Box takes up horizontal space in the row and draws nothing.
     */
    val leadingSpacerLambda: @Composable RowScope.() -> Unit = {
        Box(modifier = Modifier.width(48.dp))
    }

    /** Title content for TopAppBar. */
    val titleTextLambda: @Composable () -> Unit = {
        Text(
            "练习报告",
            color = AppColors.textPrimary,
            textAlign = TextAlign.Center,
            modifier = Modifier.fillMaxWidth(),
            style = AppTextStyles.title,
        )
    }

    /** Back icon for the navigation IconButton. */
    val backButtonLambda: @Composable () -> Unit = {
        Icon(Icons.AutoMirrored.Filled.ArrowBack, "返回")
    }

    /** Navigation IconButton with the back arrow. */
    val navIconButtonLambda: @Composable () -> Unit = {
        IconButton(
            onClick = remember { ConstantSupplier(1) },
            content = backButtonLambda,
        )
    }

    /** Trailing spacer for IconButton-shaped actions slot (48dp). */
    val trailingSpacerLambda: @Composable RowScope.() -> Unit = {
        Box(Modifier.width(48.dp))
    }

    /** The full TopAppBar slot lambda. */
    val topAppBarLambda: @Composable () -> Unit = {
        val colors = TopAppBarDefaults.topAppBarColors(
            containerColor = Color.White,
            navigationIconContentColor = Color(0xFF1F1F33),
            titleContentColor = Color(0xFF1F1F33),
        )
        TopAppBar(
            title = titleTextLambda,
            navigationIcon = navIconButtonLambda,
            actions = trailingSpacerLambda,
            colors = colors,
        )
    }
}
