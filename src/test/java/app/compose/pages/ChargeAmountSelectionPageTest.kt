package app.compose.pages

import android.content.ComponentName
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import app.webview.loginForPayment
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.server.GameServer

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ChargeAmountSelectionPageTest {
    companion object {
        private lateinit var server: GameServer

        @BeforeClass
        @JvmStatic
        fun start() {
            server = GameServer.start()
            System.setProperty("segacatcher.host", server.apiBase)
            System.setProperty("segacatcher.webview.host", server.webBase)
        }

        @AfterClass
        @JvmStatic
        fun stop() = server.stop()
    }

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
    fun paymentMethodsThenItemsOfTheChosenMethodShow() {
        val (vm, _) = loginForPayment()
        rule.setContent { ChargeAmountSelectionPage(viewModel = vm) }
        rule.waitUntil(10_000) { rule.onAllNodes(hasText("クレジットカード")).fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithText("Google Play").assertExists()
        rule.onNodeWithText("クレジットカード").performClick()
        rule.waitUntil(10_000) { rule.onAllNodes(hasText("1,050SP")).fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithText("500SP").assertExists()
        rule.onNodeWithText("¥1,000").assertExists()
    }
}
