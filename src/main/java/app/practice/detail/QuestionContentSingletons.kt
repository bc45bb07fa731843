/*
 * Keeps composable label content in one shared object, so recomposition reuses the same lambda.
 */
package app.practice.detail

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * 页面内可复用的 Compose 描述符，避免每次重组分配新的 lambda。
 */
private object QuestionContentSingletons {

    /**
     * The analysis-link label, drawn as blue text inside the caller's row.
     */
    val viewAnalysisLabel: @Composable RowScope.() -> Unit = {
        Text(text = "查看解析", color = Color(0xFF2196F3))
    }
}
