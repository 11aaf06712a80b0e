/*
 * Builds the search filter screen as stateless Compose UI: every value comes from a
 * `SearchResult.Success` snapshot, and every user action is passed up through a callback.
 * `SearchFilterPage` stacks a search row, the scrollable filter sections and a bottom action bar.
 * `FilterScreenBody` measures the rendered `FilterButtons` and sizes a clickable scrim from that
 * height, which it lays over them while the overlay flag is set. `FilterButtons` draws a character
 * picker plus up to three chip sections, and sends every chip tap through one shared
 * `onClickSubCategory` callback.
 */
package app.compose.pages

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.expandHorizontally
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkHorizontally
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.calvotor.segacatcher.R
import com.calvotor.segacatcher.domain.model.SubCategory
import com.calvotor.segacatcher.viewmodel.SearchResult
import compose.atoms.HorizontalDivider
import compose.atoms.NormalButton
import compose.atoms.PhotoSize
import compose.atoms.PrimaryButton
import app.button.AppColors
import app.button.IconColors
import app.button.DisplayText as TextResource
import app.button.withAlpha
import app.compose.molecules.SearchParamButton
import app.ui.organisms.CharacterSelectButton
import app.ui.organisms.SearchBox

/**
 * Holds no state of its own. Visibility of the back button and overlay, the search box focus, and
 * the result count are all read from `searchUIState`, so the screen changes only when the caller
 * supplies a new state.
 */
@Composable
fun SearchFilterPage(
    searchUIState: SearchResult.Success,
    onQueryChange: (String) -> Unit,
    onSearchBoxFocusChange: (Boolean) -> Unit,
    onSearchByKeyBoard: (String) -> Unit,
    onClickCharacterSelectButton: () -> Unit,
    onClickSubCategory: (SubCategory) -> Unit,
    onClearConditions: () -> Unit,
    onSearchByButton: () -> Unit,
    onRemoveQuery: () -> Unit,
    onClickOverlay: () -> Unit,
    onClickBackButton: () -> Unit,
) {
    // `FilterScreenBody` gets `weight(1f)`, so it takes whatever height remains after the search
    // row, divider and bottom bar are measured. This keeps the bottom bar below the filters, but
    // it only works when the caller gives this Column a bounded height.
    Column(
        modifier = Modifier
            .background(AppColors.background),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Search Box
        Row(
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // back button, shown while the filter overlay is visible
            AnimatedVisibility(
                visible = searchUIState.shouldShowFilterScreenOverlay,
                enter = expandHorizontally(animationSpec = tween()),
                exit = shrinkHorizontally(animationSpec = tween()),
            ) {
                // Passing `indication = null` turns off the press ripple. The interaction source
                // is remembered so the same instance survives recomposition.
                Box(
                    modifier = Modifier
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null,
                            onClick = onClickBackButton,
                        )
                        .padding(horizontal = 16.dp),
                    contentAlignment = Alignment.Center,
                ) {
                    // The content description is a fixed literal rather than a string resource, so
                    // it is not localized.
                    Icon(
                        painter = painterResource(R.drawable.ic_back),
                        contentDescription = "focus out from search box",
                        modifier = Modifier.size(24.dp),
                        tint = IconColors.primary,
                    )
                }
            }

            // The arguments are positional, so their order must match `SearchBox`'s parameters:
            // query, query change, keyboard search, remove query, focus change. `isFocusRequired`
            // is passed from state so the caller can ask for focus.
            SearchBox(
                searchUIState.searchQuery,
                onQueryChange,
                onSearchByKeyBoard,
                onRemoveQuery,
                onSearchBoxFocusChange,
                isFocusRequired = searchUIState.shouldFocusSearchBox,
            )
        }

        HorizontalDivider()

        // filter menu
        FilterScreenBody(
            searchUIState.genreParamDataList,
            searchUIState.pickUpParamDataList,
            searchUIState.playTypeParamDataList,
            searchUIState.selectedCharacter,
            searchUIState.shouldShowFilterScreenOverlay,
            onClickCharacterSelectButton,
            onClickSubCategory,
            onClickOverlay,
            modifier = Modifier.weight(1f),
        )

        BottomButtons(
            searchUIState.searchResultTotalCount,
            onClearConditions,
            onSearchByButton,
        )
    }
}

/**
 * `heightState` starts at 0.dp, so the scrim has zero height until `FilterButtons` has been laid
 * out at least once.
 */
