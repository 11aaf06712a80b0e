/*
 * Drives a prize search screen. At construction it loads the category lists into searchState,
 * which then also holds the query, the filter choices, the result list and the total count, while
 * pageState switches between the filter, character-select and result pages. The UI sends each
 * action as a SearchEvent to onEvent, which hands it to a private handler. A filter change re-runs
 * updateSearchTotalCount, a search loads page 1, and OnShowLastPrize appends later pages. Tapping
 * a prize runs a chain of checks, with dialogState showing progress, before the prize goes out on
 * prizeEvents. Errors, prize choices and plain Unit pings go out as one-off signals on shared
 * flows with no replay, and the criteria-building methods stop early unless searchState is a
 * Success.
 */
package com.calvotor.segacatcher.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.calvotor.segacatcher.StringResIds as StringIds
import com.calvotor.segacatcher.domain.model.CampaignCondition
import com.calvotor.segacatcher.domain.model.Prize
import com.calvotor.segacatcher.domain.model.PrizePlayStatus as PrizeDaiPlayStatus
import com.calvotor.segacatcher.domain.model.SubCategory
import com.calvotor.segacatcher.domain.model.MarketStatus
import app.model.PrizesSearchCriteria as SearchCriteria
import kotlinx.coroutines.Job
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
import logging.Logger as Logger2
import app.api.AnalyticsRepository
import app.api.PollingSource as PrizeDaiPlayStatusRepository
import app.api.PrizeSearchRepository
import app.api.PrizesSearchCategoryListRepository
import app.api.MarketStatusRepository as ReportSubmitter
import app.compose.pages.SearchParamData

