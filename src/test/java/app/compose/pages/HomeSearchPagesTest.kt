package app.compose.pages

import android.content.ComponentName
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import com.calvotor.segacatcher.domain.model.SubCategory
import com.calvotor.segacatcher.viewmodel.SearchResult
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The search filter page's empty state: no matching prize, no search. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class HomeSearchPagesTest {
    @get:Rule(order = 0)
    val registerHost = object : ExternalResource() {
        override fun before() {
            val context = ApplicationProvider.getApplicationContext<android.app.Application>()
            shadowOf(context.packageManager).addActivityIfNotPresent(ComponentName(context, ComponentActivity::class.java))
        }
    }

    @get:Rule(order = 1)
    val rule = createComposeRule()

    @Test
    fun noMatchingPrizeDisablesTheSearchButton() {
        val state = SearchResult.Success(searchQuery = "どこにもない景品", characterList = listOf(SubCategory.CharacterSubCategory.all()))
        var searches = 0
        rule.setContent { SearchFilterPage(state, {}, {}, {}, {}, {}, {}, onSearchByButton = { searches++ }, {}, {}, {}) }
        rule.onNodeWithText("0件を検索").performClick()
        assertEquals(0, searches)
    }
}