@Composable
private fun FilterScreenBody(
    genreParamDataList: List<SearchParamData>,
    pickUpParamDataList: List<SearchParamData>,
    playTypeParamDataList: List<SearchParamData>,
    selectedCharacter: SubCategory.CharacterSubCategory,
    shouldShowFilterScreenOverlay: Boolean,
    onClickCharacterSelectButton: () -> Unit,
    onClickSubCategory: (SubCategory) -> Unit,
    onClickOverlay: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // FilterButtons の高さ（Dp）を保持
    var heightState by remember { mutableStateOf(0.dp) }

    // Children of a Box are drawn in order, so the scrim declared after `FilterButtons` sits on
    // top of it and takes touches within its bounds.
    Box(
        modifier = modifier,
    ) {
        // FilterButtons の高さを計測
        FilterButtons(
            genreParamDataList,
            pickUpParamDataList,
            playTypeParamDataList,
            selectedCharacter,
            onClickCharacterSelectButton,
            onClickSubCategory,
            modifier = Modifier.onGloballyPositioned {
                // Runs after each layout pass and rewrites the state with the size reported by
                // `FilterButtons`, which recomposes the scrim whenever that size changes.
                heightState = it.size.height.dp
            },
        )

        // The scrim only fades in and out. It is removed entirely when
        // `shouldShowFilterScreenOverlay` is false, and the buttons underneath then become
        // tappable again.
        AnimatedVisibility(
            shouldShowFilterScreenOverlay,
            enter = fadeIn(),
            exit = fadeOut()
        ) {
            // フィルタ高さに合わせて明示的に高さを指定
            Box(
                Modifier
                    .fillMaxWidth()
                    .height(heightState)
                    .background(AppColors.scrim.withAlpha(127))
                    .clickable {
                        // This is the scrim's only action. Hiding it is left to the caller, which
                        // must clear `shouldShowFilterScreenOverlay` in its next state.
                        onClickOverlay()
                    }
            )
        }
    }
}

@Composable
private fun SectionHeader(
    text: String,
    modifier: Modifier = Modifier
) {
    // Every section title shares this fixed 15sp, 20sp line height, normal weight style, and only
    // the padding varies per call.
    Text(
        text = text,
        modifier = modifier,
        fontSize = 15.sp,
        fontWeight = FontWeight.Normal,
        lineHeight = 20.sp,
    )
}

/**
 * `prizeCount` does two things: it is the number shown in the search button label, and it decides
 * whether that button is enabled.
 */
@Composable
private fun BottomButtons(
    prizeCount: Int,
    onClearConditions: () -> Unit,
    onSearchByButton: () -> Unit,
) {
    // The 16.dp horizontal padding is taken off before the children are sized. For example, on a
    // 360dp row the buttons share 328dp.
    Row(
        modifier = Modifier
            .background(AppColors.surface)
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 12.dp),
    ) {
        // `fillMaxWidth(0.33f)` is measured against the full inner width. For example, 0.33 ×
        // 328dp gives about 108dp.
        NormalButton(
            text = TextResource(text = stringResource(R.string.clear_conditions)),
            onClick = onClearConditions,
            modifier = Modifier.fillMaxWidth(0.33f),
        )
        Spacer(modifier = Modifier.width(8.dp))
        // A Row measures its children in order with the width still left, so `fillMaxWidth(1f)`
        // here takes the rest. In the example that is 328 − 108 − 8 = 212dp. The count is used
        // both to pick the plural form and as its format argument. A count of zero or below
        // disables the button.
        PrimaryButton(
            text = TextResource(text = pluralStringResource(R.plurals.search_with_count, prizeCount, prizeCount)),
            onClick = onSearchByButton,
            modifier = Modifier.fillMaxWidth(1f),
            photoSize = PhotoSize.R8,
            enabled = prizeCount > 0
        )
    }
}

/**
 * Public so it can be reused elsewhere. Any section whose list is empty is left out completely,
 * including its divider and header.
 */
