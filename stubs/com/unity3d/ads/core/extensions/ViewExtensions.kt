// Stand-in for the Unity Ads view extension that the banner composable calls (see com/unity3d/mediation/LevelPlay.kt).
package com.unity3d.ads.core.extensions

import android.view.View
import android.view.ViewGroup

fun View.removeViewFromParent() {
    (parent as? ViewGroup)?.removeView(this)
}
