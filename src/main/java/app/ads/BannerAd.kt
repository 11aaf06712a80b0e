package app.ads

import com.unity3d.mediation.banner.LevelPlayBannerAdView
import kotlinx.coroutines.flow.Flow

/** 画面下のバナー広告（読み込めていないときは null） */
typealias BannerAd = Flow<LevelPlayBannerAdView?>
