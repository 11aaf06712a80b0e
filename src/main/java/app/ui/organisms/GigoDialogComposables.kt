/*
 * Holds reusable composable content lambdas for ColumnScope slots, stored once in an object so
 * callers share the same instances.
 */
package app.ui.organisms

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import compose.atoms.PrimaryButton
import app.button.DisplayText as TextResource

internal object GigoDialogComposables {
    val emptyContentLambda: @Composable ColumnScope.() -> Unit = {}

    /**
     * Renders a full-width primary button labelled OK whose click handler is empty.
     */
    private val gigoButtonLambda: @Composable ColumnScope.() -> Unit = {
        PrimaryButton(
            text = TextResource(text = "OK"),
            onClick = {},
            modifier = Modifier.fillMaxWidth(),
        )
    }
}