@Composable
fun FilterButtons(
    genreParamDataList: List<SearchParamData>,
    pickupParamDataList: List<SearchParamData>,
    playTypeParamDataList: List<SearchParamData>,
    selectedCharacter: SubCategory.CharacterSubCategory,
    onClickCharacterSelectButton: () -> Unit,
    onClickSubCategory: (SubCategory) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Despite its name, this value is a Modifier. The caller's modifier is applied before
    // `verticalScroll`, so the `onGloballyPositioned` passed in by `FilterScreenBody` sees the
    // bounded scroll viewport, not the full scrolled content.
    val scrollState = modifier
        .verticalScroll(rememberScrollState())

    Column(
        modifier = scrollState,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        SectionHeader(
            text = stringResource(R.string.character),
            modifier = Modifier
                .padding(horizontal = 16.dp, vertical = 12.dp),
        )

        // Character ボタン
        CharacterSelectButton(
            selectedCharacter.takeIf {
                // Uses `==`, so the result depends on how `SubCategory.CharacterSubCategory`
                // defines equality with the value from `all()`. On a match the localized "all
                // characters" label is shown; otherwise `run` falls back to the character's own
                // name.
                it == SubCategory.CharacterSubCategory.all()
            }?.let {
                stringResource(R.string.all_characters)
            } ?: run {
                selectedCharacter.name
            },
            onClickCharacterSelectButton,
            modifier = Modifier
                .padding(start = 16.dp, end = 16.dp, bottom = 16.dp),
        )

        // Genre ボタン
        if (genreParamDataList.isNotEmpty()) {
            HorizontalDivider(
                modifier = Modifier
                    .padding(bottom = 16.dp)
            )

            SectionHeader(
                text = stringResource(R.string.genre),
                modifier = Modifier
                    .padding(start = 16.dp, end = 16.dp, bottom = 16.dp),
            )
            // `FlowRow` wraps chips onto new lines when they do not fit. The 8.dp spacing applies
            // only between chips on the same line.
            @OptIn(ExperimentalLayoutApi::class)
            FlowRow(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                modifier = Modifier
                    .padding(start = 16.dp, end = 16.dp, bottom = 16.dp),
            ) {
                for (searchParam in genreParamDataList) {
                    // The cast is a precondition: every entry in this list must hold a
                    // `GenreSubCategory`, or the cast throws `ClassCastException` during
                    // composition.
                    val param = searchParam.subCategory as SubCategory.GenreSubCategory
                    // The lambda captures this loop's `param`, so each chip reports its own
                    // subcategory. Its selected look comes only from `isSelected` in the incoming
                    // data.
                    SearchParamButton(
                        label = param.name,
                        selected = searchParam.isSelected,
                        onClick = { onClickSubCategory(param) },
                    )
                }
            }
        }

        // Pick up ボタン
        if (pickupParamDataList.isNotEmpty()) {
            HorizontalDivider(
                modifier = Modifier
                    .padding(bottom = 16.dp)
            )
            SectionHeader(
                text = stringResource(R.string.pickup),
                modifier = Modifier
                    .padding(start = 16.dp, end = 16.dp, bottom = 16.dp),
            )

            @OptIn(ExperimentalLayoutApi::class)
            FlowRow(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                modifier = Modifier
                    .padding(start = 16.dp, end = 16.dp, bottom = 16.dp),
            ) {
                for (searchParam in pickupParamDataList) {
                    // Like the genre section, every entry must hold a `PickUpSubCategory`,
                    // otherwise the cast throws during composition.
                    val param = searchParam.subCategory as SubCategory.PickUpSubCategory
                    SearchParamButton(
                        label = param.name,
                        selected = searchParam.isSelected,
                        onClick = { onClickSubCategory(param) },
                    )
                }
            }
        }

        // Play type ボタン
        if (playTypeParamDataList.isNotEmpty()) {
            HorizontalDivider(
                modifier = Modifier
                    .padding(bottom = 16.dp)
            )
            SectionHeader(
                text = stringResource(R.string.play_type),
                modifier = Modifier
                    .padding(start = 16.dp, end = 16.dp, bottom = 16.dp),
            )

            @OptIn(ExperimentalLayoutApi::class)
            FlowRow(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                modifier = Modifier
                    .padding(start = 16.dp, end = 16.dp, bottom = 16.dp),
            ) {
                for (searchParam in playTypeParamDataList) {
                    // Every entry must hold a `PlayTypeSubCategory`. This section sends taps to
                    // the same `onClickSubCategory` as the others, so the caller tells sections
                    // apart by the subcategory's type.
                    val param = searchParam.subCategory as SubCategory.PlayTypeSubCategory
                    SearchParamButton(
                        label = param.name,
                        selected = searchParam.isSelected,
                        onClick = { onClickSubCategory(param) },
                    )
                }
            }
        }
    }
}
