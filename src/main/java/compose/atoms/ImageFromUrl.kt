/*
 * Loads an image from a string source with Coil and shows it only once loading succeeds. Until
 * then, or if it fails or is empty, it shows a placeholder. The same string is used as the request
 * data and as both the memory and disk cache keys. The painter's state flow is collected with
 * lifecycle awareness, and each emitted state picks which Image is drawn.
 */
package compose.atoms

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import coil3.compose.AsyncImagePainter
import coil3.compose.rememberAsyncImagePainter
import coil3.request.ImageRequest
import coil3.size.Scale
import com.calvotor.segacatcher.R
import app.button.AppColors
import logging.Logger

@Composable
fun ImageFromUrl(
    resId: String?,
    contentDescription: String?,
    modifier: Modifier = Modifier,
    contentScale:
    ContentScale = ContentScale.Crop,
    alignment: Alignment = Alignment.Center,
    placeholder: Painter? = null
) {

    val context = LocalContext.current

    // Scale.FILL sets how Coil decodes the bitmap, while contentScale is passed separately so the
    // painter and the final Image agree on how the image is fitted.
    val painter = rememberAsyncImagePainter(
        model = ImageRequest
            .Builder(context)
            .data(resId)
            .scale(Scale.FILL)
            .memoryCacheKey(resId)
            .diskCacheKey(resId)
            .build(),
        contentScale = contentScale
    )

    // collectAsStateWithLifecycle only collects while the lifecycle is at least STARTED, so state
    // changes are picked up when the screen is visible.
    val painterState by painter.state.collectAsStateWithLifecycle()

    // Only Success draws the loaded painter. Loading, Error and Empty share one fallback branch,
    // so a caller's placeholder is shown both while loading and after a failure.
    when (painterState) {
        is AsyncImagePainter.State.Success -> {
            Image(
                painter = painter,
                contentDescription = contentDescription,
                modifier = modifier,
                contentScale = contentScale,
                alignment = alignment
            )
        }

        is AsyncImagePainter.State.Loading,
        is AsyncImagePainter.State.Error,
        is AsyncImagePainter.State.Empty -> {
            (painterState as? AsyncImagePainter.State.Error)?.apply {
                // Logging sits inside the composition, so it runs whenever this branch recomposes
                // while the state is Error, not just once per failure.
                Logger.error("ImageFromUrl", "Failed to load image: $resId", this.result.throwable)
            }
            // A caller-supplied placeholder is drawn with the caller's modifier and the Image
            // defaults for scaling and alignment.
            placeholder?.let {
                Image(
                    painter = it,
                    contentDescription = contentDescription,
                    modifier = modifier,
                )
            } ?: run {
                // Without a placeholder, the built-in ic_brocken drawable is drawn at half size
                // over the skeleton background colour. The scale is applied after the background,
                // so the background area shrinks along with the icon.
                Image(
                    painter = painterResource(R.drawable.ic_brocken),
                    contentDescription = contentDescription,
                    modifier = modifier
                        .background(color = AppColors.skeletonLoading)
                        .scale(0.5f)
                )
            }
        }
    }
}
