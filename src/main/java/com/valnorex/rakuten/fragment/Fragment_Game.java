/*
 * Shows the prize list as one ViewPager page per category tab and keeps it current. onCreateView
 * runs setLayout and then setInit, which adds the tabs and either rebuilds the pages from the
 * cached responsePrizeList or fetches it with getGameList. The fetch callback parses the response
 * into that cache and builds a new adapter through initTabLayout. pollingRunnable repeats every 10
 * seconds on the activity's viewProgressHandler; pollingGameList merges play status into the same
 * cache and pushes it into the adapter with setData. The selected tab index is stored in
 * globals.prefs and restored after fetches and configuration changes, and enterGame starts a
 * machine session guarded by the is_game and coolTimeNextClick flags.
 */
package com.valnorex.rakuten.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.valnorex.rakuten.Activity_Base;
import com.valnorex.rakuten.Activity_Main;
import com.valnorex.rakuten.JsonParse.IdValue;
import com.valnorex.rakuten.JsonParse.MachineInfo;
import com.valnorex.rakuten.JsonParse.ResponseBase;
import com.valnorex.rakuten.JsonParse.ResponsePollingPlayStatus;
import com.valnorex.rakuten.JsonParse.ResponsePrizeList;
import com.valnorex.rakuten.JsonParse.ServiceList;
import com.valnorex.rakuten.MyApplication;
import com.valnorex.rakuten.R;
import com.valnorex.rakuten.Service.SocketNetworkService;
import com.valnorex.rakuten.customview.CustomViewPager;
import com.valnorex.rakuten.global.Connects;
import com.valnorex.rakuten.global.MLString;
import com.valnorex.rakuten.global.URLs;
import com.valnorex.rakuten.helper.PrizedOutHelper;
import com.valnorex.rakuten.utils.ApiCrypter;
import com.valnorex.rakuten.utils.LangUtil;
import com.valnorex.rakuten.utils.UtilLog;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.squareup.leakcanary.RefWatcher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_Game extends Fragment_Base {
    /**
     * Set by onConfigurationChanged and cleared by the first getItemPosition call that sees it, so
     * that call returns POSITION_NONE and every later call returns POSITION_UNCHANGED.
     */
    public boolean isChangedConfiguration = false;
    /**
     * Language seen at the last view creation or language check; a mismatch in onResumeFragment
     * drops the cached list and relabels the tabs.
     */
    private LangUtil.SUPPORT_LANG prevLang = LangUtil.SUPPORT_LANG.unknown;

    /**
     * Each value is a tab position in the order createTabNameList builds the tabs; getServiceList
     * and getSubPickupCategory choose their data by switching on it.
     */
    public enum TabIndex {
        ALL(0),
        PICKUP(1),
        NEW_ITEM(2),
        PLAY_TYPES(3),
        GENRES(4),
        CHARACTERS(5),
        MAKERS(6),
        PRACTICE(7);

        public final int value;

        TabIndex(final int newValue) {
            value = newValue;
        }

        /**
         * Linear search over the eight constants; any position without a constant, such as 8 or
         * -1, yields null, and callers then fall back to the full service list or to no sub
         * categories.
         */
        public static TabIndex fromValue(int value) {
            for (TabIndex tabIndex : values()) {
                if (tabIndex.value == value) {
                    return tabIndex;
                }
            }

            return null;
        }
    }

    /**
     * Built without a Looper argument, so it runs on the thread that creates the fragment. Every
     * category page receives it through setBundleData. Only message code 100 acts: it hides the
     * progress view, shows the connection-timeout toast and closes the socket service; other codes
     * do nothing here.
     */
    public Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 100) {
                activity.dismissViewProgress();
                globals.makeToast(MLString.localized("#err_connection_timeout"));
                activity.closeSocketNetworkService();
            }
        }
    };

    /**
     * Root view inflated in onCreateView; while it is null, onResumeFragment defers its work by
     * setting needOnResume.
     */
    private View baseview;
    private CustomViewPager fragmentPager;


    private TabLayout viewCategoryTab;
    /**
     * Becomes true in onViewCreated; until then toggleHandler returns at once, because the pager
     * and tabs may not exist yet.
     */
    private boolean isCreatedView = false;
    /**
     * Request code checked in onActivityResult; an OK result with this code passes the returned
     * intent to prizedOutHelper.
     */
    public static final int REQUEST_GAME = 123;

    private PrizedOutHelper prizedOutHelper;

    /**
     * True after enterGame has started a socket session. It is cleared by every refusal in
     * enterGame, by onStop, and by an OK activity result with request code 2.
     */
    private boolean coolTimeNextClick = false;

    public boolean isCoolTime() {
        return coolTimeNextClick;
    }
    public void setCoolTime(boolean flag) {
        Log.d("Armiwa", "setCoolTime = " + flag);
        this.coolTimeNextClick = flag;
    }

    /**
     * Cached parsed game list, shared by initTabLayout, getServiceList and polling, which updates
     * it in place; null means the next setInit or toggleHandler fetches it again.
     */
    private ResponsePrizeList responsePrizeList = null;

    private LinearLayout progress_layout;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Lets toggleHandler act from now on.
        isCreatedView = true;

        // update polling
        if (activity.viewProgressHandler != null) {
            // Removing before posting leaves exactly one pending copy of the runnable, so repeated
            // view creation does not start parallel polling loops; the first poll runs 10 seconds
            // later.
            activity.viewProgressHandler.removeCallbacks(pollingRunnable);
            activity.viewProgressHandler.postDelayed(pollingRunnable, 10000);
        }

        prevLang = LangUtil.getUserSettingLang();
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with a null parent, which is why the InflateParams lint warning is suppressed.
        baseview = inflater.inflate(R.layout.fragment_game, null);
        Log.d("Armiwa", "onCreateView");

        activity.addTracker("景品リスト");
        // setLayout must run before setInit, because setInit adds tabs to viewCategoryTab and
        // reads the pager's adapter.
        setLayout();
        setInit();

        // Replays a resume that arrived before the view existed; onResumeFragment sets this flag
        // when baseview was still null.
        if (needOnResume) {
            onResumeFragment();
        }

        // Registers the fragment with LeakCanary; onDestroy only drops this reference.
        refWatcher = MyApplication.getRefWatcher(baseview.getContext());
        refWatcher.watch(this);

        return baseview;
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Restores the saved page, then rebuilds the adapter from the cache (a no-op when the
        // cache is null) and moves both the tab indicator and the pager to the saved index.
        fragmentPager.setCurrentItem(globals.prefs.getPrizeListIndex());
        isChangedConfiguration = true;  // 回転時にUIを再作成するため
        initTabLayout(viewCategoryTab, responsePrizeList);
        selectPage(globals.prefs.getPrizeListIndex());
    }

    public void selectPage(int index) {
        // Moves the tab indicator before the pager; the pager change then fires onPageSelected,
        // which stores the index in prefs again.
        viewCategoryTab.setScrollPosition(index, 9.0f,true);
        fragmentPager.setCurrentItem(index);

    }

    @Override
    public void onStop() {
        super.onStop();

        // Clears the cool time, so a tap after returning to this screen is not blocked by a
        // session that was already started.
        coolTimeNextClick = false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    @Override
    public void onDetach() {
        super.onDetach();

    }

    private void setLayout() {
        progress_layout = baseview.findViewById(R.id.progress_layout);

        viewCategoryTab = baseview.findViewById(R.id.view_category_tab);
        // A tab tap moves the pager, and the pager listener selects the matching tab, so the two
        // stay in step from either side.
        viewCategoryTab.setOnTabSelectedListener(createTabSelectedListener());

        fragmentPager = baseview.findViewById(R.id.pager);
        fragmentPager.addOnPageChangeListener(createOnPageChangeListener(viewCategoryTab));
        fragmentPager.setOffscreenPageLimit(0);
    }

    private void setInit() {
        prizedOutHelper = new PrizedOutHelper(activity);

        // Drops messages queued by an earlier view of this fragment, so an old code-100 timeout
        // does not fire against the new view.
        handler.removeCallbacksAndMessages(null);

        // Adds eight tabs whose positions match TabIndex; initTabLayout later makes one page per
        // tab.
        for (String tabName : createTabNameList()) {
            viewCategoryTab.addTab(viewCategoryTab.newTab().setText(tabName));
        }

        final SwipeRefreshLayout layoutInstance;
        // On a first creation no adapter exists yet, so layoutInstance stays null and getGameList
        // has no refresh spinner to stop.
        CustomFragmentPagerAdapter adapter = (CustomFragmentPagerAdapter) fragmentPager.getAdapter();
        if (null != adapter) {
            // getItem builds a new page object on each call, so the pull-to-refresh listener is
            // attached to the layout of that new instance.
            layoutInstance = adapter.getItem(viewCategoryTab.getSelectedTabPosition()).getRefreshLayout();
            layoutInstance.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    getGameList(layoutInstance);
                }
            });
        } else {
            layoutInstance = null;
        }
        fragmentPager.setSwipeHold(false);

        // A cached list rebuilds the pages without a network call; otherwise the list is fetched.
        if (null != responsePrizeList && null != viewCategoryTab) {
            initTabLayout(viewCategoryTab, responsePrizeList);
        } else {
            getGameList(layoutInstance);
        }
    }

    /**
     * The order must match the TabIndex values, because tab i is mapped with
     * TabIndex.fromValue(i).
     */
    private String[] createTabNameList() {
        return new String[] {
                MLString.localized("#category_all"),
                MLString.localized("#category_pickup"),
                MLString.localized("#category_new"),
                MLString.localized("#category_playtype"),
                MLString.localized("#category_genre"),
                MLString.localized("#category_character"),
                MLString.localized("#category_maker"),
                MLString.localized("#category_free")
        };
    }

    /**
     * Relabels the existing tabs in place after a language change, without rebuilding the pages.
     */
    private void updateCategory() {
        if (viewCategoryTab == null)
            return;

        String[] tabName = createTabNameList();
        for (int i = 0; i < viewCategoryTab.getTabCount(); ++i) {
            // Relies on the tab count not exceeding the eight labels, which holds because setInit
            // adds exactly these labels.
            viewCategoryTab.getTabAt(i).setText(tabName[i]);
        }
    }

    /**
     * Builds one page data entry per tab, made of the tab label, the machine list, the
     * search-filtered service list, the banners and the tab's sub categories, and then replaces
     * the pager adapter. It returns early when either argument is null.
     */
    private void initTabLayout(TabLayout tabLayout, ResponsePrizeList responsePrize) {

        if (tabLayout == null || responsePrize == null)
            return;

        ArrayList<Fragment_Game_CategoryList.GameCategoryDataStruct> gameCategoryList = new ArrayList<>();

        for (int i = 0; i < tabLayout.getTabCount(); ++i) {

            final String categoryTitle = tabLayout.getTabAt(i).getText().toString();
            // Reads the field rather than the parameter; every caller passes the field, so both
            // are the same object.
            final ArrayList<ServiceList> serviceList = getServiceList(i, this.responsePrizeList);

            gameCategoryList.add(new Fragment_Game_CategoryList.GameCategoryDataStruct(categoryTitle,
                    responsePrize.machine_info_list,
                    serviceList,
                    responsePrize.banner_list,
                    getSubPickupCategory(i, responsePrize),
                    TabIndex.fromValue(i)));
        }

        // try adjust tab mode
        {
            final float rate = getResources().getDisplayMetrics().density;
            // Each tab is given 100dp. At density 3.0 that is 300px per tab and 2400px for eight
            // tabs, so fixed mode is used only on a wider tab bar. Before layout the measured
            // width is 0, which selects scrollable mode.
            final int fixTabWidth = (int) (100 * rate);
            final int fullTabWidth = fixTabWidth * tabLayout.getTabCount();

            if (fullTabWidth < tabLayout.getMeasuredWidth())
                tabLayout.setTabMode(TabLayout.MODE_FIXED);
            else
                tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        }

        // A new adapter on every call, so the child fragment manager replaces all existing pages.
        CustomFragmentPagerAdapter adapter = new CustomFragmentPagerAdapter(getChildFragmentManager(), gameCategoryList);
        fragmentPager.setAdapter(adapter);
    }

    public class CustomFragmentPagerAdapter extends FragmentStatePagerAdapter {
        private ArrayList<Fragment_Game_CategoryList.GameCategoryDataStruct> mFragmentList;
        /**
         * Keeps the first page object created for each position; later getItem calls for that
         * position do not replace the entry.
         */
        public HashMap<Integer, Fragment_Game_CategoryList> mMapFragment;
        /**
         * Always the page from the most recent getItem call, whatever its position.
         */
        private Fragment_Game_CategoryList lastSelectFragment;
        private boolean isDeleteMode = false;

        public CustomFragmentPagerAdapter(FragmentManager fm, ArrayList<Fragment_Game_CategoryList.GameCategoryDataStruct> mFragmentList) {
            super(fm);
            this.mFragmentList = mFragmentList;
            this.mMapFragment = new HashMap<Integer, Fragment_Game_CategoryList>();
        }

        @Override
        public Fragment_Game_CategoryList getItem(int position) {
            // A new page instance on every call. It receives this fragment's handler, the data for
            // its position and the host fragment.
            lastSelectFragment = Fragment_Game_CategoryList.newInstance(mFragmentList.get(position));
            lastSelectFragment.setBundleData(handler, mFragmentList.get(position), Fragment_Game.this);
            if (!mMapFragment.containsKey(position))
                mMapFragment.put(position, lastSelectFragment);

            return lastSelectFragment;
        }

        /**
         * notifyDataSetChanged from onPageSelected calls this for the live pages. Only the first
         * call after a configuration change returns POSITION_NONE, so at most one page is
         * recreated per change.
         */
        @Override
        public int getItemPosition(@NonNull Object object) {
            if (isChangedConfiguration) {
                isChangedConfiguration = false;
                return POSITION_NONE;
            }

            return POSITION_UNCHANGED;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Returns "tab 1" for position 0; the labels shown come from the tabs added in
            // setInit.
            return "tab " + (position + 1);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        private void setData(TabLayout tabLayout, ResponsePrizeList responsePrize) {

            // The count is one less than the number of tabs, so the last tab, PRACTICE at position
            // 7, is left out and positions 0 to 6 are refreshed.
            final int tabCount = tabLayout.getTabCount() - 1;
            final int selectPosition = tabLayout.getSelectedTabPosition();

            for ( int i = 0; i < tabCount; ++i ) {
                final ArrayList<ServiceList> serviceList = getServiceList(i, responsePrize);
                mFragmentList.get(i).updateData(
                        responsePrize.machine_info_list,
                        serviceList);
            }

            // Only the selected position's recorded page is told to redraw its data.
            if (mMapFragment != null && mMapFragment.get(selectPosition) != null) {
                mMapFragment.get(selectPosition).updateBundleData();
            }
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // While isDeleteMode is false, pages stay attached and the data list is left
            // unchanged.
            if (!isDeleteMode) return;
            super.destroyItem(container, position, object);
            if (position <= getCount()) {
                FragmentManager manager = ((Fragment) object).getFragmentManager();
                FragmentTransaction trans = manager.beginTransaction();
                trans.remove((Fragment_Game_CategoryList) object);
                trans.commit();
            }
            // Removing the entry shifts later positions down by one, so getCount drops with it.
            mFragmentList.remove(position);
        }
    }

    private TabLayout.OnTabSelectedListener createTabSelectedListener() {
        return new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                fragmentPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        };
    }

    private ViewPager.SimpleOnPageChangeListener createOnPageChangeListener(TabLayout tab) {
        return new ViewPager.SimpleOnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);

                // Stores the page index on every scroll callback, which reports the left-hand page
                // while a swipe is in progress.
                globals.prefs.setPrizeListIndex(position);
                Log.d("Armiwa", "onPageScrolled :: " + position);
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);

                if (tab.getTabAt(position) != null) {
                    // Selecting a tab that is already selected only raises onTabReselected, which
                    // is empty, so the tab and pager do not loop.
                    Objects.requireNonNull(tab.getTabAt(position)).select();
                }

                globals.prefs.setPrizeListIndex(position);

                Log.d("Armiwa", "onPageSelected:: " + position);

                CustomFragmentPagerAdapter adapter = (CustomFragmentPagerAdapter) fragmentPager.getAdapter();
                if (null != adapter) {
                    // Runs getItemPosition for the live pages, which lets a pending configuration
                    // change recreate a page.
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);

                Log.d("Armiwa", "Fragment_Game onPageScrollStateChange state=" + state);

                // State 0 is ViewPager.SCROLL_STATE_IDLE. Once scrolling settles and data is
                // loaded, the pager snaps to the stored index.
                if (state == 0) {
                    if (null != responsePrizeList && null != viewCategoryTab) {
                        fragmentPager.setCurrentItem(globals.prefs.getPrizeListIndex());
                    }
                }
            }

        };
    }

    public void showPage(int index) {
        if (null != fragmentPager) {
            // Indexes at or past the page count and any index of 0 or less show page 0. For
            // example, with 8 pages an index of 9 shows page 0 and an index of 3 shows page 3;
            // with no adapter the index is used as given.
            if (index > 0) {
                CustomFragmentPagerAdapter adapter = (CustomFragmentPagerAdapter) fragmentPager.getAdapter();
                int pid = index;
                if (null != adapter && pid >= adapter.getCount()) {
                    pid = 0;
                }
                fragmentPager.setCurrentItem(pid);
            } else {
                fragmentPager.setCurrentItem(0);
            }
        }
    }

    final Handler refreshHandler = new Handler();

    /**
     * Fetches the full game list, caches it and rebuilds the pages. The refresh layout may be null
     * when there is no spinner to stop.
     */
    void getGameList(final SwipeRefreshLayout refreshLayout) {
        HashMap<String, String> params = new HashMap<>();
        params.put("user_device", Activity_Base.getUserDevice() + "");
        params.put("user_id", globals.prefs.getUserId() + "");
        params.put("partner_code", Activity_Base.getPartnerCode() + "");

        try {
            // The key is the hex form of the encrypted mail address; if encryption throws, a
            // network-error toast is shown and no request is sent.
            params.put("user_key", ApiCrypter.bytesToHex(new ApiCrypter().encrypt(globals.prefs.getMailAddress())));
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(activity, MLString.localized("#err_network"), Toast.LENGTH_SHORT).show();
            return;
        }

        // user_key is left out of the log
        HashMap<String, String> logParams = new HashMap<>(params);
        logParams.remove("user_key");
        UtilLog.info("URLs : " + URLs.GAME_LIST.getValue() + ", params : " +  logParams);

        globals.connects.getDataBackground(activity, URLs.GAME_LIST, params, false, false, false, new Connects.HttpCallback() {
            @Override
            public void onHttpFinished(URLs urls, ResponseBase mResponse, String data) {
                UtilLog.info("Result : " + mResponse.result);
                // The callback may arrive off the main thread, so view work is moved to the UI
                // thread. A null getActivity means the fragment is detached, and nothing is
                // touched then.
                activity.runOnUiThread(() -> {
                    if ( getActivity() == null ) {
                        return;
                    }
                    if (refreshLayout != null && refreshLayout.isRefreshing()) {
                        refreshLayout.setRefreshing(false);
                    }

                    try {
                        JSONObject object = new JSONObject(data);
                        Gson gson = new Gson();
                        // Only the "data" member is mapped by Gson. On a JSON error the previous
                        // cache is kept; if that is null, initTabLayout returns without building
                        // pages.
                        responsePrizeList = gson.fromJson(object.getString("data"), ResponsePrizeList.class);
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                    }

                    initTabLayout(viewCategoryTab,responsePrizeList);
                    // The pager first follows the selected tab, and then selectPage moves both to
                    // the stored index, which wins.
                    fragmentPager.setCurrentItem(viewCategoryTab.getSelectedTabPosition());
                    selectPage(globals.prefs.getPrizeListIndex());
                    progress_layout.setVisibility(View.GONE);
                    activity.dismissViewProgress();
                });
            }

            @Override
            public void onHttpTimeout(URLs urls, String message) {
                UtilLog.info("Timeout");
                globals.makeToastUIThread(activity, message);
                activity.dismissViewProgress();
            }

            @Override
            public void onHttpFailed(URLs urls, String message, String key, ResponseBase mResponse) {
                UtilLog.info("Failed");
                globals.makeToastUIThread(activity, message);
                activity.dismissViewProgress();
            }
        });
    }

    /**
     * With false it only clears queued handler messages. With true it queues message 0 after 5
     * seconds and then repeats setInit's choice between rebuilding from the cache and fetching. It
     * does nothing before onViewCreated.
     */
    public void toggleHandler(boolean isOn) {
        if (!isCreatedView) {   // onViewCreatedが呼ばれていない
            return;
        }
        handler.removeCallbacksAndMessages(null);
        if (isOn) {
            handler.sendEmptyMessageDelayed(0, 5 * 1000L);

            SwipeRefreshLayout layoutInstance = null;
            CustomFragmentPagerAdapter adapter = (CustomFragmentPagerAdapter) fragmentPager.getAdapter();
            if (null != adapter) {
                // Uses the refresh layout of a freshly built page object for the selected tab.
                layoutInstance = adapter.getItem(viewCategoryTab.getSelectedTabPosition()).getRefreshLayout();
            }

            if (null != responsePrizeList && null != viewCategoryTab) {
                initTabLayout(viewCategoryTab, responsePrizeList);
            } else {
                getGameList(layoutInstance);
            }
        }
    }

    @NonNull
    private Runnable pollingRunnable = () -> {
        pollingGameList();

        activity.viewProgressHandler.postDelayed(this.pollingRunnable, 10000);
    };
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops queued handler messages and polling once the fragment is destroyed.
        handler.removeCallbacksAndMessages(null);
        activity.viewProgressHandler.removeCallbacks(pollingRunnable);
        if (refWatcher != null) {
            refWatcher = null;
        }
    }

    private RefWatcher refWatcher;
    /**
     * True once enterGame has started a session; it blocks a second enterGame and makes the next
     * onResumeFragment skip its refresh.
     */
    private boolean is_game = false;

    @Override
    public void onResumeFragment() {
        super.onResumeFragment();
        Log.d("Armiwa", "onResumeFragment");

        // After a language change the cache is cleared so that toggleHandler fetches the list
        // again in the new language, and the tab labels are updated.
        if (prevLang != LangUtil.getUserSettingLang()) {
            prevLang = LangUtil.getUserSettingLang();
            responsePrizeList = null;
            updateCategory();
        }

        // Returning from a started game consumes the flag and skips both the refresh and the
        // polling restart.
        if (is_game) {
            is_game = false;
            return;
        }

        if (baseview != null) {
            toggleHandler(true);
        } else {
            // Without a view yet, the resume is replayed from onCreateView.
            needOnResume = true;
        }

        // update polling
        if (activity != null && activity.viewProgressHandler != null) {
            activity.viewProgressHandler.removeCallbacks(pollingRunnable);
            activity.viewProgressHandler.postDelayed(pollingRunnable, 10000);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Pausing clears handler messages and stops polling; onResumeFragment and onViewCreated
        // start it again.
        toggleHandler(false);
        activity.viewProgressHandler.removeCallbacks(pollingRunnable);
    }

    private void showProgress() {
        activity.showViewProgress();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        Log.d("Armiwa", "onActivityResult requestCode=" + requestCode + ", resultCode=" + resultCode + ", data=" + (data != null ? data.getDataString() : null));
        // Non-OK results return before every branch, including the call to super.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == 2) {
            coolTimeNextClick = false;
        }
        if (requestCode == REQUEST_GAME) {
            prizedOutHelper.alertPrizedOut(data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void pollingGameList() {
        HashMap<String, String> params = new HashMap<>();
        // The same fixed origin value is sent on every poll.
        params.put("origin", "4");

        UtilLog.info("URLs : " + URLs.POLLING_GAME_LIST.getValue() + ", params : " +  params);

        globals.connects.getDataBackground(activity, URLs.POLLING_GAME_LIST, params, false, false, false, new Connects.HttpCallback() {
            @Override
            public void onHttpFinished(URLs urls, ResponseBase mResponse, String data) {
                UtilLog.info("Result : " + mResponse.result);
                try {
                    JSONObject object = new JSONObject(data);
                    ResponsePollingPlayStatus status = new ResponsePollingPlayStatus(object.getString("data"));

                    // Merges the polled status into the cached list in place, so the rebuilt page
                    // data sees it.
                    status.updatePlayStatus(responsePrizeList);
                    int marketStatus;
                    if (object.has("market_status")) {
                        marketStatus = object.getInt("market_status");
                    } else {
                        // A response without market_status is treated as status 1.
                        marketStatus = 1;
                    }
                    Activity_Base.setMarketStatus(marketStatus);
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }

                activity.runOnUiThread(() -> {
                    CustomFragmentPagerAdapter adapter = (CustomFragmentPagerAdapter) fragmentPager.getAdapter();
                    // Pushes data only once an adapter, the tabs and a cached list all exist, so
                    // polls before the first fetch change nothing on screen.
                    if (null != adapter && null != viewCategoryTab && null != responsePrizeList) {

                        adapter.setData(viewCategoryTab, responsePrizeList);
                    }
                });
            }

            @Override
            public void onHttpTimeout(URLs urls, String message) {
                UtilLog.info("Timeout");
                // Each failed poll shows its message and hides the progress view; polling
                // continues on schedule.
                globals.makeToastUIThread(activity, message);
                activity.dismissViewProgress();
            }

            @Override
            public void onHttpFailed(URLs urls, String message, String key, ResponseBase mResponse) {
                UtilLog.info("Failed");
                globals.makeToastUIThread(activity, message);
                activity.dismissViewProgress();
            }
        });
    }

    /**
     * Starts a session for one machine. The checks run in order: play_status 3 or 5, a progress
     * view already showing, a null machine, then an empty controller address or port or a session
     * already active. Every refusal clears coolTimeNextClick so the next tap is accepted.
     */
    public void enterGame(ServiceList service_list, MachineInfo machine_info_basic) {
        if (service_list.play_status == 3 || service_list.play_status == 5) {
            is_game = false;
            coolTimeNextClick = false;
            return;
        }
        // A visible progress view means a launch is already under way, so a second tap is ignored
        // without a toast.
        if (activity.isShowingProgress()) {
            coolTimeNextClick = false;
            return;
        }
        showProgress();
        if (machine_info_basic == null) {
            activity.dismissViewProgress();
            globals.makeToast(MLString.localized("#connect_error"));
            coolTimeNextClick = false;
            is_game = false;
            return;
        }

        if (TextUtils.isEmpty(machine_info_basic.controller_ip) || TextUtils.isEmpty(machine_info_basic.controller_port) || is_game) {
            activity.dismissViewProgress();
            globals.makeToast(MLString.localized("#err_socket_connection"));
            is_game = false;
            coolTimeNextClick = false;
            return;
        }
        // The limit is reset before each new session starts.
        SocketNetworkService.property.limit = 0;
        ((Activity_Main) activity).startSocketNetworkService(service_list, machine_info_basic);
        is_game = true;
        coolTimeNextClick = true;
    }

    private ArrayList<ServiceList> getServiceList(int index, ResponsePrizeList responsePrizeList) {
        // Reads the current search terms from the host activity, which must be Activity_Main.
        ArrayList<String> searchQueryTextList = ((Activity_Main)getContext()).getSearchQueryTextList();

        ArrayList<ServiceList> result;
        TabIndex tabIndex = TabIndex.fromValue(index);
        if (tabIndex != null) {
            switch (tabIndex) {
                case PICKUP:
                    result = responsePrizeList.getHasTagsServiceList();
                    break;
                case NEW_ITEM:
                    result = responsePrizeList.getNewItemServiceList();
                    break;
                case PLAY_TYPES:
                    // ALL, PLAY_TYPES and any unknown position return the unfiltered service_list
                    // in server order; the other tabs use the list's own selectors.
                    result = responsePrizeList.service_list;    // 順番通りだけ返す
                    break;
                case GENRES:
                    result = responsePrizeList.getHasGenreServiceList();
                    break;
                case CHARACTERS:
                    result = responsePrizeList.getHasCharacterServiceList();
                    break;
                case MAKERS:
                    result = responsePrizeList.getHasMakerServiceList();
                    break;
                case PRACTICE:
                    result = responsePrizeList.getPracticeServiceList();
                    break;
                default:
                    result = responsePrizeList.service_list;
                    break;
            }
        } else {
            result = responsePrizeList.service_list;
        }

        return fillterdServiceListFromSearchQuery(result, searchQueryTextList);
    }

    private ArrayList<ServiceList> fillterdServiceListFromSearchQuery(
            ArrayList<ServiceList> orginalList,
            ArrayList<String> searchQueryTextList) {
        // With no search terms the same list object is returned, not a copy.
        if (searchQueryTextList.isEmpty())
            return orginalList;

        ArrayList<ServiceList> result = new ArrayList<>();
        for (ServiceList service : orginalList) {
            String dai_no = service.dai_no;
            String service_title = service.service_title;
            String category = service.product_category;

            // Keeps only services that match the search terms, in their original order.
            if (service.isHitSearchQuery(searchQueryTextList))
                result.add(service);
        }

        return result;
    }

    /**
     * Only PICKUP, PLAY_TYPES, GENRES, CHARACTERS and MAKERS have sub categories. ALL, NEW_ITEM,
     * PRACTICE and unknown positions get null.
     */
    private ArrayList<IdValue> getSubPickupCategory(int index, ResponsePrizeList responsePrizeList) {
        ArrayList<IdValue> result = null;

        TabIndex tabIndex = TabIndex.fromValue(index);
        if (tabIndex != null) {
            switch (tabIndex) {
                case PICKUP:
                    result = responsePrizeList.category_list.tags;
                    break;
                case PLAY_TYPES:
                    result = responsePrizeList.category_list.playtypes;
                    break;
                case GENRES:
                    result = responsePrizeList.category_list.genres;
                    break;
                case CHARACTERS:
                    result = responsePrizeList.category_list.characters;
                    break;
                case MAKERS:
                    result = responsePrizeList.category_list.makers;
                    break;
                default:
                    break;
            }
        }

        return result;
    }
}
