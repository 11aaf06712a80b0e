/*
 * Routes the home screen between its base page and its category, ranking, sub-category and
 * network-error pages, and drives the progress and campaign dialogs shown over them. User actions
 * arrive through onSearchEvent, onSubPageEvent, onPrizeEvent, onRewardEvent, onScreenEvent and
 * onEvent. Most page changes go through replaceBasePage or popPage, which keep _pageState and the
 * backStack of earlier sub-pages in step, while the banner paths and Leave set the page directly.
 * Network-backed paths (category navigation, banner sub-categories, prize taps) raise Progress,
 * call a repository inside runCatching and then settle the dialog. One-shot results leave through
 * SharedFlows: effects, message resource IDs and game-entry events.
 */
package com.calvotor.segacatcher.viewmodel

import app.analytics.AnalyticsEvent
import app.analytics.AnalyticsParam
import app.analytics.PageFrom
import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.calvotor.segacatcher.R
import com.calvotor.segacatcher.domain.model.CampaignCondition
import com.calvotor.segacatcher.domain.model.Category
import com.calvotor.segacatcher.domain.model.CategoryInfo
import com.calvotor.segacatcher.domain.model.Prize
import com.calvotor.segacatcher.domain.model.PrizePlayStatus
import com.calvotor.segacatcher.domain.model.SubCategory
import com.calvotor.segacatcher.global.Prefs
import deeplink.DeepLinkScheme
import app.model.Banner
import com.calvotor.segacatcher.domain.model.MarketStatus
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.serialization.Serializable
import logging.Logger
import app.api.AnalyticsRepository
import app.api.MarketStatusRepository
import app.api.PollingSource as PrizeDaiPlayStatusRepository
import app.api.PrizesRepository
import app.api.PrizesSearchCategoryListRepository
import app.api.PrizeSearchRepository as SearchRepository
import app.webview.HomeUiState

/**
 * ホーム画面のページ状態とダイアログ状態を管理する [ViewModel]。
 *
 * - [pageState]: ベース画面と子ページの表示状態。
 * - [dialogState]: ダイアログの表示状態。
 * - [effects]: WebView などのワンショット効果。
 */
