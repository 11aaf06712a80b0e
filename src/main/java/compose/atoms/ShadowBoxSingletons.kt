package compose.atoms

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable

/**
 * Keeps one shared empty lambda instance instead of creating new ones.
 */
internal object ShadowBoxSingletons {
    // Пустое содержимое бокса для ShadowBox
    val shadowBoxLambda: @Composable (BoxScope.() -> Unit) = { }
}
