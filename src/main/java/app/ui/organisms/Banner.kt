package app.ui.organisms

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import app.model.Banner as BannerData
import compose.atoms.ImageFromUrl

/**
 * ホーム上部のバナー（横スクロール）。表示中のバナーが変わるたびに [onSelectedIndexChanged]、
 * タップで [onClick] を呼ぶ。
 */
@Composable
fun Banner(
    bannerList: List<BannerData>?,
    onSelectedIndexChanged: (Int) -> Unit,
    onClick: (BannerData, Int) -> Unit,
    modifier: Modifier = Modifier,
) {
    val banners = bannerList.orEmpty()
    val pagerState = rememberPagerState(pageCount = { banners.size })
    LaunchedEffect(pagerState.currentPage) {
        if (banners.isNotEmpty()) onSelectedIndexChanged(pagerState.currentPage)
    }
    HorizontalPager(state = pagerState, modifier = modifier.fillMaxWidth()) { index ->
        ImageFromUrl(
            resId = banners[index].imgUrl,
            contentDescription = banners[index].bannerTitle,
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(750f / 300f)
                .clickable { onClick(banners[index], index) },
        )
    }
}