class HomeRouterViewModel(
    internal val searchRepository: SearchRepository,
    private val marketStatusRepository: MarketStatusRepository,
    private val prizesSearchCategoryListRepository: PrizesSearchCategoryListRepository,
    internal val prizesRepository: PrizesRepository,
    private val prefs: Prefs,
    private val analyticsRepository: AnalyticsRepository,
    private val prizeDaiPlayStatusRepository: PrizeDaiPlayStatusRepository,
) : ViewModel() {

    /**
     * Page shown by the router; Base is the root, and any other value is a sub-page that
     * replaceBasePage pushes onto backStack when it is replaced.
     */
    sealed interface PageState {
        @Serializable
        data object Base : PageState

        /**
         * Category detail keyed only by its ID, which onSearchEvent takes from categoryInfo.id.
         */
        @Serializable
        data class CategoryDetail(
            val categoryId: Int,
        ) : PageState


        /**
         * Full new-prize list; opened from the show-all tap, from navigateToCategory and from a
         * type=new banner deep link.
         */
        @Serializable
        data class NewPrizeCategoryDetail(
            val categoryInfo: CategoryInfo,
        ) : PageState

        /**
         * Full recommend list, carrying the whole Category.Recommend rather than an ID.
         */
        @Serializable
        data class RecommendCategoryDetail(
            val category: Category.Recommend,
        ) : PageState


        @Serializable
        data class RankingPage(
            val category: Category.Ranking,
        ) : PageState

        /**
         * parentCategoryName is filled either from the event's own parentCategoryName or from the
         * parent category's categoryInfo.title.
         */
        @Serializable
        data class SubCategoryDetail(
            val subCategory: SubCategory,
            val parentCategoryName: String,
        ) : PageState

        /**
         * A plain class, not a data class, so two instances are never equal; each Leave event
         * therefore yields a fresh value that the StateFlow emits rather than conflates.
         */
        @Serializable
        class NetworkErrorPage : PageState

        /**
         * True for every page except Base; replaceBasePage uses it to decide whether the outgoing
         * page goes on backStack, so NetworkErrorPage counts as a back-able page too.
         */
        val isBackButtonEnabled: Boolean
            get() = this != Base
    }

    /**
     * Overlay state above the current page; Init is the starting value and, like None, lets
     * showProgressDialog raise Progress.
     */
    sealed interface DialogState {

        companion object {
            // ダイアログ以外の場合は、ここに追加しないこと
            private val routes: List<String> =
                listOf(
                    Progress::class.qualifiedName,
                    NotTargetCampaignBooth::class.qualifiedName
                ).filterNotNull()

            /**
             * Matches a navigation route string against the qualified names in routes by
             * substring, so a route that embeds one of these names with extra text, such as
             * appended arguments, still counts. filterNotNull drops any class whose qualifiedName
             * is null, and an empty list gives false.
             */
            fun isDialogRoute(route: String): Boolean {
                return routes.isNotEmpty() && routes.any { prefix -> route.contains(prefix) }
            }
        }

        /** プログレス表示！ローディング中 */
        @Serializable
        data object Progress : DialogState

        /**
         * Shown by handlePrizeClick instead of starting play when the prize's campaign condition
         * is UnplayableCampaignBooth; message is that condition's nonTargetMessage.
         * showProgressDialog and hideProgressDialog both leave this state untouched.
         */
        @Serializable
        data class NotTargetCampaignBooth(val message: String) : DialogState

        /** プログレス表示なし */
        @Serializable
        data object None : DialogState

        /** 初期状態 */
        @Serializable
        data object Init : DialogState
    }

    /**
     * One-shot effects for the UI, delivered through effects; OpenWebView carries the banner URL
     * exactly as given.
     */
    sealed interface SideEffect {
        data class OpenWebView(val url: String) : SideEffect
        data object ShowRewardVideoInfoDialog : SideEffect
    }

    /**
     * Emitted on enterGameEvents by enterGameFromModel, pairing the prize with the page the tap
     * came from.
     */
    data class EnterGameEvent(
        val prize: Prize,
        val pageFrom: PageFrom,
    )

    /**
     * UI state for the home list; this class only changes its isRewardButtonVisible flag, on
     * OnRewardStatusChanged.
     */
    private val _searchState = MutableStateFlow(HomeUiState())
    val searchState: StateFlow<HomeUiState> = _searchState

    /**
     * Starts at Base; written by replaceBasePage, popPage, the banner paths, the Leave event and a
     * home-tab reselect.
     */
    private val _pageState = MutableStateFlow<PageState>(PageState.Base)
    val pageState: StateFlow<PageState> = _pageState.asStateFlow()

    /** カテゴリ一覧 */
    internal val _categories = MutableStateFlow<List<PrizePlayStatus>>(listOf())
    /**
     * Starts empty; _categories is internal, so it can be written from outside this class within
     * the module.
     */
    val categories: StateFlow<List<PrizePlayStatus>> = _categories.asStateFlow()

    internal val _dialogState = MutableStateFlow<DialogState>(DialogState.Init)
    val dialogState: StateFlow<DialogState> = _dialogState.asStateFlow()

    /**
     * Like the other MutableSharedFlow fields here, created with no replay and no buffer: emit
     * suspends until every current collector has taken the value, and a value emitted while nobody
     * collects is dropped.
     */
    private val _enterGameEvents = MutableSharedFlow<EnterGameEvent>()
    val enterGameEvents: SharedFlow<EnterGameEvent> = _enterGameEvents.asSharedFlow()

    /** ダイアログで表示するメッセージのリソース ID */
    private val _dialogEvents = MutableSharedFlow<Int>()
    /**
     * Carries string resource IDs, here R.string.error_network or
     * R.string.error_category_not_found.
     */
    val dialogEvents: SharedFlow<Int> = _dialogEvents.asSharedFlow()

    private val _effects = MutableSharedFlow<SideEffect>()
    val effects: SharedFlow<SideEffect> = _effects.asSharedFlow()

    /**
     * Earlier non-Base pages, most recent last; replaceBasePage appends, popPage takes from the
     * end, and a home-tab reselect empties it.
     */
    private val backStack = ArrayDeque<PageState>()

    init {
        Logger.debug(TAG, "init")
        viewModelScope.launch {
            // collectLatest hands each play-status value to a ListCollector bound to this view
            // model, cancelling the block still running for the previous value when a newer one
            // arrives; collection lasts until viewModelScope is cancelled.
            prizeDaiPlayStatusRepository.state.collectLatest(ListCollector(this@HomeRouterViewModel))
        }
    }

    /**
     * Page changes here go through replaceBasePage so the outgoing sub-page, if any, can be
     * returned to with popPage. Category, new-prize and sub-category opens also log analytics;
     * ranking and recommend opens do not.
     */
    fun onSearchEvent(event: HomeEvent) {
        when (event) {
            is HomeEvent.OnClickPrizeListItem -> {
                handlePrizeClick(event.prize, event.pageFrom)
            }

            is HomeEvent.OnClickBanner -> {
                // Banner taps branch on the URL scheme: app deep links open pages, any other
                // scheme opens a WebView.
                handleSchemeClick(event)
            }

            is HomeEvent.OnClickShowRankingPage -> {
                replaceBasePage(PageState.RankingPage(category = event.category))
            }

            is HomeEvent.OnClickShowSubCategoryDetail -> {
                replaceBasePage(
                    PageState.SubCategoryDetail(
                        subCategory = event.subCategory,
                        parentCategoryName = event.parentCategoryName,
                    ),
                )
                trackBoothAllView(event.subCategory)
            }

            is HomeEvent.OnClickShowCategoryDetail -> {
                replaceBasePage(PageState.CategoryDetail(event.category.categoryInfo.id))
                trackCategoryView(event.category)
            }

            is HomeEvent.OnClickShowAllNewPrize -> {
                replaceBasePage(PageState.NewPrizeCategoryDetail(categoryInfo = event.category.categoryInfo))
                trackCategoryViewByTitle(event.category.categoryInfo.title)
            }

            HomeEvent.ShowProgressDialog -> showProgressDialog()
            HomeEvent.DismissProgressDialog -> hideProgressDialog()
            is HomeEvent.OnViewBanner -> {
                analyticsRepository.logAnalyticsEvent(
                    AnalyticsEvent.VIEW_BANNER,
                    mapOf(
                        AnalyticsParam.PARAM_KEY_INDEX to event.index,
                        AnalyticsParam.PARAM_KEY_BANNER_TITLE to event.bannerTitle,
                    )
                )
            }

            HomeEvent.OnClickRewardButton -> {
                // Emitted from a coroutine because emit suspends until collectors take the effect.
                viewModelScope.launch {
                    _effects.emit(SideEffect.ShowRewardVideoInfoDialog)
                }
            }

            is HomeEvent.OnShowAllRecommendPrize -> {
                replaceBasePage(PageState.RecommendCategoryDetail(category = event.category))
            }
        }
    }

    /**
     * Back pops one page, and a sub-category tap stacks the current page just as on the home
     * screen.
     */
    fun onSubPageEvent(event: SubPageEvent) {
        when (event) {
            SubPageEvent.OnClickBack -> popPage()
            SubPageEvent.DismissProgressDialog -> hideProgressDialog()
            is SubPageEvent.OnClickPrizeListItem -> {
                handlePrizeClick(event.prize, event.pageFrom)
            }

            is SubPageEvent.OnClickShowSubCategoryDetail -> {
                replaceBasePage(
                    PageState.SubCategoryDetail(
                        subCategory = event.subCategory,
                        parentCategoryName = event.parentCategoryName,
                    ),
                )
                trackBoothAllView(event.subCategory)
            }

            SubPageEvent.ShowProgressDialog -> showProgressDialog()
        }
    }

    /**
     * Same handling as the matching SubPageEvent cases, without sub-category navigation.
     */
    fun onPrizeEvent(event: PrizeEvent) {
        when (event) {
            PrizeEvent.OnClickBack -> popPage()
            PrizeEvent.DismissProgressDialog -> hideProgressDialog()
            is PrizeEvent.OnClickPrizeListItem -> {
                handlePrizeClick(event.prize, event.pageFrom)
            }

            PrizeEvent.ShowProgressDialog -> showProgressDialog()
        }
    }

    /**
     * Same routing as onPrizeEvent, applied to the reward screen's events.
     */
    fun onRewardEvent(event: RewardEvent) {
        when (event) {
            RewardEvent.OnClickBack -> popPage()
            RewardEvent.DismissProgressDialog -> hideProgressDialog()
            is RewardEvent.OnClickPrizeListItem -> {
                handlePrizeClick(event.prize, event.pageFrom)
            }

            RewardEvent.ShowProgressDialog -> showProgressDialog()
        }
    }

    fun onScreenEvent(event: ScreenEvent) {
        when (event) {
            // Closing the dialog and entering a game both clear the overlay to None, whatever it
            // was.
            ScreenEvent.OnCloseDialog -> {
                _dialogState.update { DialogState.None }
            }

            ScreenEvent.OnEnterGame -> {
                _dialogState.update { DialogState.None }
            }

            is ScreenEvent.OnRewardStatusChanged -> {
                _searchState.update { state -> state.copy(isRewardButtonVisible = event.isRewardAvailable) }
            }

            ScreenEvent.OnBackButtonPressed -> {
                popPage()
            }

            // Returns straight to Base and forgets the whole history, so a later back press just
            // stays on Base.
            ScreenEvent.OnReSelectHomeTab -> {
                _pageState.update { PageState.Base }
                backStack.clear()
            }

            is ScreenEvent.OnNavigateToCategory -> navigateToCategory(event.categoryMasterName)
            is ScreenEvent.OnNavigateToSubCategory -> navigateToSubCategory(
                event.categoryMasterName,
                event.subCategoryId
            )
        }
    }

    /** カテゴリのマスター名指定でカテゴリ詳細を開く */
    private fun navigateToCategory(masterName: String) {
        // Fetches the category list with getPrizes under a Progress dialog and reopens the
        // category whose masterName matches through onSearchEvent, so stacking and analytics match
        // a tap on that category. No match only clears the dialog; a failure clears it and emits
        // the network-error message.
        viewModelScope.launch {
            _dialogState.update { DialogState.Progress }

            val result = runCatching {
                prizesRepository.getPrizes(
                    prefs.userId.toString(),
                    prefs.userKey,
                    false,
                )
            }
            // Example: a masterName matching a Category.Ranking opens RankingPage with no
            // analytics, while a Genre opens CategoryDetail by its ID and logs VIEW_CATEGORY_ALL.
            result.onSuccess { categoryList ->
                categoryList.categories.firstOrNull {
                    it.categoryInfo.masterName == masterName
                }?.let { category ->
                    when (category) {
                        is Category.NewPrize -> onSearchEvent(HomeEvent.OnClickShowAllNewPrize(category))
                        is Category.Recommend -> onSearchEvent(HomeEvent.OnShowAllRecommendPrize(category))
                        is Category.Ranking -> onSearchEvent(HomeEvent.OnClickShowRankingPage(category))
                        is Category.PickUp,
                        is Category.Character,
                        is Category.Genre,
                        is Category.Practice -> onSearchEvent(HomeEvent.OnClickShowCategoryDetail(category))
                    }
                }
                // Reached whether or not a category matched, so an unknown masterName just closes
                // the progress dialog.
                _dialogState.update { DialogState.None }
            }
                .onFailure {
                    _dialogState.update { DialogState.None }
                    emitShowRewardProgress()
                }
        }
    }

    /** カテゴリのマスター名とサブカテゴリ ID 指定でサブカテゴリ詳細を開く */
    private fun navigateToSubCategory(masterName: String, subCategoryId: String) {
        // Same fetch as navigateToCategory, then a second lookup by sub-category id inside the
        // matched category. Only PickUp, Character and Genre contribute sub-categories; any other
        // type gives an empty list, so the request ends with the dialog cleared and the page
        // unchanged.
        viewModelScope.launch {
            _dialogState.update { DialogState.Progress }

            val result = runCatching {
                prizesRepository.getPrizes(
                    prefs.userId.toString(),
                    prefs.userKey,
                    false,
                )
            }
            result.onSuccess { categoryList ->
                categoryList.categories.firstOrNull {
                    it.categoryInfo.masterName == masterName
                }?.let { category ->
                    val subCategoryList = when (category) {
                        is Category.PickUp -> category.subCategoryList
                        is Category.Character -> category.subCategoryList
                        is Category.Genre -> category.subCategoryList
                        else -> emptyList()
                    }
                    // The first entry whose subCategory.id equals subCategoryId wins; the matched
                    // category's title becomes parentCategoryName.
                    subCategoryList.firstOrNull { it.subCategory.id == subCategoryId }
                        ?.subCategory
                        ?.let { subCategory ->
                            onSearchEvent(
                                HomeEvent.OnClickShowSubCategoryDetail(
                                    subCategory,
                                    category.categoryInfo.title
                                )
                            )
                        }
                }
                _dialogState.update { DialogState.None }
            }
                .onFailure {
                    _dialogState.update { DialogState.None }
                    emitShowRewardProgress()
                }
        }
    }

    /**
     * Shows newState and pushes the outgoing page unless it was Base. Example: Base to RankingPage
     * leaves backStack empty; RankingPage to SubCategoryDetail pushes RankingPage; two popPage
     * calls then give RankingPage and then Base.
     */
    private fun replaceBasePage(newState: PageState) {
        val previous = _pageState.value
        _pageState.update { newState }
        if (!previous.isBackButtonEnabled) return
        backStack.add(previous)
    }

    /**
     * Restores the most recent stacked page, or Base when the stack is empty, so repeated back
     * presses bottom out at Base.
     */
    private fun popPage() {
        _pageState.update {
            if (backStack.isEmpty()) {
                PageState.Base
            } else {
                backStack.removeLast()
            }
        }
    }

    private fun handleSchemeClick(event: HomeEvent.OnClickBanner) {
        // A URL without a scheme, such as a bare relative path, is ignored outright.
        val url = Uri.parse(event.banner.bannerUrl)
        if (url.scheme == null) return
        when (url.scheme) {
            DeepLinkScheme.APP.value -> handleDeepLink(event, url)
            else -> openBannerUrl(event)
        }
    }

    /**
     * DeepLink の処理：
     * - type=new の場合は新着カテゴリ詳細ページへ遷移する
     * - それ以外は type と id からサブカテゴリ詳細ページへ遷移する
     */
    private fun handleDeepLink(
        event: HomeEvent.OnClickBanner,
        url: Uri,
    ) {
        // A deep link without a type parameter does nothing; type=new needs no id, while any other
        // type also requires id, which is looked up as a master name.
        val type = url.getQueryParameter("type") ?: return

        if (type == "new") {
            handleBannerClick(event)
        } else {
            val masterName = url.getQueryParameter("id") ?: return
            showSubCategoryFromBanner(event, type, masterName)
        }
    }

    /**
     * type=new の場合はカテゴリ詳細ページへ遷移する
     */
    private fun handleBannerClick(event: HomeEvent.OnClickBanner) {
        // Takes the first NewPrize from the category list carried by the banner event, not from a
        // fresh fetch; with none present the tap does nothing.
        val newPrizeCategory = event.categoryList
            .filterIsInstance<Category.NewPrize>()
            .firstOrNull() ?: return

        // Set directly rather than through replaceBasePage, so the page being left is not pushed
        // onto backStack.
        _pageState.update {
            PageState.NewPrizeCategoryDetail(categoryInfo = newPrizeCategory.categoryInfo)
        }
        trackCategoryViewByTitle(newPrizeCategory.categoryInfo.title)
    }

    private fun openBannerUrl(event: HomeEvent.OnClickBanner) {
        viewModelScope.launch {
            _effects.emit(SideEffect.OpenWebView(event.banner.bannerUrl))
        }
    }

    /**
     * type が new 以外の場合は、サブカテゴリ詳細ページへ遷移する
     */
    private fun showSubCategoryFromBanner(
        event: HomeEvent.OnClickBanner,
        type: String,
        masterName: String,
    ) {
        // Loads the search category list under a Progress dialog and resolves type and masterName
        // through SubCategory.byType. Each miss stops the coroutine after clearing the dialog: a
        // load failure is logged, an unresolved sub-category also emits the category-not-found
        // message, and a missing parent class or parent category ends silently.
        viewModelScope.launch {
            _dialogState.update { DialogState.Progress }

            val result = runCatching {
                prizesSearchCategoryListRepository.load()
            }
            result.onFailure {
                _dialogState.update { DialogState.None }
                Logger.error("HomeViewModel", "Failed to fetch category list", it)
                return@launch
            }
            val categories = event.categoryList
            val searchCategoryList = result.getOrThrow()

            val subCategory =
                SubCategory.byType(type, masterName, searchCategoryList) ?: run {
                    _dialogState.update { DialogState.None }
                    _dialogEvents.emit(R.string.error_category_not_found)
                    return@launch
                }
            val parentCategoryClass = subCategory.parentCategoryClass ?: run {
                _dialogState.update { DialogState.None }
                return@launch
            }
            val parentCategory =
                categories.firstOrNull { category ->
                    category::class == parentCategoryClass
                } ?: run {
                    _dialogState.update { DialogState.None }
                    return@launch
                }
            // Like handleBannerClick, this sets the page without pushing the current one onto
            // backStack.
            _pageState.update {
                PageState.SubCategoryDetail(
                    subCategory = subCategory,
                    parentCategoryName = parentCategory.categoryInfo.title,
                )
            }
            trackBoothAllView(subCategory)
        }
    }

    /**
     * Emits the network-error message ID from its own coroutine, so callers inside onFailure
     * blocks need not wait for collectors.
     */
    internal fun emitShowRewardProgress() {
        viewModelScope.launch {
            _dialogEvents.emit(R.string.error_network)
        }
    }

    /**
     * Raises Progress only from None or Init; a NotTargetCampaignBooth dialog already showing is
     * left in place.
     */
    private fun showProgressDialog() {
        if (_dialogState.value is DialogState.None) {
            _dialogState.update { DialogState.Progress }
        }

        if (_dialogState.value is DialogState.Init) {
            _dialogState.update { DialogState.Progress }
        }
    }

    private fun hideProgressDialog() {
        // Only a Progress dialog is cleared; Init and NotTargetCampaignBooth stay as they are.
        if (_dialogState.value is DialogState.Progress) {
            _dialogState.update { DialogState.None }
        }
    }


    /** 上位カテゴリ詳細を表示した時 */
    private fun trackCategoryView(category: Category) {
        // trackCategoryView and trackCategoryViewByTitle log the same event under the same key;
        // this one reads the title from the category.
        analyticsRepository.logAnalyticsEvent(
            AnalyticsEvent.VIEW_CATEGORY_ALL,
            mapOf(
                AnalyticsParam.PARAM_KEY_HIGHER_LEVEL_CATEGORY to category.categoryInfo.title,
            )
        )
    }

    /** 景品部門内の specific サブカテゴリにいく時 */
    private fun trackBoothAllView(category: SubCategory) {
        // Logs the sub-category's name under PARAM_KEY_CATEGORY.
        analyticsRepository.logAnalyticsEvent(
            AnalyticsEvent.VIEW_BOOTH_ALL,
            mapOf(
                AnalyticsParam.PARAM_KEY_CATEGORY to category.name
            )
        )
    }

    private fun trackCategoryViewByTitle(categoryTitle: String) {
        analyticsRepository.logAnalyticsEvent(
            AnalyticsEvent.VIEW_CATEGORY_ALL,
            mapOf(
                AnalyticsParam.PARAM_KEY_HIGHER_LEVEL_CATEGORY to categoryTitle,
            )
        )
    }

    /** 景品をタップしたときの処理 */
    private fun handlePrizeClick(prize: Prize, pageFrom: PageFrom) {
        // Three gates run in order: a prize that is not playable is ignored silently, an
        // UnplayableCampaignBooth condition shows its message dialog without any network call, and
        // otherwise the market status is fetched under Progress.
        if (!prize.playStatus.isPlayable) {
            return
        }

        prize.campaignBoothCondition?.let { campaignBoothCondition ->
            if (campaignBoothCondition is CampaignCondition.UnplayableCampaignBooth) {
                _dialogState.update {
                     DialogState.NotTargetCampaignBooth(message = campaignBoothCondition.nonTargetMessage)
                }
                return
            }
        }

        viewModelScope.launch {
            _dialogState.update { DialogState.Progress }

            val result = runCatching { marketStatusRepository.get() }
            // Only an Open market with at least one machine goes on to PrizeClaim, launched as a
            // separate coroutine with the dialog still at Progress; an open market with an empty
            // machineList, or any other status, just clears the dialog.
            result.onSuccess { marketAvailability ->
                if (marketAvailability is MarketStatus.Open) {
                    if (prize.machineList.isEmpty()) {
                        _dialogState.update { DialogState.None }
                    } else {
                        viewModelScope.launch(block = PrizeClaim(this@HomeRouterViewModel, prize, pageFrom))
                    }
                } else {
                    _dialogState.update { DialogState.None }
                }
            }
                .onFailure {
                    // On failure the network-error message is queued before the dialog is cleared.
                    emitShowRewardProgress()
                    _dialogState.update { DialogState.None }
                }
        }
    }

    /**
     * Turns a prize and its source page into an EnterGameEvent; since the shared flow keeps no
     * replay, only collectors active at emission receive it.
     */
    internal fun enterGameFromModel(
        prize: Prize,
        pageFrom: PageFrom,
    ) {
        viewModelScope.launch {
            _enterGameEvents.emit(
                EnterGameEvent(
                    prize = prize,
                    pageFrom = pageFrom,
                )
            )
        }
    }


    /**
     * Extends Event so onEvent can forward these to onSearchEvent.
     */
    sealed interface HomeEvent : Event {
        /**
         * ユーザーがクリックした景品がポストされるイベント
         */
        data class OnClickPrizeListItem(
            val prize: Prize,
            val pageFrom: PageFrom,
        ) : HomeEvent

        // カテゴリを渡してカテゴリ詳細画面に遷移
        data class OnClickShowCategoryDetail(
            val category: Category,
        ) : HomeEvent

        data class OnClickShowSubCategoryDetail(
            val subCategory: SubCategory,
            val parentCategoryName: String,
        ) : HomeEvent

        data class OnClickShowAllNewPrize(
            val category: Category.NewPrize,
        ) : HomeEvent

        data class OnShowAllRecommendPrize(
            val category: Category.Recommend,
        ) : HomeEvent

        data class OnClickShowRankingPage(
            val category: Category.Ranking,
        ) : HomeEvent

        /**
         * categoryList is the list that banner navigation searches for the new-prize category and
         * for a sub-category's parent.
         */
        data class OnClickBanner(
            val banner: Banner,
            val index: Int,
            val categoryList: List<Category>,
        ) : HomeEvent

        /**
         * Only logged as a VIEW_BANNER analytics event with index and title; it changes no state.
         */
        data class OnViewBanner(
            val index: Int,
            val bannerTitle: String,
        ) : HomeEvent

        data object ShowProgressDialog : HomeEvent
        data object DismissProgressDialog : HomeEvent

        data object OnClickRewardButton : HomeEvent
    }

    /** ベース画面の表示状態とルーターの操作 */
    sealed interface Event {
        data object Leave : Event
        data object Stay : Event
        data object Back : Event
        data object CloseDialog : Event
    }

    /**
     * Leave swaps in NetworkErrorPage without stacking the page it replaces, Stay does nothing,
     * Back pops one page and CloseDialog clears any dialog.
     */
    fun onEvent(event: Event) {
        when (event) {
            is HomeEvent -> onSearchEvent(event)
            // 読み込めなかったらネットワークエラー画面へ
            Event.Leave -> _pageState.update { PageState.NetworkErrorPage() }
            Event.Stay -> Unit
            Event.Back -> popPage()
            Event.CloseDialog -> _dialogState.update { DialogState.None }
        }
    }

    sealed interface SubPageEvent {
        data class OnClickPrizeListItem(
            val prize: Prize,
            val pageFrom: PageFrom,
        ) : SubPageEvent

        data object OnClickBack : SubPageEvent

        data class OnClickShowSubCategoryDetail(
            val subCategory: SubCategory,
            val parentCategoryName: String,
        ) : SubPageEvent

        data object ShowProgressDialog : SubPageEvent
        data object DismissProgressDialog : SubPageEvent
    }

    sealed interface PrizeEvent {
        /**
         * ユーザーがクリックした景品がポストされるイベント
         */
        data class OnClickPrizeListItem(
            val prize: Prize,
            val pageFrom: PageFrom,
        ) : PrizeEvent

        data object OnClickBack : PrizeEvent
        data object ShowProgressDialog : PrizeEvent
        data object DismissProgressDialog : PrizeEvent
    }

    sealed interface RewardEvent {
        /**
         * ユーザーがクリックした景品がポストされるイベント
         */
        data class OnClickPrizeListItem(
            val prize: Prize,
            val pageFrom: PageFrom,
        ) : RewardEvent

        data object OnClickBack : RewardEvent
        data object ShowProgressDialog : RewardEvent
        data object DismissProgressDialog : RewardEvent
    }

    sealed interface ScreenEvent {
        /**
         * Navigation requests by master name rather than by Category object, which is why
         * navigateToCategory and navigateToSubCategory fetch the category list first.
         */
        data class OnNavigateToCategory(
            val categoryMasterName: String,
        ) : ScreenEvent

        data class OnNavigateToSubCategory(
            val categoryMasterName: String,
            val subCategoryId: String,
        ) : ScreenEvent
        data object OnCloseDialog : ScreenEvent
        data object OnBackButtonPressed : ScreenEvent
        data object OnReSelectHomeTab : ScreenEvent
        /**
         * Only toggles isRewardButtonVisible in searchState.
         */
        data class OnRewardStatusChanged(
            val isRewardAvailable: Boolean,
        ) : ScreenEvent

        data object OnEnterGame : ScreenEvent
    }

    companion object {
        /**
         * Log tag for the init message; showSubCategoryFromBanner logs with the same text written
         * inline.
         */
        private const val TAG = "HomeViewModel"
    }
}
