package start

import android.view.View
import android.webkit.WebView
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowWebView
import org.robolectric.util.reflector.Direct
import org.robolectric.util.reflector.ForType
import org.robolectric.util.reflector.Reflector.reflector

/**
 * Robolectric's WebView has no engine, so it takes no size and AppStart sees no page on the screen; a WebView on a
 * device takes the size its layout gives it. This shadow (robolectric.properties `shadows=`) lets View size it so.
 */
@Implements(WebView::class)
class ShadowSizedWebView : ShadowWebView() {
    @ForType(View::class)
    interface ViewSize {
        fun setMeasuredDimension(width: Int, height: Int)
        @Direct fun setFrame(left: Int, top: Int, right: Int, bottom: Int): Boolean
    }

    @Implementation
    protected fun onMeasure(widthSpec: Int, heightSpec: Int) =
        reflector(ViewSize::class.java, realView).setMeasuredDimension(View.MeasureSpec.getSize(widthSpec), View.MeasureSpec.getSize(heightSpec))

    @Implementation
    protected fun setFrame(left: Int, top: Int, right: Int, bottom: Int): Boolean =
        reflector(ViewSize::class.java, realView).setFrame(left, top, right, bottom)
}
