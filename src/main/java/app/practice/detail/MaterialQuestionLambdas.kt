/*
 * Provides the drag handle slot for a material question panel: a small grey rounded bar centred in
 * whatever space the caller gives it, shared as one lambda instance.
 */
package app.practice.detail

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import theme.roundedClip

/**
 * 做题页使用的 Composable 插槽函数。
 */
internal object MaterialQuestionLambdas {

    /** 材料题拖动指示条 */
    val dragHandleLambda: @Composable () -> Unit = {
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            // The bar is 44 by 5 dp. The clip comes before background, so the grey fill takes the
            // rounded shape.
            Box(
                modifier = Modifier
                    .size(width = 44.dp, height = 5.dp)
                    .roundedClip(radius = 3)
                    .background(Color(0xFFD8DBE3))
            )
        }
    }
}
