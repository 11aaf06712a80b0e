/*
 * Shows a two-page tutorial dialog for one play type, built on a horizontal pager. Page 0 uses the
 * texts that textsFor picks for the given PlayTutorialType. Page 1 uses the shared set from
 * defaultTexts. Content draws both pages from a TutorialTexts bundle of resource ids. The pager,
 * the indicator dots and the bottom button all read one remembered pager state, so they always
 * agree on the current page. The button moves forward from page 0, and only page 1 offers the
 * button that calls onDismiss.
 */
package app.ui.organisms

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.calvotor.segacatcher.Drawables
import com.calvotor.segacatcher.StringResIds
import compose.atoms.NormalButton
import compose.atoms.PhotoSize
import compose.atoms.PrimaryButton
import com.calvotor.segacatcher.domain.model.PlayTutorialType
import app.button.AppColors
import app.button.AppTypography
import app.button.AppTypography2
import app.button.DisplayText as TextResource
import kotlinx.coroutines.launch

@Composable
fun PlayTutorialDialog(
    playTypeName: String,
    playTutorial: PlayTutorialType,
    onDismiss: () -> Unit = { }
) {
    // This count drives both the pager and the dots. The when below only has branches for 0 and 1,
    // so any extra page would render empty unless a branch is added.
    val pageCount = 2
    // The lambda form lets the pager read the count when it needs it. The remembered state keeps
    // the current page across recompositions.
    val pagerState = rememberPagerState(pageCount = { pageCount })
    // animateScrollToPage is a suspend function and click handlers are not coroutines, so each
    // click launches its scroll in this composition-bound scope.
    val scope = rememberCoroutineScope()

    // Modifier order matters here. The first 24dp horizontal padding sits outside the background
    // and stays transparent. The width is capped at 312dp. The final 24dp padding comes after the
    // background, so it lands inside the rounded surface.
    Column(
        modifier = Modifier
            .padding(horizontal = 24.dp)
            .widthIn(min = 0.dp, max = 312.dp)
            .background(
                color = AppColors.surface(),
                shape = RoundedCornerShape(16.dp)
            )
            .padding(24.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        HorizontalPager(
            state = pagerState
        ) { page ->
            when (page) {
                // The per-type page. playTypeName fills the format argument of the title string.
                0 -> Content(playTypeName, textsFor(playTutorial), Modifier.padding(bottom = 16.dp))
                // The common page is the same for every tutorial type, but it still receives
                // playTypeName for its title.
                1 -> Content(playTypeName, defaultTexts(), Modifier.padding(bottom = 16.dp))
            }
        }

        // Page indicator dots; tapping an unselected dot scrolls to its page
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterHorizontally),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Draws one dot per page. The highlighted dot follows currentPage, so it also moves
            // when the user swipes instead of tapping.
            repeat(pageCount) { idx ->
                val selected = pagerState.currentPage == idx
                // clip comes before background so the fill is circular. The touch target is only
                // the 8dp dot. Tapping the dot that is already selected launches nothing.
                Box(
                    modifier = Modifier
                        .clip(CircleShape)
                        .background(if (selected) AppTypography.selected() else Color.Gray)
                        .size(8.dp)
                        .clickable { if (!selected) scope.launch { pagerState.animateScrollToPage(idx) } }
                )
            }
        }

        // Because the button reads currentPage, swiping back to page 0 brings the Next button
        // back.
        if (pagerState.currentPage == 0) {
            NormalButton(
                text = TextResource(StringResIds.play_tutorial_next),
                onClick = { scope.launch { pagerState.animateScrollToPage(1) } },
                modifier = Modifier.fillMaxWidth()
            )
        } else {
            PrimaryButton(
                text = TextResource(StringResIds.play_tutorial_close),
                onClick = onDismiss,
                modifier = Modifier.fillMaxWidth(),
                photoSize = PhotoSize.DEFAULT
            )
        }
    }
}

/**
 * Lays out a title, an image, a row with a description chip and detail text, and a closing note,
 * all from the ids in texts.
 */
@Composable
private fun Content(playTypeName: String, texts: TutorialTexts, modifier: Modifier = Modifier) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = stringResource(texts.title, playTypeName),
            style = AppTypography2.title(),
            color = AppColors.textPrimary()
        )

        Image(
            painter = painterResource(texts.image),
            contentDescription = "play tutorial image",
            modifier = Modifier.fillMaxWidth(),
            contentScale = ContentScale.Fit
        )

        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterHorizontally),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The chip wraps its text inside a rounded background. The detail text that follows
            // takes whatever row width remains, because fillMaxWidth in a Row fills the leftover
            // space.
            Text(
                text = stringResource(texts.description),
                style = AppTypography2.description(),
                color = AppColors.textPrimary(),
                modifier = Modifier
                    .background(AppTypography.background(), shape = RoundedCornerShape(16.dp))
                    .padding(horizontal = 8.dp, vertical = 4.dp)
            )

            Text(
                text = stringResource(texts.detail),
                style = AppTypography2.detail(),
                color = AppColors.textPrimary(),
                modifier = Modifier.fillMaxWidth(),
                textAlign = TextAlign.Center
            )
        }

        Text(
            text = stringResource(texts.note),
            style = AppTypography2.note(),
            color = AppColors.textPrimary(),
            modifier = Modifier.fillMaxWidth()
        )
    }
}

/**
 * The when is used as an expression, so it must cover every enum constant. Adding a
 * PlayTutorialType breaks compilation until a branch is added here. All branches share the title
 * and description ids; only the image, detail and note ids differ.
 */
private fun textsFor(playTutorial: PlayTutorialType): TutorialTexts {
    return when (playTutorial) {
        PlayTutorialType.TAKOYAKI -> TutorialTexts(
            title = StringResIds.play_tutorial_title,
            image = Drawables.play_tutorial_takoyaki,
            description = StringResIds.play_tutorial_description,
            detail = StringResIds.play_tutorial_takoyaki_detail,
            note = StringResIds.play_tutorial_takoyaki_note
        )
        PlayTutorialType.HASHIWATASHI -> TutorialTexts(
            title = StringResIds.play_tutorial_title,
            image = Drawables.play_tutorial_hashiwatashi,
            description = StringResIds.play_tutorial_description,
            detail = StringResIds.play_tutorial_hashiwatashi_detail,
            note = StringResIds.play_tutorial_hashiwatashi_note
        )
        PlayTutorialType.KIRAKIRA -> TutorialTexts(
            title = StringResIds.play_tutorial_title,
            image = Drawables.play_tutorial_kirakira,
            description = StringResIds.play_tutorial_description,
            detail = StringResIds.play_tutorial_kirakira_detail,
            note = StringResIds.play_tutorial_kirakira_note
        )
    }
}

/**
 * Builds a new instance on each call. Since TutorialTexts is a data class, every instance compares
 * equal to the others.
 */
private fun defaultTexts(): TutorialTexts = TutorialTexts(
    title = StringResIds.play_tutorial_common_title,
    image = Drawables.play_tutorial_common,
    description = StringResIds.play_tutorial_common_description,
    detail = StringResIds.play_tutorial_common_detail,
    note = StringResIds.play_tutorial_common_note
)

/** チュートリアル1ページ分の文言と画像 */
private data class TutorialTexts(
    val title: Int,
    val image: Int,
    val description: Int,
    val detail: Int,
    val note: Int,
)
