/*
 * Draws a bordered, collapsible purchase notice. Tapping the header row flips a remembered
 * expanded flag, which swaps the arrow icon and shows or hides a column of bullets with an
 * animated transition. Every bullet goes through BulletedPointText, which places a bullet mark
 * beside clickable text and reports taps that land on a LegalLink annotation. Two bullets carry
 * such annotations: the terms link inside a sentence and the trade-law line. Their taps are
 * forwarded to onTermsClick and onTradeLawClick.
 */
package app.ui.organisms

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.button.AppTypography
import app.button.AppTypography2
import compose.atoms.RoundedBox
import unnamed.IconLabel
import com.calvotor.segacatcher.Drawables
import com.calvotor.segacatcher.StringResIds

/**
 * Renders one bullet row. When fullWidthBullet is true, the dot is replaced by an ideographic
 * space, so the text stays indented but shows no visible mark.
 */
@Composable
private fun BulletedPointText(
    text: AnnotatedString,
    modifier: Modifier = Modifier,
    onLinkClick: () -> Unit = {},
    fullWidthBullet: Boolean = false
) {
    Row(modifier = modifier) {
        Text(
            text = if (fullWidthBullet) "　 " else "・ ",
            style = AppTypography.bodyText.copy(color = Color.Black, lineHeight = 21.sp)
        )
        // A tap checks every LegalLink tag at the tapped character offset and calls the single
        // onLinkClick once for each match, so the row cannot tell links apart and the caller wires
        // one link per bullet. Rows without links keep the empty default callback and ignore taps.
        ClickableText(
            text = text,
            onClick = { offset ->
                LegalLink.entries.forEach { link ->
                    if (text.getStringAnnotations(link.tag, offset, offset).firstOrNull() != null) {
                        onLinkClick()
                    }
                }
            }
        )
    }
}

@Composable
fun PurchaseWarningText(
    modifier: Modifier = Modifier,
    onTermsClick: () -> Unit = {},
    onTradeLawClick: () -> Unit = {},
    initiallyExpanded: Boolean = false
) {
    // remember has no key, so initiallyExpanded is read only on first composition, and later
    // changes to the argument do not reset the state.
    var expanded by remember { mutableStateOf(initiallyExpanded) }
    // This is the shared base span for bullet text, and each bullet copies it to change only the
    // colour or weight.
    val bulletStyle = AppTypography.bodyText
        .copy(fontWeight = FontWeight.Normal, lineHeight = 21.sp)
        .toSpanStyle()

    RoundedBox(
        modifier = modifier.fillMaxWidth(),
        backgroundColor = Color.Transparent,
        borderColor = AppTypography2.boxBorder,
    ) {
        Column(
            modifier = Modifier
                .padding(start = 8.dp, end = 8.dp, top = 14.dp, bottom = 16.dp)
        ) {
            // The whole header row is the toggle target, not just the arrow.
            Row(
                modifier = Modifier
                    .clickable { expanded = !expanded }
            ) {
                // A weight of 1f lets the label take all remaining width, which pushes the arrow
                // to the end of the row.
                IconLabel(
                    annotatedString = buildAnnotatedString {
                        pushStyle(AppTypography.headerText.copy(color = AppTypography2.accent).toSpanStyle())
                        append(stringResource(StringResIds.warningTitle))
                        pop()
                    },
                    iconRes = Drawables.headerIcon,
                    modifier = Modifier.weight(1f)
                )

                Image(
                    painter = painterResource(if (expanded) Drawables.collapseArrow else Drawables.expandArrow),
                    contentDescription = "Expand Arrow",
                    colorFilter = ColorFilter.tint(AppTypography2.accent)
                )
            }

            // Bullet content leaves composition once collapsed, so its strings are resolved only
            // while it is shown.
            AnimatedVisibility(visible = expanded) {
                Column(
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                    horizontalAlignment = Alignment.Start
                ) {
                    BulletedPointText(
                        text = buildAnnotatedString {
                            withStyle(bulletStyle.copy(color = AppTypography2.accent, fontWeight = FontWeight.Bold)) {
                                append(stringResource(StringResIds.warningHighlight))
                            }
                        }
                    )

                    val termsLinkText = stringResource(StringResIds.termsLinkText)
                    // The sentence contains the link text; split around it so only that part is annotated.
                    val termsParts = stringResource(StringResIds.termsSentence, termsLinkText).split(termsLinkText)
                    // The formatted sentence must contain the link text. For example, "Read the
                    // Terms first" split on "Terms" gives "Read the " and " first", and the link
                    // is reinserted between them. With no occurrence there is only one part, so
                    // index 1 fails, and any text after a second occurrence is dropped.
                    BulletedPointText(
                        text = buildAnnotatedString {
                            append(termsParts[0])
                            // The tag also serves as the annotation value, and only the tag is
                            // checked on tap.
                            pushStringAnnotation(LegalLink.TERMS.tag, LegalLink.TERMS.tag)
                            withStyle(bulletStyle.copy(color = AppTypography2.link)) {
                                append(termsLinkText)
                            }
                            // Closing the annotation here keeps the trailing part of the sentence
                            // from being clickable.
                            pop()
                            append(termsParts[1])
                        },
                        onLinkClick = onTermsClick
                    )

                    BulletedPointText(
                        text = AnnotatedString(stringResource(StringResIds.noteBullet1))
                    )

                    BulletedPointText(
                        text = AnnotatedString(stringResource(StringResIds.noteBullet2))
                    )

                    BulletedPointText(
                        text = AnnotatedString(stringResource(StringResIds.noteBullet3))
                    )

                    // The top padding adds to the column's 8dp spacing, giving 16dp above this
                    // row.
                    BulletedPointText(
                        text = buildAnnotatedString {
                            // The annotation spans the entire bullet, so a tap anywhere on its
                            // text counts as a trade-law link tap.
                            pushStringAnnotation(LegalLink.TRADE_LAW.tag, LegalLink.TRADE_LAW.tag)
                            withStyle(bulletStyle.copy(color = AppTypography2.link)) {
                                append(stringResource(StringResIds.tradeLawLinkText))
                            }
                        },
                        modifier = Modifier.padding(top = 8.dp),
                        onLinkClick = onTradeLawClick,
                        fullWidthBullet = true
                    )
                }
            }
        }
    }
}
