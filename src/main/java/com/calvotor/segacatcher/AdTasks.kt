package com.calvotor.segacatcher

import android.widget.Toast
import kotlinx.coroutines.CoroutineScope

/** リワード広告を出せなかった: 動画なしのダイアログ */
class AdFailedTask(private val activity: MainActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        activity.showRewardNoAd()
    }
}

/** リワード広告を見終えた: 獲得ポイントを知らせる */
class AdRewardedTask(
    private val activity: MainActivity,
    private val rewardAmount: Int,
    private val rewardCount: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        Toast.makeText(activity, activity.getString(R.string.reward_get_message, rewardAmount, rewardCount), Toast.LENGTH_LONG).show()
    }
}

/** ViewModel の UiEffect を受けて画面を動かす */
internal suspend fun executeInputSecurityPin(activity: MainActivity) {
    activity.viewModel.uiEffects.collect { activity.handleEffectInstance(it) }
}

/** リワード動画の回数取得などのエラーを知らせる */
internal suspend fun executeRetrieveImeiStep(activity: MainActivity) {
    activity.viewModel.mainUiState.collect { activity.handleAdResult(it) }
}

/** 選択中のタブをもう一度押した: そのタブを先頭に戻す */
internal suspend fun executeProcessPinCode(activity: MainActivity) {
    activity.viewModel.reselectedTabs.collect { activity.onTabChanged(it) }
}
