/*
 * Puts an ad banner view from a Flow into Compose by holding it in a FrameLayout through
 * AndroidView. The collected view starts as null, and each new emission triggers an update that
 * moves the view into the frame. A dispose effect takes the view out of its parent when the
 * composable leaves.
 */
package compose.atoms

import android.widget.FrameLayout
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import com.unity3d.ads.core.extensions.removeViewFromParent
import com.unity3d.mediation.banner.LevelPlayBannerAdView
import kotlinx.coroutines.flow.Flow

@Composable
fun IronSourceBanner(
    banner: Flow<LevelPlayBannerAdView?>,
    modifier: Modifier = Modifier
) {
    // While the value is null, update adds nothing and the FrameLayout stays empty.
    val bannerView by banner.collectAsState(initial = null)
    // Detach the banner view when this composable leaves the composition
    DisposableEffect(Unit) {
        // The lambda reads the delegated state when disposal happens, so it detaches whichever
        // banner is current at that time.
        onDispose {
            bannerView?.let {
                it.removeViewFromParent()
            }
        }
    }
    // The FrameLayout is created once, and update runs again whenever bannerView changes.
    AndroidView(
        modifier = modifier.fillMaxWidth(),
        factory = { context ->
            FrameLayout(context)
        },
        update = { frameLayout ->
            bannerView?.let { view ->
                view.removeViewFromParent()
                // An Android View can have only one parent, so the removal just above is required
                // before addView to avoid an exception when the same view is shown again.
                frameLayout.addView(view)
            }
        }

    )
}
