/*
 * Shows a tapped question image full screen. The dialog has a black, edge-to-edge backdrop and
 * puts the zoomable image under a close button, and onDismiss serves both the button and back. The
 * zoomable image loads the URL with coil and keeps its scale and pan in remembered state: the
 * transformable gesture writes that state and graphicsLayer reads it, so zooming and panning only
 * redraw the layer. The loading, error and close-icon content come from ImageViewerLambdas.
 */
@file:JvmName("ImageViewerKt")

package app.practice.detail

import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.rememberTransformableState
import androidx.compose.foundation.gestures.transformable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import coil.compose.SubcomposeAsyncImage

/** Full-screen image viewer for a picture tapped in a question (coil), closed by its button or back. */
@Composable
fun ImageViewerDialog(imageUrl: String, onDismiss: () -> Unit) {
    // usePlatformDefaultWidth = false lets the dialog fill the whole screen instead of the
    // platform's narrower dialog width.
    Dialog(onDismissRequest = onDismiss, properties = DialogProperties(usePlatformDefaultWidth = false)) {
        Box(Modifier.fillMaxSize().background(Color.Black)) {
            ZoomableImage(imageUrl)
            // Declared after the image in the Box, so it is drawn on top and receives taps first.
            IconButton(onClick = onDismiss, modifier = Modifier.align(Alignment.TopEnd).padding(16.dp)) {
                ImageViewerLambdas.closeIconLambda()
            }
        }
    }
}

/** The image with pinch zoom (1x to 5x) and panning while zoomed. */
@Composable
fun ZoomableImage(url: String) {
    val scale = remember { mutableFloatStateOf(1f) }
    val offset = remember { mutableStateOf(Offset.Zero) }
    val state = rememberTransformableState { zoom, pan, _ ->
        scale.floatValue = (scale.floatValue * zoom).coerceIn(1f, 5f)
        // Pan accumulates only while zoomed in. Dropping back to 1x resets the offset, so the
        // image returns to the centre.
        offset.value = if (scale.floatValue > 1f) offset.value + pan else Offset.Zero
    }
    SubcomposeAsyncImage(
        model = url,
        contentDescription = null,
        modifier = Modifier
            .fillMaxSize()
            .transformable(state)
            .graphicsLayer {
                // Applied inside the gesture modifier, so the gesture reads unscaled touch
                // positions.
                scaleX = scale.floatValue
                scaleY = scale.floatValue
                translationX = offset.value.x
                translationY = offset.value.y
            },
        contentScale = ContentScale.Fit,
        loading = ImageViewerLambdas.loadingLambda,
        error = ImageViewerLambdas.errorLambda,
    )
}
