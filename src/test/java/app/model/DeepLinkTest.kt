package app.model

import android.net.Uri
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

@RunWith(AndroidJUnit4::class)
@Config(application = android.app.Application::class)
class DeepLinkTest {

    private fun parse(link: String) = DeepLink.factory.parse(Uri.parse(link))

    @Test
    fun pushLinksOpenTheirPlace() {
        assertEquals(DeepLink.Category("ichiban"), parse("exampleapp://category/ichiban"))
        assertEquals(DeepLink.SubCategory("figure", "12"), parse("segacatcher://category/figure/12"))
        assertEquals(DeepLink.News("/news/1"), parse("exampleapp://news/1"))
        assertEquals(DeepLink.MyPage(null), parse("exampleapp://mypage"))
        assertNull(parse("exampleapp://category"))
        assertNull(parse("https://example.com/news/1"))
    }
}
