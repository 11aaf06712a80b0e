package com.calvotor.segacatcher.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.webview.PlayUiEvent
import app.webview.PlayViewModel
import kotlinx.coroutines.launch
import app.analytics.PageFrom
import app.compose.pages.GamePage
import com.calvotor.segacatcher.domain.model.Prize
import dagger.hilt.android.AndroidEntryPoint

/**
 * 遊戯画面（ブースのプレイ）を表示する Activity。
 *
 * ビジネスロジックは [app.webview.PlayViewModel] に委譲する。
 */
@AndroidEntryPoint
class GameActivity : Hilt_GameActivity() {

    private val viewModel: PlayViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        val prize = intent.getStringExtra(EXTRA_PRIZE)?.let { Prize.fromJsonString(it) } ?: return finish()
        setContent {
            GamePage(
                prize = prize,
                machineIndex = intent.getIntExtra(EXTRA_ME_POSITION, -1),
                from = intent.getStringExtra(EXTRA_PAGE_FROM).orEmpty(),
                fromBoothReturn = intent.getBooleanExtra(EXTRA_BOOTH_RETURN_DIALOG, false),
            )
        }
        // 遊戯画面からの一度きりのイベント：SPチャージ画面・お問い合わせページへ
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.uiEvent.collect { event ->
                    when (event) {
                        PlayUiEvent.NavigateToSpCharge -> startActivity(Intent(this@GameActivity, PurchaseActivity::class.java))
                        is PlayUiEvent.OpenInquiry -> startActivity(NoticeWebpageActivity.createIntent(this@GameActivity, event.url))
                    }
                }
            }
        }
    }

    companion object {
        private const val EXTRA_PRIZE = "prize"
        private const val EXTRA_PAGE_FROM = "page_from"
        private const val EXTRA_ME_POSITION = "me_position"
        private const val EXTRA_BOOTH_RETURN_DIALOG = "got_booth_return_dialog"

        fun createIntent(
            context: Context,
            prize: Prize,
            pageFrom: PageFrom,
            mePosition: Int = -1,
            gotBoothReturnDialog: Boolean = false,
        ): Intent {
            return Intent(context, GameActivity::class.java)
                .putExtra(EXTRA_PRIZE, prize.toJsonString())
                .putExtra(EXTRA_PAGE_FROM, pageFrom.toString())
                .putExtra(EXTRA_ME_POSITION, mePosition)
                .putExtra(EXTRA_BOOTH_RETURN_DIALOG, gotBoothReturnDialog)
        }
    }
}
