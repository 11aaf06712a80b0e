package app.ui.organisms

import android.content.ComponentName
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import app.button.DisplayText
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class UiDialogsTest {
    // The compose rule's host activity is not in the app's manifest: register it before the rule starts it.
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
    fun ageVerificationShowsResourceTextsAndStartFiresOnlyItsCallback() {
        var started = 0
        var cancelled = 0
        rule.setContent { AgeVerificationDialog(onStartVerification = { started++ }, onCancel = { cancelled++ }) }

        // title (dialog title and content heading) and message come from string resources
        rule.onAllNodesWithText("年齢確認").assertCountEquals(2)
        rule.onNodeWithText("ご購入の前に年齢確認をお願いします。").assertExists()
        rule.onNodeWithText("年齢確認をする").performClick()
        rule.runOnIdle {
            assertEquals(1, started)
            assertEquals(0, cancelled)
        }
    }

    @Test
    fun gigoDialogShowsLiteralTitleAndResourceMessage() {
        rule.setContent {
            GigoDialog(
                titleText = DisplayText(text = "接続できません"),
                messageText = DisplayText(com.calvotor.segacatcher.StringResIds.connection_error_message),
            )
        }
        rule.onNodeWithText("接続できません").assertExists()
        rule.onNodeWithText("通信エラーが発生しました。電波の良い場所で再度お試しください。").assertExists()
    }
}
