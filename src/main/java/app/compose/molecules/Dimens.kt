package app.compose.molecules

import androidx.compose.ui.unit.dp

object Dimens {
    val cardWidth = 106.dp
    val cardSpacing = 24.dp
}
