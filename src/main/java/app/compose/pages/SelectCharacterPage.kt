/*
 * Shows a character picker: a back-style app bar over a scrolling list of characters, each
 * followed by a divider. The caller owns both the list and the current selection. The page only
 * marks the selected row and reports taps through onClickItem, so the highlight moves only when
 * the caller recomposes it with a new selectedCharacter.
 */
package app.compose.pages

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.button.AppColors
import app.ui.organisms.CharacterListItem
import com.calvotor.segacatcher.R
import com.calvotor.segacatcher.domain.model.SubCategory
import compose.atoms.HorizontalDivider
import app.ui.organisms.DismissAction
import app.ui.organisms.NavigableAppBar

@Composable
fun SelectCharacterPage(
    characterList: List<SubCategory.CharacterSubCategory>,
    selectedCharacter: SubCategory.CharacterSubCategory,
    onClickItem: (SubCategory.CharacterSubCategory) -> Unit,
    onBack: () -> Unit
) {
    Column(modifier = Modifier
        .fillMaxWidth()
        .background(AppColors.background)
    ) {
        NavigableAppBar(
            title = stringResource(R.string.select_character_title),
            dismissAction = DismissAction.BACK,
            onClickNavigation = onBack
        )

        HorizontalDivider()

        LazyColumn {
            // The index from itemsIndexed is passed to CharacterListItem unchanged. A row is
            // marked selected when its category equals selectedCharacter, so no row is marked if
            // the selection is not in the list.
            itemsIndexed(characterList) { index, category ->
                // The default category shows a localized label instead of its own name
                val name = if (category == SubCategory.CharacterSubCategory.defaultCharacter())
                    stringResource(R.string.default_character)
                else
                    category.name
                CharacterListItem(
                    name,
                    index,
                    { onClickItem(category) },
                    category == selectedCharacter
                )
                HorizontalDivider()
            }
        }
    }
}
