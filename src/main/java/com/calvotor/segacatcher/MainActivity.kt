/*
 * Runs the main screen: five fragments in a ViewPager2 switched only by a bottom navigation bar,
 * plus the dialogs, web pages, game screen and rewarded ads that the home flow opens. Tab taps,
 * intents, dialog buttons, lifecycle steps and ad callbacks are turned into UiEvents for
 * HomeViewModel. UiEffects come back into handleEffectInstance, which opens dialogs and activities
 * or routes deep links. A tab change is sent to the ViewModel first, and the pager only moves when
 * onTabChanged is called. onCreate must lay out the view before setupPager reads the launch
 * intent, because handleIntent touches the bottom bar and the ViewModel.
 */
package com.calvotor.segacatcher

import app.ads.levelplay.LevelPlayAds
import app.analytics.AnalyticsEvent
import app.analytics.PageFrom
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.calvotor.segacatcher.activity.GameActivity
import com.calvotor.segacatcher.activity.NoticeWebpageActivity
import com.calvotor.segacatcher.activity.PopUpGendaIdLoginActivity
import com.calvotor.segacatcher.domain.model.Prize
import com.calvotor.segacatcher.global.Endpoint
import com.calvotor.segacatcher.global.Prefs
import com.calvotor.segacatcher.global.URLs
import kotlinx.coroutines.Dispatchers
import dagger.hilt.android.AndroidEntryPoint
import databinding.ActivityMainBinding
import app.model.DeepLink
import app.dialog.ComposeDialogFragment
import app.dialog.DialogHost
import app.dialog.SingleButtonGigoDialogFragment as SingleButtonDialogFragment
import app.dialog.TwoHorizontalButtonGigoDialogFragment as TwoHorizontalButtonDialogFragment
import app.dialog.TwoVerticalButtonGigoDialogFragment as TwoVerticalButtonDialogFragment
import app.fragment.viewmodel.HomeRouterFragment
import app.fragment.viewmodel.MyPageFragment
import app.fragment.viewmodel.PrizeHistoryFragment
import app.fragment.viewmodel.SearchFragment
import app.fragment.viewmodel.SupportFragment
import handler.RefreshResultHandler
import handler.RetryResultHandler
import handler.UserKeyLoginHandler
import java.util.Timer
import java.util.TimerTask
import javax.inject.Inject
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import androidx.compose.ui.text.style.TextAlign
import language.LanguageManager
import model.CategoryListType
import model.HomeLink
import app.model.ScreenType
import app.api.AnalyticsRepository
import app.api.CrashlyticsRepository
import app.button.DisplayText as TextResource
import sdk.Analytics
import app.webview.HomeViewModel
import app.webview.HomeViewModel.UiState as AdResult
import app.webview.HomeViewModel.UiEffect
import app.webview.HomeViewModel.UiEvent

/**
 * [AppCompatActivity]を継承し、メイン画面のViewModelとViewPagerを保持
 *
 */
@AndroidEntryPoint
class MainActivity : Hilt_MainActivity(), RefreshResultHandler, RetryResultHandler, UserKeyLoginHandler, DialogHost {

    /**
     * The ViewModel is built lazily on first access, from its class and the three providers given
     * here.
     */
    val viewModel: HomeViewModel by ViewModelLazy(
        HomeViewModel::class,
        ViewModelStoreProvider(this),
        ViewModelFactoryProvider(this),
        CreationExtrasProvider(null, this)
    )
    /**
     * Inflated on first use, which is setContentView in onCreate; every later binding access
     * reuses this same view tree.
     */
    private val binding: ActivityMainBinding by lazy {
        ActivityMainBinding.inflate(layoutInflater)
    }
    /**
     * Held only so the DialogHost getter and setter below have somewhere to store it; the activity
     * itself never reads it.
     */
    private var dialogFragment: ComposeDialogFragment? = null

    override fun getDialogFragment(): ComposeDialogFragment? = dialogFragment

    override fun setDialogFragment(dialogFragment: ComposeDialogFragment?) {
        this.dialogFragment = dialogFragment
    }

