/*
 * Holds fixed slot content for an image viewer: a white close icon, plus loading and error
 * placeholders typed to receive Coil's AsyncImagePainter Loading and Error states inside a
 * SubcomposeAsyncImageScope. Because these are vals of an object, each lambda is created once and
 * every caller shares that instance.
 */
package app.practice.detail

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImagePainter
import coil.compose.SubcomposeAsyncImageScope

/**
 * 图片预览组件使用的 Composable 插槽函数。
 */
internal object ImageViewerLambdas {

    /** 关闭按钮图标 */
    val closeIconLambda: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.Close,
            contentDescription = "关闭",
            modifier = Modifier.size(32.dp),
            tint = Color.White
        )
    }

    /** 图片加载中占位 */
    val loadingLambda: @Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State.Loading) -> Unit = {
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            // Shows a white spinner centred in the full available area, since the Loading state
            // argument is never read.
            CircularProgressIndicator(color = Color.White)
        }
    }

    /** 图片加载失败占位 */
    val errorLambda: @Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State.Error) -> Unit = {
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            // The Error state argument is ignored, so every failure shows the same white message.
            Text(
                text = "图片加载失败",
                color = Color.White,
                fontSize = 16.sp
            )
        }
    }
}
