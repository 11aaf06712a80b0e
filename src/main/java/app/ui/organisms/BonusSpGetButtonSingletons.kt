/*
 * Keeps one composable lambda as a property of a singleton object, so every read returns the same
 * lambda instance. The lambda draws the bonus SP label inside a BoxScope.
 */
package app.ui.organisms

import app.button.AppTypography
import app.button.TextColors
import com.calvotor.segacatcher.StringResIds
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

/**
 * BonusSpGetButton で使う Composable ラムダを保持する
 */
internal object BonusSpGetButtonSingletons {
    /**
     * The BoxScope receiver goes unused; the body only calls the private label function.
     */
    val contentLambda: @Composable BoxScope.() -> Unit =
        {
            drawBonusSpGetLabel()
        }

    /**
     * ボーナス SP 取得ボタンのラベルを描画する
     */
    @Composable
    private fun drawBonusSpGetLabel() {
        // Accent-colored label text with tight vertical padding, sized for a compact button.
        Text(
            style = AppTypography.label().copy(color = TextColors.accent()),
            text = stringResource(StringResIds.bonusSpGetLabel),
            modifier = Modifier.padding(vertical = 2.dp, horizontal = 12.dp),
        )
    }
}
