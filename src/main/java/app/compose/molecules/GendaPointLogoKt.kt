/*
 * Shows a logo image loaded from a remote URL through Coil, and falls back to a bundled drawable
 * both while loading and when loading fails. The remote image and the fallback get the same
 * modifier, scale and content scale, so the layout keeps one size whichever is shown.
 */
package app.compose.molecules

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import coil3.compose.SubcomposeAsyncImage
import coil3.request.ImageRequest
import coil3.size.Size
import com.calvotor.segacatcher.Drawables
import com.calvotor.segacatcher.global.Endpoint

@Composable
fun GendaPointLogo(
    modifier: Modifier = Modifier,
    scale: Float = 1f,
) {
    // Bundled logo, shown while the remote logo loads or when loading fails
    val content: @Composable () -> Unit = {
        Image(
            painter = painterResource(
                id = Drawables.GENDA_POINT_LOGO,
            ),
            contentDescription = "GENDA POINT",
            modifier = modifier.scale(scale),
            contentScale = ContentScale.FillHeight,
        )
    }
    val context = LocalContext.current
    // The URL serves as the data, the memory cache key and the disk cache key, so later
    // compositions look up the same cache entries. Size.ORIGINAL asks for the image at its own
    // full size rather than the size of the layout.
    SubcomposeAsyncImage(
        model = ImageRequest.Builder(context)
            .data(Endpoint.INSTANCE.getGENDA_POINT_LOGO_URL())
            .size(Size.ORIGINAL)
            .memoryCacheKey(Endpoint.INSTANCE.getGENDA_POINT_LOGO_URL())
            .diskCacheKey(Endpoint.INSTANCE.getGENDA_POINT_LOGO_URL())
            .build(),
        modifier = modifier.scale(scale),
        contentDescription = "GENDA POINT",
        contentScale = ContentScale.FillHeight,
        loading = {
            content()
        },
        error = {
            content()
        }
    )
}
