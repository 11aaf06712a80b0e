package app.ui.organisms

import androidx.compose.ui.unit.dp

object Dimens {
    val paddingLarge = 20.dp
    val paddingSmall = 8.dp
    val paddingMedium = 16.dp
}
