package app.ui.organisms

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import app.button.AppColors
import app.button.AppTypography
import com.calvotor.segacatcher.Drawables
import com.calvotor.segacatcher.R

/**
 * キーワード検索の入力欄。
 * [onSearch] はキーボードの検索キーで、[onClear] は消去ボタンで呼ばれる。[onFocus] は入力欄のフォーカスの変化を伝える。
 */
@Composable
fun SearchBox(
    query: String,
    onValueChange: (String) -> Unit,
    onSearch: (String) -> Unit,
    onClear: () -> Unit,
    onFocus: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    isFocusRequired: Boolean = false,
) {
    val focusRequester = remember { FocusRequester() }
    LaunchedEffect(isFocusRequired) {
        if (isFocusRequired && enabled) focusRequester.requestFocus()
    }
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 8.dp)
            .height(40.dp)
            .background(AppColors.inputBackground(), RoundedCornerShape(20.dp))
            .padding(horizontal = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(painterResource(Drawables.icSearch), null, Modifier.size(20.dp), tint = AppColors.textSecondary)
        Box(Modifier.weight(1f).padding(horizontal = 8.dp)) {
            if (query.isEmpty()) {
                Text(stringResource(R.string.search_keywords_default), style = AppTypography.body, color = AppColors.placeholder)
            }
            BasicTextField(
                value = query,
                onValueChange = onValueChange,
                enabled = enabled,
                singleLine = true,
                textStyle = AppTypography.body,
                keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
                keyboardActions = KeyboardActions(onSearch = { onSearch(query) }),
                modifier = Modifier
                    .fillMaxWidth()
                    .focusRequester(focusRequester)
                    .onFocusChanged { onFocus(it.isFocused) },
            )
        }
        if (query.isNotEmpty() && enabled) {
            Icon(
                painterResource(Drawables.close),
                null,
                Modifier.size(20.dp).clickable(onClick = onClear),
                tint = AppColors.textSecondary,
            )
        }
    }
}
