/*
 * Holds reusable content for a sub-category header bar. HeaderButton is a RowScope lambda, so it
 * can only be placed inside a Row, where it shows the action label in the accent color.
 */
package app.compose.molecules

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.button.AppColors
import app.button.AppTypography
import com.calvotor.segacatcher.R

object SubCategoryHeaderBarComposables {
    // Content of the header bar's text button.
    val HeaderButton: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.sub_category_header_action),
            style = AppTypography.label.copy(color = AppColors.accent),
        )
    }
}