class SearchRouterViewModel(
    private val prizeSearchRepository: PrizeSearchRepository,
    private val marketStatusRepository: ReportSubmitter,
    private val prizesSearchCategoryListRepository: PrizesSearchCategoryListRepository,
    private val analyticsRepository: AnalyticsRepository,
    private val prizeDaiPlayStatusRepository: PrizeDaiPlayStatusRepository,
) : ViewModel() {

    /**
     * Carries only a Unit signal, sent when the query is cleared, when a search starts from the
     * button and when the filter overlay is tapped. With the default MutableSharedFlow settings
     * there is no replay, so a signal sent while nothing collects is lost.
     */
    private val _totalCountEvents = MutableSharedFlow<Unit>()
    val totalCountEvents: SharedFlow<Unit> = _totalCountEvents.asSharedFlow()

    // エラーメッセージのIDを通知するイベント
    private val _resetEvents = MutableSharedFlow<Int>()
    val resetEvents: SharedFlow<Int> = _resetEvents.asSharedFlow()

    // 商品の選択イベント
    private val _prizeEvents = MutableSharedFlow<Prize>()
    val prizeEvents: SharedFlow<Prize> = _prizeEvents.asSharedFlow()

    /**
     * Starts as an empty Success so that updateSuccess callers have a state to work on before the
     * categories arrive; loadCategories then replaces it as a whole.
     */
    private val _searchState = MutableStateFlow<SearchResult>(SearchResult.Success())
    val searchState: StateFlow<SearchResult> = _searchState.asStateFlow()

    private val _pageState = MutableStateFlow<PageState>(PageState.Filter)
    val pageState: StateFlow<PageState> = _pageState.asStateFlow()

    private val _dialogState = MutableStateFlow<DialogState>(DialogState.None)
    val dialogState: StateFlow<DialogState> = _dialogState.asStateFlow()

    /**
     * Set only by the pull-to-refresh path, so that a second refresh is ignored while one is
     * running.
     */
    private val _isSearching = MutableStateFlow(false)
    val isSearching: StateFlow<Boolean> = _isSearching.asStateFlow()

    /**
     * Number of the last result page asked for. searchPrize resets it to 1, loadNextPrizeList
     * raises it before each request and lowers it again when that request fails, so a retry asks
     * for the same page.
     */
    private var currentPage = 1
    /**
     * Holds the running next-page load so that repeated OnShowLastPrize events do not request
     * pages in parallel.
     */
    private var nextPageJob: Job? = null

    init {
        // The categories load first, then the polling source is collected for the life of
        // viewModelScope; collectLatest cancels the collector's work on a value as soon as a newer
        // one arrives.
        this.loadCategories()
        viewModelScope.launch {
            prizeDaiPlayStatusRepository.state.collectLatest(ResultsCollector(this@SearchRouterViewModel))
        }
    }

    internal fun loadCategories() {
        // The progress dialog goes up before the coroutine starts, so it is visible for the whole
        // load.
        _dialogState.update {
            DialogState.Progress
        }
        viewModelScope.launch {
            // カテゴリの取得
            runCatching {
                prizesSearchCategoryListRepository.load()
            }.fold(
                onSuccess = { categories ->
                    _searchState.update {
                        // Builds a fresh Success, so any earlier query, selections and results are
                        // dropped. The "all" character is put first in the character list, and
                        // every genre, pick-up and play-type entry starts unselected.
                        SearchResult.Success(
                            characterList = listOf(SubCategory.CharacterSubCategory.all()) + categories.characters,
                            genreParamDataList = categories.genres.map { genre ->
                                SearchParamData(subCategory = genre, isSelected = false)
                            },
                            pickUpParamDataList = categories.pickUps.map { pickUp ->
                                SearchParamData(subCategory = pickUp, isSelected = false)
                            },
                            playTypeParamDataList = categories.playTypes.map { playType ->
                                SearchParamData(subCategory = playType, isSelected = false)
                            },
                        )
                    }
                    updateSearchTotalCount()
                    _dialogState.update {
                        // updateSearchTotalCount runs after the state has become Success, because
                        // it returns at once on any other state.
                        DialogState.None
                    }
                },
                onFailure = {
                    _searchState.update {
                        // On failure the state becomes Failure, which makes createSearchCriteria
                        // return null, so searches and counts do nothing until a later load
                        // succeeds; DelayedAction is then launched with this view model.
                        SearchResult.Failure
                    }
                    viewModelScope.launch(block = DelayedAction(this@SearchRouterViewModel))
                },
            )
        }
    }

    /**
     * Every event is logged, then handled on the caller's thread. The work that needs the network
     * runs in viewModelScope coroutines, so onEvent itself never suspends.
     */
    fun onEvent(event: SearchEvent) {
        Logger2.log(TAG, "onEvent: event=$event")
        when (event) {
            is SearchEvent.OnSearchQueryChanged -> onSearchQueryChanged(event.query)
            SearchEvent.OnClearQuery -> onClearQuery()
            is SearchEvent.OnSubCategorySelected -> {
                // Characters are not toggled here: they are picked on their own page and arrive as
                // OnCharacterSelected, so this branch has no effect.
                when (val subCategory = event.subCategory) {
                    is SubCategory.GenreSubCategory -> onGenreSelected(subCategory)
                    is SubCategory.PickUpSubCategory -> onPickUpSelected(subCategory)
                    is SubCategory.PlayTypeSubCategory -> onPlayTypeSelected(subCategory)
                    is SubCategory.CharacterSubCategory -> {
                        // キャラクターはここでは何もしない
                    }
                }
            }
            SearchEvent.OnClickCharacterSelectButton -> onCharacterButtonClicked()
            is SearchEvent.OnCharacterSelected -> onCharacterSelected(event.character)
            SearchEvent.OnBackButtonPressed -> onBackButtonPressed()
            SearchEvent.OnClickBackFromCharacterSelectButton -> _pageState.update {
                PageState.Filter
            }
            SearchEvent.OnBackFromResult -> {
                _pageState.update {
                    PageState.Filter
                }
            }

            SearchEvent.OnClickResultScreenSearchBox -> {
                _pageState.update {
                    PageState.Filter
                }
                // Goes back to the filter page and asks the UI to focus the search box;
                // onFocusChanged clears this request again when focus is lost.
                _searchState.updateSuccess {
                    it.copy(shouldFocusSearchBox = true)
                }
            }

            is SearchEvent.OnClickPrize -> {
                getMarketStatus(event.prize)
            }

            SearchEvent.OnCloseDialog -> {
                _dialogState.update {
                    DialogState.None
                }
            }

            SearchEvent.OnClickClearConditionsButton -> {
                onClickClearConditionsButton()
            }

            SearchEvent.OnEnterGame -> {
                // Entering the game closes the progress dialog that getMarketStatus leaves open
                // when a prize is playable.
                _dialogState.update {
                    DialogState.None
                }
            }

            SearchEvent.OnPullToRefresh -> {
                // Pull-to-refresh re-runs the search on the current page with no progress dialog,
                // and on failure only an error message is sent.
                searchPrize()
            }

            SearchEvent.OnSearchByButton -> {
                searchPrizes()
            }

            SearchEvent.OnShowLastPrize -> {
                loadNextPrizeList()
            }

            SearchEvent.OnClickFilterScreenOverlay -> {
                emitResultEvent()
            }

            SearchEvent.OnReselectSearchTab -> {
                onReselectSearchTab()
            }

            is SearchEvent.OnSearchBoxFocusChanged -> {
                onFocusChanged(event.isFocused)
            }
        }
    }

    /**
     * 検索クエリをクリアする
     */
    private fun onClearQuery() {
        // Clearing the query also sends a Unit signal and recounts the results with an empty
        // query.
        _searchState.updateSuccess {
            it.copy(searchQuery = "")
        }
        viewModelScope.launch {
            _totalCountEvents.emit(Unit)
        }
        updateSearchTotalCount()
    }

    /**
     * 「戻る」ボタンが押された場合の処理
     * - フィルタ画面以外ならフィルタ画面に戻る
     */
    private fun onBackButtonPressed() {
        // The back button only ever leads to the filter page; on the filter page itself this does
        // nothing.
        if (_pageState.value != PageState.Filter) {
            _pageState.update {
                PageState.Filter
            }
        }
    }

    /**
     * 検索キーワードが変更された場合の処理
     * - 検索クエリを更新
     * - 検索結果総数を再取得
     * @param query 新しい検索クエリ
     */
    private fun onSearchQueryChanged(query: String) {
        Logger2.log(TAG, "onSearchQueryChanged: $query")
        _searchState.updateSuccess {
            it.copy(searchQuery = query)
        }
        updateSearchTotalCount()
    }

    /**
     * キャラクター選択が変更された場合の処理
     * - 選択されたキャラクターを設定
     * - ページをFilterに遷移
     * - 検索結果総数を再取得
     * @param subCategory 選択されたキャラクター
     */
    private fun onCharacterSelected(subCategory: SubCategory.CharacterSubCategory) {
        Logger2.log(TAG, "onEvent: $subCategory")
        _searchState.updateSuccess {
            it.copy(selectedCharacter = subCategory)
        }
        _pageState.update {
            PageState.Filter
        }
        updateSearchTotalCount()
    }

    /**
     * キャラクター選択ボタンが押された場合の処理
     * - ページをSelectCharacterに遷移
     */
    private fun onCharacterButtonClicked() {
        Logger2.log(TAG, "onEvent: OnCharacterButtonClicked")
        _pageState.update {
            PageState.SelectCharacter
        }
    }

    /**
     * 選択された条件をクリアする
     */
    private fun onClickClearConditionsButton() {
        // Resets the query, sets the character back to "all" and unselects every chip, while
        // keeping the chip lists themselves; the count is then fetched again for the empty filter.
        _searchState.updateSuccess {
            it.copy(
                searchQuery = "",
                selectedCharacter = SubCategory.CharacterSubCategory.all(),
                genreParamDataList = it.genreParamDataList.map { paramData ->
                    paramData.copy(isSelected = false)
                },
                pickUpParamDataList = it.pickUpParamDataList.map { paramData ->
                    paramData.copy(isSelected = false)
                },
                playTypeParamDataList = it.playTypeParamDataList.map { paramData ->
                    paramData.copy(isSelected = false)
                },
            )
        }
        updateSearchTotalCount()
    }

    /**
     * ジャンルが選択された場合の処理
     * - 選択されたジャンルの選択状態を切り替える
     * - 検索結果総数を再取得
     * @param subCategory 選択されたジャンル
     */
    private fun onGenreSelected(subCategory: SubCategory.GenreSubCategory) {
        Logger2.log(TAG, "onGenreSelected: $subCategory")
        _searchState.updateSuccess {
            it.copy(
                genreParamDataList = it.genreParamDataList.map { paramData ->
                    if (paramData.subCategory == subCategory) {
                        // Toggles only the entry equal to the chosen subcategory. For example,
                        // with genres A (selected) and B (unselected), choosing A unselects A and
                        // leaves B as it is.
                        paramData.copy(isSelected = !paramData.isSelected)
                    } else {
                        paramData
                    }
                }
            )
        }
        updateSearchTotalCount()
    }

    /**
     * ピックアップが選択された場合の処理
     * - 選択されたピックアップの選択状態を切り替える
     * - 検索結果総数を再取得
     * @param subCategory 選択されたピックアップ
     */
    private fun onPickUpSelected(subCategory: SubCategory.PickUpSubCategory) {
        Logger2.log(TAG, "onPickUpSelected: $subCategory")
        _searchState.updateSuccess {
            it.copy(
                pickUpParamDataList = it.pickUpParamDataList.map { paramData ->
                    if (paramData.subCategory == subCategory) {
                        paramData.copy(isSelected = !paramData.isSelected)
                    } else {
                        paramData
                    }
                }
            )
        }
        updateSearchTotalCount()
    }

    /**
     * プレイタイプが選択された場合の処理
     * - 選択されたプレイタイプの選択状態を切り替える
     * - 検索結果総数を再取得
     * @param subCategory 選択されたプレイタイプ
     */
    private fun onPlayTypeSelected(subCategory: SubCategory.PlayTypeSubCategory) {
        Logger2.log(TAG, "onPlayTypeSelected: $subCategory")
        _searchState.updateSuccess {
            it.copy(
                playTypeParamDataList = it.playTypeParamDataList.map { paramData ->
                    if (paramData.subCategory == subCategory) {
                        paramData.copy(isSelected = !paramData.isSelected)
                    } else {
                        paramData
                    }
                }
            )
        }
        updateSearchTotalCount()
    }

    /**
     * 商品選択イベントをsharedFlowに送信する
     * @param prize 選択された商品
     */
    private fun onPrizeSelected(prize: Prize) {
        // Launched because emit suspends while the collectors receive the value; if nothing is
        // collecting, the prize is dropped.
        viewModelScope.launch {
            _prizeEvents.emit(prize)
        }
    }

    private fun onFocusChanged(isFocused: Boolean) {
        // The overlay is shown exactly while the search box has focus.
        _searchState.updateSuccess {
            it.copy(shouldShowFilterScreenOverlay = isFocused)
        }
        if (!isFocused) {
            _searchState.updateSuccess {
                it.copy(shouldFocusSearchBox = false)
            }
        }
    }

    /**
     * 現在の検索条件で再検索する
     * - 検索中であれば何もしない
     * - 失敗した場合はエラーを通知する
     */
    private fun searchPrize() {
        // Checking and setting the flag both happen on the caller's thread before the launch, so a
        // second call made before the first finishes returns here.
        if (_isSearching.value) {
            return
        }
        // The criteria are built from the state at the moment of the call, so later filter changes
        // do not affect this request.
        val searchCriteria = createSearchCriteria()
        if (searchCriteria == null) {
            Logger2.warn(TAG, "Cannot create search criteria in Failure state")
            return
        }

        this._isSearching.update { true }
        viewModelScope.launch {
            try {
                this@SearchRouterViewModel.searchPrize(
                    criteria = searchCriteria,
                    callOnFailure = {
                        emitErrorMessage()
                    },
                )
            } finally {
                // The finally block clears the flag even when the coroutine is cancelled or the
                // search throws, so refresh does not stay blocked.
                this@SearchRouterViewModel._isSearching.update { false }
            }
        }
    }

    private fun onReselectSearchTab() {
        // Reselecting the tab clears every condition, which also starts a new count, and then
        // shows the filter page.
        onClickClearConditionsButton()
        _pageState.update {
            PageState.Filter
        }
    }

    private fun createSearchCriteria(): SearchCriteria? {
        // Returns null whenever searchState is not a Success, and every search and count path
        // stops on that null.
        val currentSearchResult = _searchState.value as? SearchResult.Success ?: return null
        val searchKeywords = currentSearchResult.searchKeywords.takeIf { it.isNotEmpty() }
        // The "all" character means no character filter. Any other character's id is parsed as an
        // Int, so an id of "12" gives 12, while an id that is not a number also gives null and the
        // character filter is left out.
        val selectedCharacter =
            if (currentSearchResult.selectedCharacter != SubCategory.CharacterSubCategory.all()) {
                currentSearchResult.selectedCharacter.id.toIntOrNull()
            } else {
                null
            }
        val genreIdsList = selectedIds(currentSearchResult.genreParamDataList)
        val pickUpIdsList = selectedIds(currentSearchResult.pickUpParamDataList)
        val playTypeIdsList = selectedIds(currentSearchResult.playTypeParamDataList)

        // Arguments are passed by position, so their order must match the SearchCriteria
        // constructor; the second one is always false here.
        return SearchCriteria(
            searchKeywords,
            false,
            selectedCharacter,
            genreIdsList,
            pickUpIdsList,
            playTypeIdsList
        )
    }

    // 選択されている項目のIDを返す (空ならnull)
    private fun selectedIds(paramDataList: List<SearchParamData>): List<String>? {
        // For example, with entries ("1", selected) and ("2", unselected) this gives ["1"]; when
        // nothing is selected it gives null rather than an empty list.
        return paramDataList.filter { it.isSelected }.map { it.subCategory.id }
            .takeIf { it.isNotEmpty() }
    }

    private suspend fun searchPrize(
        criteria: SearchCriteria,
        callOnSuccess: () -> Unit = { },
        callOnFailure: () -> Unit = { },
    ) {
        // The page goes back to 1 before the request, and this happens even when the request then
        // fails.
        currentPage = 1
        runCatching {
            // Always asks for page 1, and on success replaces the whole list rather than appending
            // to it.
            prizeSearchRepository.search(1, criteria)
        }.fold(
            onSuccess = { searchResult ->
                _searchState.updateSuccess {
                    it.copy(filteredPrizeList = searchResult.prizes)
                }
                callOnSuccess()
            },
            onFailure = {
                callOnFailure()
            },
        )
    }

    private fun loadNextPrizeList() {
        // Skips when a page load is still running or the state is not a Success.
        if (nextPageJob?.isActive == true) return
        val currentState = _searchState.value as? SearchResult.Success ?: return
        val searchCriteria = createSearchCriteria()
        // Loads more only while the known total is larger than the loaded list. For example, with
        // a total of 45 and 20 prizes shown, page currentPage + 1 is requested; once 45 prizes are
        // shown, nothing more is requested.
        if (searchCriteria != null && currentState.searchResultTotalCount > currentState.filteredPrizeList.size) {
            currentPage++
            nextPageJob = viewModelScope.launch {
                runCatching {
                    prizeSearchRepository.search(currentPage, searchCriteria)
                }.fold(
                    onSuccess = { nextPageResult ->
                        val prizeList = nextPageResult.prizes
                        _searchState.updateSuccess {
                            // The new page is appended to the list as it stands when the result
                            // arrives.
                            it.copy(filteredPrizeList = it.filteredPrizeList + prizeList)
                        }
                    },
                    onFailure = {
                        currentPage--
                        emitErrorMessage()
                    },
                )
            }
        }
    }

    private fun getMarketStatus(prize: Prize) {
        // Unplayable prizes are ignored without any dialog or message.
        if (!prize.playStatus.isPlayable) {
            return
        }
        // From here on, every early return sets the dialog back to None, except the campaign-booth
        // case, which replaces Progress with its own dialog.
        _dialogState.update {
            DialogState.Progress
        }
        viewModelScope.launch {
            val marketStatus = runCatching {
                marketStatusRepository.get()
            }.getOrElse {
                emitErrorMessage()
                _dialogState.update {
                    DialogState.None
                }
                return@launch
            }
            // Any market status other than Open ends the flow quietly, with no error message.
            if (marketStatus !is MarketStatus.Open) {
                _dialogState.update {
                    DialogState.None
                }
                return@launch
            }
            if (prize.machineList.isEmpty()) {
                _dialogState.update {
                    DialogState.None
                }
                return@launch
            }
            val campaignBoothCondition = prize.campaignBoothCondition
            // A booth whose campaign condition is unplayable shows that condition's own message in
            // a dialog instead of going on.
            if (campaignBoothCondition is CampaignCondition.UnplayableCampaignBooth) {
                _dialogState.update {
                    DialogState.NotTargetCampaignBooth(campaignBoothCondition.nonTargetMessage)
                }
                return@launch
            }
            runCatching {
                // Fetches the prize again so that the choice uses its latest play status rather
                // than the copy held in the list.
                prizeSearchRepository.fetchPrize(prize.id)
            }.fold(
                onSuccess = { latestPrize ->
                    _searchState.updateSuccess {
                        // The fresh copy replaces the entry with the same id, so the list shows
                        // the new status even when the prize is no longer playable.
                        it.copy(
                            filteredPrizeList = it.filteredPrizeList.map { item ->
                                if (latestPrize.id == item.id) latestPrize else item
                            }
                        )
                    }
                    if (latestPrize.playStatus.isPlayable) {
                        // When the prize is still playable, the dialog stays at Progress after
                        // this; OnEnterGame or OnCloseDialog sets it back to None.
                        onPrizeSelected(latestPrize)
                    } else {
                        _dialogState.update {
                            DialogState.None
                        }
                    }
                },
                onFailure = {
                    emitErrorMessage()
                    _dialogState.update {
                        DialogState.None
                    }
                },
            )
        }
    }

    internal fun updateMarketStatus(conditions: List<PrizeDaiPlayStatus>) {
        // For each listed prize, the first condition with a matching prizeId supplies the new play
        // status; prizes with no matching condition are kept as they are, and when ids repeat, the
        // first one wins.
        _searchState.updateSuccess { state ->
            state.copy(
                filteredPrizeList = state.filteredPrizeList.map { prize ->
                    conditions.firstOrNull { it.prizeId == prize.id }?.let { marketStatus ->
                        prize.copy(playStatus = marketStatus.playStatus)
                    } ?: prize
                }
            )
        }
    }

    /**
     * 検索結果の総数を更新する
     * 現在の検索条件に基づいて検索結果の総数を取得し、UIに反映する
     */
    private fun updateSearchTotalCount() {
        // The state is checked before anything is launched, so nothing is counted until the
        // categories have loaded.
        val currentState = _searchState.value
        if (currentState !is SearchResult.Success) {
            Logger2.log(TAG, "updateSearchTotalCount called with non-Success state")
            return
        }
        val searchCriteria = createSearchCriteria() ?: return
        viewModelScope.launch {
            runCatching {
                prizeSearchRepository.count(searchCriteria)
            }.fold(
                onSuccess = { totalCount ->
                    _searchState.update { current ->
                        if (current is SearchResult.Success) {
                            current.copy(searchResultTotalCount = totalCount)
                        } else {
                            current
                        }
                    }
                },
                onFailure = {
                    emitErrorMessage()
                },
            )
        }
    }

    private fun emitErrorMessage() {
        viewModelScope.launch {
            // Sends the string resource id of the single generic error message for every failure
            // in this class.
            _resetEvents.emit(StringIds.error_message)
        }
    }

    private fun emitResultEvent() {
        viewModelScope.launch {
            _totalCountEvents.emit(Unit)
        }
    }

    /**
     * 検索ボタンが押された場合の処理
     * 1. 検索を記録する
     * 2. 商品リストをクリアして結果画面に遷移する
     * 3. 進行状態ダイアログを表示して検索を実行する
     * 4. 成功した場合はダイアログを閉じる
     * 5. 失敗した場合はダイアログを閉じ、フィルタ画面に戻してエラーを通知する
     */
    private fun searchPrizes() {
        val searchCriteria = createSearchCriteria()
        if (searchCriteria == null) {
            Logger2.warn(TAG, "Cannot create search criteria in Failure state")
            return
        }
        // Tracking runs before the list is cleared, so the analytics call gets the size of the
        // previous result list.
        trackSearch()
        viewModelScope.launch {
            _totalCountEvents.emit(Unit)
        }
        // The list is emptied and the result page shown before the request, so old results never
        // appear under the new search.
        _searchState.updateSuccess {
            it.copy(filteredPrizeList = emptyList())
        }
        _pageState.update {
            PageState.Result
        }
        _dialogState.update {
            DialogState.Progress
        }
        viewModelScope.launch {
            searchPrize(
                criteria = searchCriteria,
                callOnSuccess = {
                    _dialogState.update {
                        DialogState.None
                    }
                },
                callOnFailure = {
                    _dialogState.update {
                        DialogState.None
                    }
                    _pageState.update {
                        PageState.Filter
                    }
                    emitErrorMessage()
                },
            )
        }
    }

    private fun trackSearch() {
        val currentState = _searchState.value as? SearchResult.Success ?: return
        // The first parameter is always the character name, even when it is "all"; selected genre
        // names and then selected pick-up names follow, and play types are left out.
        val params = buildList {
            add(currentState.selectedCharacter.name)
            addAll(
                currentState.genreParamDataList.filter { it.isSelected }
                    .map { (it.subCategory as SubCategory.GenreSubCategory).name }
            )
            addAll(
                currentState.pickUpParamDataList.filter { it.isSelected }
                    .map { (it.subCategory as SubCategory.PickUpSubCategory).name }
            )
        }
        analyticsRepository.sendSearch(
            currentState.searchQuery,
            currentState.filteredPrizeList.size,
            false,
            params
        )
    }

    companion object {
        /**
         * The short class name is used as the log tag.
         */
        private val TAG = SearchRouterViewModel::class.java.simpleName
    }

    interface PageState {
        // 戻るボタンの制限
        // フィルタ以外の単独ページでは戻るボタンを表示
        fun isBackButtonEnabled(): Boolean {
            // Gives true on the Result and SelectCharacter pages.
            return this !is Filter
        }

        @Serializable
        data object Filter : PageState

        @Serializable
        data object Result : PageState

        @Serializable
        data object SelectCharacter : PageState
    }

    interface DialogState {
        @Serializable
        data object None : DialogState

        @Serializable
        data object Progress : DialogState

        @Serializable
        data class NotTargetCampaignBooth(val message: String) : DialogState

        companion object DialogStateRoutes {
            /**
             * None is left out of this list, so a route for None is not treated as a dialog route;
             * a new dialog type must be added here for isDialogRoute to recognise it.
             */
            private val routes = listOf(
                DialogState.Progress::class,
                DialogState.NotTargetCampaignBooth::class,
                // ここに新しいダイアログを追加
            ).mapNotNull { it.qualifiedName }

            /**
             * Matches by prefix on the fully qualified class name, so a route that starts with
             * that name and carries extra text, such as arguments, still counts.
             */
            fun isDialogRoute(route: String): Boolean {
                return routes.any { dialogRoute ->
                    route.startsWith(dialogRoute)
                }
            }
        }
    }

    /**
     * Sealed, so the when in onEvent must cover every subtype; adding an event breaks the build
     * until it gets a branch there.
     */
    sealed interface SearchEvent {
        data class OnSearchQueryChanged(val query: String) : SearchEvent
        data object OnClearQuery : SearchEvent
        /**
         * Accepts any subcategory, but onEvent ignores characters sent this way.
         */
        data class OnSubCategorySelected(val subCategory: SubCategory) : SearchEvent
        data object OnClickCharacterSelectButton : SearchEvent
        data class OnCharacterSelected(val character: SubCategory.CharacterSubCategory) : SearchEvent
        data object OnBackButtonPressed : SearchEvent
        data object OnClickBackFromCharacterSelectButton : SearchEvent
        data object OnBackFromResult : SearchEvent
        data object OnClickResultScreenSearchBox : SearchEvent
        data class OnClickPrize(val prize: Prize) : SearchEvent
        data object OnCloseDialog : SearchEvent
        data object OnClickClearConditionsButton : SearchEvent
        data object OnEnterGame : SearchEvent
        data object OnPullToRefresh : SearchEvent
        data object OnSearchByButton : SearchEvent
        /**
         * Sent when the last shown prize is reached, and it makes loadNextPrizeList fetch the next
         * page.
         */
        data object OnShowLastPrize : SearchEvent
        data object OnClickFilterScreenOverlay : SearchEvent
        data object OnReselectSearchTab : SearchEvent
        /**
         * Drives the filter overlay, and on losing focus it also clears the focus request.
         */
        data class OnSearchBoxFocusChanged(val isFocused: Boolean) : SearchEvent
    }
}