    /**
     * Stays true for 1800 ms after the first back press; a second press inside that window closes
     * the activity.
     */
    internal var backPressedOnce = false
    /**
     * Replaced by a new Timer on each first back press.
     */
    private lateinit var exitTimer: Timer

    @Inject
    lateinit var prefs: Prefs

    @Inject
    lateinit var analyticsRepository: AnalyticsRepository

    @Inject
    lateinit var ironSourceHelper: LevelPlayAds

    @Inject
    lateinit var crashlyticsRepository: CrashlyticsRepository

    /**
     * Registered as a field initializer because AndroidX requires result launchers to be
     * registered before the activity is started. The result is ignored, so any return from the
     * terms page reports OnCloseTermsPage.
     */
    private val registerLoginLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { _ ->
        viewModel.onEvent(UiEvent.OnCloseTermsPage)
    }

    /**
     * Shared by openOverlayNews and openWebpage. Any return from either page, including news pages
     * opened from deep links, reports OnClosePopupNews.
     */
    private val registerReturnBoothLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { _ ->
        viewModel.onEvent(UiEvent.OnClosePopupNews)
    }

    /**
     * The callback is always enabled, so it replaces the default back behaviour for the whole
     * activity.
     */
    private fun registerBackPressCallback() {
        onBackPressedDispatcher.addCallback(
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    // Example: a press at 0 s arms the flag, and a press at 1.0 s finishes. A
                    // press at 2.0 s comes after the timer has reset the flag, so it shows the
                    // toast again instead.
                    if (!backPressedOnce) {
                        backPressedOnce = true
                        Toast.makeText(applicationContext, getString(R.string.press_back_again), Toast.LENGTH_LONG).show()
                        // The TimerTask runs on the Timer's own background thread, not on the main
                        // thread.
                        exitTimer = Timer().apply {
                            schedule(
                                object : TimerTask() {
                                    override fun run() {
                                        backPressedOnce = false
                                    }
                                }, 1800
                            )
                        }
                    } else finish()
                }
            }
        )
    }

    /*
    * -------------------------------
    * アクティビティのライフサイクル
    * -------------------------------
    * */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        registerBackPressCallback()
        // 復元されたFragmentが残っている場合はActivityを作り直す
        if (supportFragmentManager.fragments.isNotEmpty()) {
            // The current instance closes and a fresh one opens on defaultTab, so the adapter
            // builds its own new fragment list.
            finish()
            startActivity(createIntent(this, defaultTab))
            // Returning here keeps the closing instance from inflating the layout or starting ad
            // setup.
            return
        }
        setContentView(binding.root)
        // The root is padded by the system bar insets, because enableEdgeToEdge lets content draw
        // under those bars.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root, ::applyWindowInsets)
        // setupPager also handles the launch intent, so it has to run after setContentView.
        setupPager()
        // 広告コールバックを設定し、リワード広告を読み込む
        lifecycleScope.launch(Dispatchers.IO) {
            // The listener is attached before initialisation so any callback raised while
            // initialising reaches this activity.
            ironSourceHelper.setListener2(createAdCallback())
            ironSourceHelper.initWithRetry()
        }
        // Observation starts last, so effects that move the pager find the adapter already
        // attached.
        observeUiState()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Treated exactly like a launch intent. getIntent() is not replaced here, so setupPager's
        // earlier read still refers to the original intent.
        handleIntent(intent)
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, including returns from GameActivity and from web pages.
        ironSourceHelper.notifyAvailability()
    }

    override fun onResume() {
        super.onResume()
        // Sent on every resume, so the ViewModel can refresh after any screen that was opened on
        // top returns.
        viewModel.onEvent(UiEvent.OnResumeActivity)
    }

    override fun onPause() {
        super.onPause()
    }

    private fun initSdk() {
        // Only reached through the UiEffect.ShowReviewDialog branch of handleEffectInstance.
        Analytics.with(this).start()
    }
    /*
    * -------------------------------
    * アクティビティのライフサイクル手順 ここまで
    * -------------------------------
    * */

    /** システムバー分の余白をルートViewに設定する */
    private fun applyWindowInsets(view: View, windowInsets: WindowInsetsCompat): WindowInsetsCompat {
        val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
        // Example: a top inset of 24 and a bottom inset of 48 become top and bottom padding of 24
        // and 48, with left and right usually 0.
        view.setPadding(insets.left, insets.top, insets.right, insets.bottom)
        // Returning CONSUMED stops the same insets from being passed on to child views and applied
        // a second time.
        return WindowInsetsCompat.CONSUMED
    }

    /*
    * ----------------------------------
    * 画面・BottomNavのセットアップ
    * ----------------------------------
    * */
    /** BottomNavigationViewとViewPagerの初期化を行う */
    private fun setupPager() {
        // Clearing the tint list lets each menu icon show its own colours.
        binding.bottomNavigationBar.itemIconTintList = null
        setupBottomNav()
        val adapter = TabPagerAdapter(this)
        // With five pages this is 4, so every tab's fragment stays alive while another tab is
        // shown.
        binding.viewPager.offscreenPageLimit = adapter.itemCount - 1
        // The adapter must be attached before handleIntent runs, because setTabSelection and
        // getPagerAdapter depend on it.
        binding.viewPager.adapter = adapter
        // スワイプによるページ切り替えを無効化
        binding.viewPager.isUserInputEnabled = false
        // 初期化時に渡された Intent を処理する
        intent?.let { handleIntent(it) }
    }

    /**
     *  BottomNavigationの選択ハンドラを設定
     *
     */
    private fun setupBottomNav() {
        binding.bottomNavigationBar.setOnItemSelectedListener(::handleTabSelected)
    }

    /**
     * BottomNavのタブ選択時のハンドラ
     * 選択位置に応じたactionを実行する
     * @param selectedTab 選択されたメニュー項目
     * @return 常にtrue
     */
    private fun handleTabSelected(selectedTab: MenuItem): Boolean {
        // Any menu id not listed here falls back to HOME.
        val tab = when (selectedTab.itemId) {
            R.id.navigation_search -> ScreenType.SEARCH
            R.id.navigation_prize_history -> ScreenType.PRIZE_HISTORY
            R.id.navigation_my_page -> ScreenType.MY_PAGE
            R.id.navigation_support -> ScreenType.SUPPORT
            else -> ScreenType.HOME
        }
        // This does not move the pager; it goes through the ViewModel, and the page changes once
        // onTabChanged is called.
        selectTab(tab)
        // Returning true lets the bar show the tapped item as selected.
        return true
    }

    /** STARTED状態の間、画面の状態の監視を行う */
    private fun observeUiState() {
        lifecycleScope.launch {
            // The block is cancelled when the activity drops below STARTED and runs again from the
            // start on the next start.
            repeatOnLifecycle(Lifecycle.State.STARTED, LaunchChildren(this@MainActivity))
        }
    }
    /*
    * ----------------------------------
    * 画面・BottomNavのセットアップ ここまで
    * ----------------------------------
    * */

    /** Intentに含まれるExtraを解析してタブ遷移を行う */
    private fun handleIntent(intent: Intent) {
        val uri = intent.data
        // A data URI takes priority over every extra. Navigation for it happens once a
        // UiEffect.HandleDeepLink reaches handleEffectInstance.
        if (uri != null) {
            viewModel.onEvent(UiEvent.OnReceiveDeepLinkUri(uri))
            return
        }
        when {
            HomeLink.factory(intent.data) != null -> {
                selectTab(ScreenType.HOME)
            }

            // Extra written by createCategoryIntent, with -1 when it is absent. A valid value only
            // jumps the pager to HOME without animation and does not notify the ViewModel.
            CategoryListType.factory(intent.getIntExtra("show_category_list", -1)) != null -> {
                setTabSelection(ScreenType.HOME, false)
            }

            else -> {
                // Example: createIntentWithUrl(ctx, MY_PAGE, url) stores MY_PAGE.ordinal here. An
                // index that fromIndex rejects falls back to HOME.
                val tabIndex = intent.getIntExtra("show_first_page", ScreenType.HOME.ordinal)
                val url = intent.getStringExtra("url_to_open").orEmpty()
                val tab = ScreenType.fromIndex(tabIndex) ?: ScreenType.HOME
                // Setting selectedItemId goes through the bar's item-selected listener, so the
                // change reaches selectTab and the ViewModel.
                binding.bottomNavigationBar.selectedItemId = tab.menuItemId
                // createIntentForTab passes "" and a null extra becomes "" through orEmpty, so
                // neither of them requests a URL load.
                if (url.isNotEmpty()) {
                    viewModel.onEvent(UiEvent.OnRequestLoadUrl(tab, url))
                }
            }
        }
    }

    private fun setTabSelection(index: ScreenType, smoothScroll: Boolean) {
        // The page index is the enum ordinal. The adapter's fragment order must therefore follow
        // ScreenType's declaration order.
        binding.viewPager.setCurrentItem(index.ordinal, smoothScroll)
    }


    /** ログイン画面を起動 */
    private fun openIdLoginPopup() {
        // Started with plain startActivity, so no result comes back from the login popup.
        startActivity(PopUpGendaIdLoginActivity.createIntent(this))
    }

    private fun showIdMigrateDialog() {
        // Unlike the reward and return-booth dialogs, this one is not checked against an existing
        // tag before it is shown.
        TwoHorizontalButtonDialogFragment.create(
            TextResource(R.string.id_migrate_title),
            TwoHorizontalButtonDialogFragment.Message(TextResource(R.string.id_migrate_message)),
            null,
            TextResource(R.string.id_migrate_positive),
            TextResource(R.string.id_migrate_negative),
            true,
            ::onMigrateConfirm,
            ::onMigrateCancel
        ).show(supportFragmentManager, "GENDA_ID_MIGRATE")
    }

    /** 移行ダイアログの決定ボタン処理 */
    private fun onMigrateConfirm() {
        // true marks the confirm choice; onMigrateCancel sends the same event with false.
        viewModel.onEvent(UiEvent.OnClickGendaIdMigrationDialogButton(true))
    }

    /** 移行ダイアログの閉じるボタン処理 */
    private fun onMigrateCancel() {
        viewModel.onEvent(UiEvent.OnClickGendaIdMigrationDialogButton(false))
    }

    /** ボーナスログイン画面表示 */
    private fun showLoginBonusDialog(message: String) {
        // The message is the server text passed in as is, not a string resource.
        SingleButtonDialogFragment.create(
            titleText = TextResource(R.string.login_bonus_title),
            messageText = TextResource(text = message),
            buttonText = TextResource(R.string.login_bonus_button),
            showTranslucentBackground = true,
            onClickButton = ::onLoginBonusDismiss
        ).show(supportFragmentManager, "LOGIN_BONUS")
    }

    /** ボーナスダイアログの閉じるボタン処理 */
    private fun onLoginBonusDismiss() {
        viewModel.onEvent(UiEvent.OnCloseBonusLoginDialog)
    }

    // MARK: Home
    /**  ホームからのお知らせ画面表示 */
    private fun openOverlayNews() {
        val lang = LanguageManager.getCurrentLanguage().toString()
        // The URL is the host, then "/", then the current language, then the overlay-news path;
        // the language always sits between the host and the path.
        val url = Endpoint.WEBVIEW_HOST + "/" + lang + URLs.OVERLAY_NEWS.value
        val launcher = NoticeWebpageActivity.createIntent(this, url)
        registerReturnBoothLauncher.launch(launcher)
    }

    /** 相対パスのWebページをNoticeWebpageActivityで開く */
    private fun openWebpage(relativeUrl: String) {
        // The host is joined directly to the argument, so relativeUrl must begin with "/".
        val url = Endpoint.WEBVIEW_HOST + relativeUrl
        val intent = NoticeWebpageActivity.createIntent(this, url)
        registerReturnBoothLauncher.launch(intent)
    }

    internal fun showRewardNoAd() {
        // The tag check stops a second copy from being stacked on one that is already shown.
        if (supportFragmentManager.findFragmentByTag(TAG_REWARD_NO_AD) != null) return
        lifecycleScope.launch {
            // ライフサイクルの状態を待ってからダイアログを表示する
            StartedFlowCollector(lifecycle.currentStateFlow).first()
            // The strings are resolved with getString only after the wait above, so they use the
            // configuration current at that moment.
            SingleButtonDialogFragment.create(
                titleText = TextResource(null, getString(R.string.reward_no_ad_title)),
                messageText = TextResource(null, getString(R.string.reward_no_ad_message)),
                imageResource = null,
                buttonText = TextResource(null, getString(R.string.reward_no_ad_button)),
                buttonType = SingleButtonDialogFragment.ButtonType.NORMAL
            ).show(supportFragmentManager, TAG_REWARD_NO_AD)
        }
    }

    /* リターンブースのダイアログを表示 */
    private fun showReturnBooth() {
        // Skipped when a return-booth dialog with this tag is already in the fragment manager.
        if (supportFragmentManager.findFragmentByTag(TAG_RETURN_BOOTH) != null) return
        TwoHorizontalButtonDialogFragment.create(
            null,
            TwoHorizontalButtonDialogFragment.Message(
                TextResource(null, getString(R.string.return_booth_message)),
                TextAlign.Center
            ),
            positiveButtonText = TextResource(R.string.return_booth_positive),
            negativeButtonText = TextResource(R.string.return_booth_negative),
            onClickPositiveButton = ::onReturnBoothConfirm,
            onClickNegativeButton = ::onReturnBoothCancel,
        ).show(supportFragmentManager, TAG_RETURN_BOOTH)
    }

    /** リターンブースダイアログの決定ボタン処理 */
    private fun onReturnBoothConfirm() {
        viewModel.onEvent(UiEvent.OnClickReturnBoothDialogPositiveButton)
    }

    private fun onReturnBoothCancel() {
        viewModel.onEvent(UiEvent.OnClickReturnBoothDialogNegativeButton)
    }

    /** ユーザーキーでログインする */
    fun loginWithUserKey(userKey: String) {
        viewModel.loginByUserKey(
            userKey,
            { onUserKeyLoginSuccess(this) },
            { error -> onUserKeyLoginError(this, error) }
        )
    }

    fun observeRefresh() {
        viewModel.autoLogin(
            { onRefreshSuccess(this) },
            { error -> onRefreshError(this, error) }
        )
    }

    fun observeRetry() {
        viewModel.reLoginGoc(
            { onRetrySuccess() },
            { error -> onRetryError(this, error) }
        )
    }

    /*
    * ----------------------------------
    * 動画広告の表示
    * ----------------------------------
    * */
    /** リワード広告開始のダイアログを表示 */
    private fun showRewardStart() {
        // Read before any check; it only feeds the text of the dialog.
        val adCount = viewModel.uiState.value.rewardStatus.rewardAmount
        if (supportFragmentManager.findFragmentByTag(TAG_REWARD_START) != null) return
        // Example: with rewardVideoCount at 3 the limit toast is shown and no dialog appears; at 2
        // the checks go on.
        if (viewModel.uiState.value.rewardStatus.rewardVideoCount >= 3) {
            Toast.makeText(applicationContext, getString(R.string.reward_limit), Toast.LENGTH_LONG).show()
            return
        }
        // When no ad is loaded, the no-ad dialog is shown instead of a start dialog whose button
        // would have nothing to play.
        if (!ironSourceHelper.isRewardedAdReady()) {
            showRewardNoAd()
            return
        }
        TwoVerticalButtonDialogFragment.newInstance(
            TextResource(null, String.format(getString(R.string.reward_start_message), 3, (adCount * 3))),
            TextResource(null, String.format(getString(R.string.reward_start_remain), adCount, (3 - viewModel.uiState.value.rewardStatus.rewardVideoCount))),
            imageResource = R.drawable.reward_ribbon,
            positiveButtonText = TextResource(R.string.reward_start_positive),
            negativeButtonText = TextResource(R.string.reward_start_negative),
            onClickPositiveButton = PositiveDialogAction(this),
            onClickNegativeButton = NegativeDialogAction(this),
        ).show(supportFragmentManager, TAG_REWARD_START)
    }

    // 動画広告関連のエラー時にトーストを表示し、例外を記録する
    private fun showRewardError(error: Throwable) {
        // The same reward_limit text as the daily-limit case is shown, and the error message is
        // kept in the recorded exception.
        Toast.makeText(applicationContext, getString(R.string.reward_limit), Toast.LENGTH_LONG).show()
        crashlyticsRepository.recordException(Exception("TODAY_REWARD_VIDEO_COUNT code: ${error.message}"))
    }

    internal fun createAdCallback(): LevelPlayAds.Companion.AdCallback = object : LevelPlayAds.Companion.AdCallback {
        override fun onAdFailed() {
            // lifecycleScope work runs on the main thread and is cancelled when the activity is
            // destroyed.
            lifecycleScope.launch(block = AdFailedTask(this@MainActivity))
        }

        override fun onRewarded() {
            // The amount is read before OnShowGetRewardDialog is sent and the count after it. Keep
            // this order, because the event may change uiState between the two reads.
            val currentCount = viewModel.uiState.value.rewardStatus.rewardAmount
            viewModel.onEvent(UiEvent.OnShowGetRewardDialog)
            val rewardNum = viewModel.uiState.value.rewardStatus.rewardVideoCount
            lifecycleScope.launch(block = AdRewardedTask(this@MainActivity, currentCount, rewardNum))
        }

        override fun onAvailabilityChanged(result: Boolean) {
            // The helper's ad availability is passed straight on as a reward status event.
            viewModel.onEvent(UiEvent.OnRewardStatusChanged(result))
        }
    }

    /*
    * ----------------------------------
    * 毎日ボーナスのダイアログを表示
    * ----------------------------------
    * */
    internal fun onDailyBonusView() {
        // The ad is requested with the stored user id, and the click is logged after the request.
        ironSourceHelper.showRewardedAd(this, prefs.userId)
        analyticsRepository.logAnalyticsEvent(AnalyticsEvent.CLICK_DAILY_BONUS_VIEW_BUTTON)
    }

    /** リワード広告開始ダイアログ: 見る */
    internal fun onTwoVerticalDialogPositiveButtonClick() = onDailyBonusView()

    /** リワード広告開始ダイアログ: やめる */
    internal fun onTwoVerticalDialogNegativeButtonClick() = onDailyBonusCancel()

    internal fun onDailyBonusCancel() {
        analyticsRepository.logAnalyticsEvent(AnalyticsEvent.CLICK_DAILY_BONUS_CANCEL_BUTTON)
    }
    /*
    * ----------------------------------
    * 毎日ボーナスのダイアログを表示 ここまで
    * ----------------------------------
    * */

    fun resetSearch() {
        // Public so fragments that hold this activity can ask the ViewModel to reset the search
        // state.
        viewModel.onEvent(UiEvent.OnResetSearch)
    }

    /**
     * Null until setupPager attaches the adapter; the cast also allows a missing adapter.
     */
    private fun getPagerAdapter(): TabPagerAdapter? =
        binding.viewPager.adapter as TabPagerAdapter?

    /* -----------------------------
     * リッスンイベントのハンドラ
     * ----------------------------- */
    /** ViewModelからのUiEffectを処理する */
    internal fun handleEffectInstance(effect: UiEffect) {
        // The when is exhaustive over UiEffect, so a new effect type will not compile until a
        // branch is added here.
        when (effect) {
            is UiEffect.ShowReviewDialog -> initSdk()
            is UiEffect.ShowRewardVideoInfoDialog -> showRewardStart()
            is UiEffect.ShowReturnBoothDialog -> showReturnBooth()
            is UiEffect.MoveGame -> launchGame(effect)
            UiEffect.ShowTermsPage -> openTermsPage()

            UiEffect.ShowPopupNews -> openOverlayNews()

            is UiEffect.ShowBonusLoginDialog -> {
                val message = effect.message
                showLoginBonusDialog(message)
            }

            UiEffect.ShowGendaIdLoginPage -> openIdLoginPopup()
            UiEffect.ShowGendaIdMigrationDialog -> showIdMigrateDialog()
            is UiEffect.HandleDeepLink -> {
                // A null deep link does nothing, and OnDeepLinkProcessed is then not sent either.
                effect.deepLinkType?.let { deepLink ->
                    handleNavigationEvent(deepLink)
                    // Sent only after navigation has been requested, so the ViewModel can clear
                    // the link it is holding.
                    viewModel.onEvent(UiEvent.OnDeepLinkProcessed)
                }
            }
        }
    }

    private fun handleNavigationEvent(event: DeepLink) {
        when (event) {
            is DeepLink.Home -> selectTab(ScreenType.HOME)
            is DeepLink.Category -> {
                // The HomeRouterFragment instance already exists in the adapter's list, so it can
                // be called before the pager has moved.
                selectTab(ScreenType.HOME)
                forwardToHomeFragment(event.path)
            }
            is DeepLink.SubCategory -> {
                selectTab(ScreenType.HOME)
                forwardToHomeFragmentPair(event.category, event.subCategoryId)
            }
            is DeepLink.MyPage -> {
                selectTab(ScreenType.MY_PAGE)
                // The URL is loaded from a posted task, so it runs after the tab selection above
                // has been processed.
                event.path?.let { openMyPageUrl(it) }
            }
            is DeepLink.News -> {
                // No tab changes here; the news page opens on top of the current tab, and any
                // return sends OnClosePopupNews.
                event.path?.let { openWebpage("/" + LanguageManager.getCurrentLanguage() + it) }
            }
        }
    }

    private fun selectTab(tab: ScreenType) {
        // Choosing the tab that is already selected sends OnReselectBottomTab first, then the
        // normal selection event as well.
        if (viewModel.uiState.value.selectedBottomTab == tab) {
            viewModel.onEvent(UiEvent.OnReselectBottomTab)
        }
        // The tab's title is resolved here and sent along with the selection.
        viewModel.onEvent(UiEvent.OnSelectBottomTab(tab, getString(tab.titleResId)))
    }

    /** タブ切り替え時にViewPagerを移動し、MyPageの保留中URLを読み込む */
    internal fun onTabChanged(tab: ScreenType) {
        // Animated, unlike the category-intent jump in handleIntent.
        setTabSelection(tab, true)
        if (tab == ScreenType.MY_PAGE) {
            // Only the My Page tab has a pending URL; it is loaded first and then marked as used,
            // so it loads only once.
            val url = viewModel.uiState.value.pendingMyPageUrl
            if (url != null) {
                viewModel.onEvent(UiEvent.OnRequestLoadUrl(tab, url))
                viewModel.onEvent(UiEvent.OnLoadPendingMyPageUrl)
            }
        }
    }

    internal fun handleAdResult(effect: AdResult) {
        // Both error kinds are shown the same way; UiStateNone has no visible effect.
        when (effect) {
            is AdResult.RewardCountError ->
                showRewardError(effect.error)
            is AdResult.RewardInfoDialogError ->
                showRewardError(effect.error)
            is AdResult.UiStateNone -> Unit
        }
    }

    private fun forwardToHomeFragment(viewType: String) {
        val pagerAdapter = getPagerAdapter()
        // When the adapter is missing or HOME is not a HomeRouterFragment, the call is quietly
        // skipped; forwardToHomeFragmentPair works the same way.
        val router = pagerAdapter?.getFragmentForTab(ScreenType.HOME) as? HomeRouterFragment
        router?.openCategoryMaster(viewType)
    }

    private fun forwardToHomeFragmentPair(category: String, subCategoryId: String) {
        val pagerAdapter = getPagerAdapter()
        val router = pagerAdapter?.getFragmentForTab(ScreenType.HOME) as? HomeRouterFragment
        router?.openSubCategory(category, subCategoryId)
    }

    private fun openMyPageUrl(path: String) {
        // Posting delays the check until a later pass of the main loop. The URL is loaded only if
        // My Page is still the selected tab at that point; otherwise the path is dropped.
        binding.viewPager.post {
            val currentTab = viewModel.uiState.value.selectedBottomTab
            if (currentTab != ScreenType.MY_PAGE) return@post
            // Example: path "/coupon" gives the host, then "/", then the current language, then
            // "/coupon".
            val url = Endpoint.WEBVIEW_HOST + "/" + LanguageManager.getCurrentLanguage() + path
            viewModel.onEvent(UiEvent.OnRequestLoadUrl(ScreenType.MY_PAGE, url))
        }
    }

    private fun launchGame(effect: UiEffect.MoveGame) {
        // Unlike openGame, this passes the machine index and whether the game was reached from the
        // return-booth dialog.
        val intent = GameActivity.createIntent(
            context = this,
            prize = effect.prize,
            pageFrom = effect.pageFrom,
            mePosition = effect.machineIndex,
            gotBoothReturnDialog = effect.isFromBoothReturnDialog
        )
        startActivity(intent)
    }

    /*
    * ----------------------------------
    * 利用規約を表示
    * ----------------------------------
    * */
    private fun openTermsPage() {
        val url = URLs.URL_AGREEMENT_TERMS_AND_PRIVACY_POLICY.absoluteString()
        // Opened through registerLoginLauncher, so closing the page sends OnCloseTermsPage.
        val intent = NoticeWebpageActivity.createIntent(this, url, false, false, false)
        registerLoginLauncher.launch(intent)
    }

    /*
    * ----------------------------------
    * ゲーム画面を起動
    * ----------------------------------
    * */
    fun openGame(prize: Prize, pageFrom: PageFrom) {
        // Only the prize and the page it came from are given; the other GameActivity parameters
        // are left out.
        val intent = GameActivity.createIntent(
            context = this,
            prize = prize,
            pageFrom = pageFrom
        )
        startActivity(intent)
    }

    /**
     * BottomNavの各タブに対応するFragmentを保持するViewPagerAdapter
     */
    inner class TabPagerAdapter(
        activity: FragmentActivity
    ) : FragmentStateAdapter(activity) {
        /**
         * Filled once per adapter in init. Its order must match the ScreenType ordinals used by
         * setTabSelection and getFragmentForTab.
         */
        private val fragments = ArrayList<Fragment>()

        init {
            fragments.add(HomeRouterFragment())
            fragments.add(SearchFragment())
            fragments.add(PrizeHistoryFragment())
            fragments.add(MyPageFragment())
            fragments.add(SupportFragment())
        }

        /**
         * The same instance is returned for a position each time, instead of a new fragment.
         */
        override fun createFragment(position: Int): Fragment = fragments[position]

        override fun getItemCount(): Int = fragments.size

        /**
         * Returns the instance held in the list for the tab's ordinal, so callers reach the same
         * fragment that was given to the pager.
         */
        fun getFragmentForTab(tab: ScreenType): Fragment = createFragment(tab.ordinal)
    }

    companion object {

        /**
         * The tags below mark dialogs so the show methods can skip one that is already open.
         */
        private const val TAG_REWARD_START = "REWARD_START"
        private const val TAG_REWARD_NO_AD = "REWARD_NO_AD"
        private const val TAG_RETURN_BOOTH = "RETURN_BOOTH"

        /**
         * The tab used when onCreate restarts the activity because restored fragments were found.
         */
        private var defaultTab = ScreenType.HOME

        /** 指定したタブを最初に表示するIntentを作成 */
        fun createIntent(
            context: Activity?,
            tab: ScreenType
        ): Intent = Intent(context, MainActivity::class.java).apply {
            // CLEAR_TOP closes activities above an existing MainActivity, and the new intent is
            // then handled by onNewIntent or onCreate.
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY)
            // Read back in handleIntent as an ordinal; an unknown value there becomes HOME.
            putExtra("show_first_page", tab.ordinal)
        }


        fun createIntentForTab(context: Activity?, tab: ScreenType): Intent {
            // The empty URL is skipped by handleIntent's isNotEmpty check.
            return createIntentWithUrl(context, tab, openUrl = "")
        }

        /**
         * A null openUrl is stored as null and read back as "" through orEmpty, so it behaves like
         * the empty string.
         */
        fun createIntentWithUrl(context: Activity?, tab: ScreenType, openUrl: String?): Intent {
            return Intent(context, MainActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY)
                putExtra("show_first_page", tab.ordinal)
                putExtra("url_to_open", openUrl)
            }
        }

        /** カテゴリ一覧を表示するIntentを作成 */
        fun createCategoryIntent(context: Activity?, categoryId: Int): Intent {
            return Intent(context, MainActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY)
                // handleIntent only checks that CategoryListType.factory accepts this id before
                // showing the HOME page.
                putExtra("show_category_list", categoryId)
            }
        }
    }
}
