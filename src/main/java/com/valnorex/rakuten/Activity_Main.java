package com.valnorex.rakuten;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.valnorex.rakuten.JsonParse.MachineInfo;
import com.valnorex.rakuten.JsonParse.ServiceList;
import com.valnorex.rakuten.OAuth.GoogleLogin;
import com.valnorex.rakuten.OAuth.LineLogin;
import com.valnorex.rakuten.Service.SocketNetworkService;
import com.valnorex.rakuten.customview.CustomViewPager;
import com.valnorex.rakuten.dialog.Dialog_Alert;
import com.valnorex.rakuten.fragment.Fragment_Base;
import com.valnorex.rakuten.fragment.Fragment_Game;
import com.valnorex.rakuten.fragment.Fragment_Game_CategoryList;
import com.valnorex.rakuten.fragment.Fragment_WebView;
import com.valnorex.rakuten.global.ApiRequester;
import com.valnorex.rakuten.global.Constants;
import com.valnorex.rakuten.global.MLString;
import com.valnorex.rakuten.global.URLs;
import com.valnorex.rakuten.tapjoy.TapjoySettings;
import com.valnorex.rakuten.utils.LangUtil;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class Activity_Main extends Activity_Base {

    public static final String RESPONSE_BUY_INTENT       = "BUY_INTENT";
    public static final String RESPONSE_INAPP_PURCHASE_DATA = "INAPP_PURCHASE_DATA";
    public static final String RESPONSE_INAPP_SIGNATURE     = "INAPP_DATA_SIGNATURE";
    /**
     * Public request and result codes; none of the requestCode cases in onActivityResult below
     * match 12546.
     */
    public static final int    REQUEST_BUY_ITEM             = 12546;
    public static final int RAKUTEN_LICENSE_RESULT_NOAPP = 2045;
    public static final int RAKUTEN_LICENSE_RESULT_NOT_SUPPORT_BILL = 2046;

    //***** static constant
    public static final String TNK_DEBUG_TAG = "socket received";

    /**
     * Intent extra keys written by the static factories and read back in setShowCategory.
     */
    private static final String KEY_SHOW_CATEGORY_LIST = "show_category_list";
    private static final String KEY_SHOW_FIRST_PAGE = "show_first_page";
    private static final String KEY_SHOW_URL_SCHEME = "show_url_scheme";

    /**
     * Sentinel for "no category requested"; setShowCategory falls back to the footer-page extra
     * when it sees this value.
     */
    public static final int SHOW_CATEGORY_DEFALT = -1;

    /**
     * These five values are at once pager positions, indexes into Adapter_Pager's list and indexes
     * into the footer view array, so their order must match the adapter constructor and the
     * main_menu1..5 order.
     */
    public static final int SHOW_SUPPORT  = 0;
    public static final int SHOW_PURCHASE = 1;
    public static final int SHOW_PRIZE_LIST    = 2;
    public static final int SHOW_MY_PAGE = 3;
    public static final int SHOW_DELIVERY = 4;

    private Adapter_Pager adapter;
    /**
     * Opens the game page and asks Fragment_Game to show the given category. Any value other than
     * SHOW_CATEGORY_DEFALT takes that path in setShowCategory.
     */
    public static Intent createIntentShowGameList(Activity activity, int show_category_number) {
        Intent intent = new Intent(activity, Activity_Main.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
        intent.putExtra(Activity_Main.KEY_SHOW_CATEGORY_LIST, show_category_number);
        return intent;
    }

    /**
     * Selects a footer page by its SHOW_* value. setShowCategory uses the value as an index into a
     * five-element view array, so it must be 0 to 4 or an ArrayIndexOutOfBoundsException is
     * thrown.
     */
    public static Intent createIntentShowFooter(Activity activity, int show_category_number) {
        Intent intent = new Intent(activity, Activity_Main.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
        intent.putExtra(Activity_Main.KEY_SHOW_FIRST_PAGE, show_category_number);
        return intent;
    }

    /**
     * Same as createIntentShowFooter, but it also sets the URL-scheme flag, which makes
     * onMenuClick clear the stored web view URL even when the page does not change.
     */
    public static Intent createIntentShowFooterURLScheme(Activity activity, int show_category_number) {
        Intent intent = new Intent(activity, Activity_Main.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
        intent.putExtra(Activity_Main.KEY_SHOW_FIRST_PAGE, show_category_number);
        intent.putExtra(Activity_Main.KEY_SHOW_URL_SCHEME, true);
        return intent;
    }

    private Toolbar toolbar;
    private SearchView searchView;

    /**
     * Shared by the back-press exit timer and the socket callbacks, which cancel it and set it to
     * null. startTimer replaces whatever instance is held here.
     */
    private Timer timer;

    /**
     * Page picked by the last footer selection, -1 until the first one. onMenuClick keeps the
     * previous value when the clicked view id matches no menu, and onActivityResult uses it to
     * find the page that receives results.
     */
    int itemID = -1;
    /**
     * True during the 1800 ms window after the first back press; a second press inside that window
     * exits.
     */
    private boolean isReadyForFinish = false;

    /**
     * Read once by getItemPosition, which resets it, so at most one adapter refresh per true value
     * discards the pages.
     */
    private boolean isChangedConfiguration = false;
    /**
     * Set only in setShowCategory's footer branch; it stays at its value until the next intent
     * reaches that branch.
     */
    private boolean IS_URL_SCHEME = false;

    //***** init layout
    private CustomViewPager main_pager;

    private RelativeLayout main_menu1;
    private ImageView      main_menu1_img;
    private TextView       main_menu1_text;
    private RelativeLayout main_menu2;
    private ImageView      main_menu2_img;
    private TextView       main_menu2_text;
    private RelativeLayout main_menu3;
    private ImageView      main_menu3_img;
    private TextView       main_menu3_text;
    private RelativeLayout main_menu4;
    private ImageView      main_menu4_img;
    private TextView       main_menu4_text;
    private RelativeLayout main_menu5;
    private ImageView      main_menu5_img;
    private TextView       main_menu5_text;

    private View footer_circle;
    private LinearLayout footer;
    private RelativeLayout sub_top_layout;

    /**
     * Static, so it survives recreation of the activity within the process. onCreate uses it to
     * relaunch on the page that was last shown, and it defaults to the game page.
     */
    private static int curPos = SHOW_PRIZE_LIST;
    /**
     * Static and only ever set to false, so the login bonus chain in onResume starts at most once
     * per process.
     */
    private static boolean loginBonus = true;
    /**
     * Last submitted search text; getSearchQueryTextList splits it into words.
     */
    private String queryText = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // After a process or state restore, the fragment manager already holds the old pager
        // fragments. Instead of rebuilding on top of them, this instance finishes and starts a new
        // one on the last page.
        List<Fragment> runningFragments =  getSupportFragmentManager().getFragments();
        // fragments restored from a previous instance: restart on the last shown page
        if (runningFragments != null && runningFragments.size() > 0) {
            finish();
            // The array maps index to the same SHOW_* value (index 3 gives SHOW_MY_PAGE, which is
            // 3), so moveTo always equals curPos.
            int moveTo = new int[]{
                    Activity_Main.SHOW_SUPPORT,
                    Activity_Main.SHOW_PURCHASE,
                    Activity_Main.SHOW_PRIZE_LIST,
                    Activity_Main.SHOW_MY_PAGE,
                    Activity_Main.SHOW_DELIVERY
            }[curPos];
            startActivity(createIntentShowFooter(Activity_Main.this, moveTo));
        } else {
            setContentView(R.layout.activity_main);

            setLayout();
            setInit();
        }

        // Runs in both branches, including the one that has just called finish().
        requestApiTicker(this, globals);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // When the activity was opened through a "ccmypage" scheme URI, it jumps to my page with a
        // smooth scroll on every start while that intent is current.
        String scheme = getIntent().getScheme();
        if(!TextUtils.isEmpty(scheme) && scheme.equals("ccmypage")) {
            setActivePage(SHOW_MY_PAGE, true);
        }

        // Labels are reread on each start, so a language change made elsewhere shows up when the
        // user returns.
        setMenuText();

        Log.d("Armiwa", "Activity_Main onStart Sound Mute :: " + globals.prefs.getSoundMute());
    }

    public void initFooterCircle() {
        // Posted so it runs after layout, when the widths and heights are measured rather than
        // zero.
        sub_top_layout.post(() -> {
            // One fifth of the pager width, the width of one footer slot. For example, a 1080 px
            // pager gives a 216 px circle.
            int radius = main_pager.getWidth() / 5;
            footer_circle.getLayoutParams().width = radius;
            footer_circle.getLayoutParams().height = radius;

            // Moves the circle down to 40 px above the footer's top edge, measured within
            // sub_top_layout.
            footer_circle.setTranslationY(sub_top_layout.getHeight() - footer.getHeight() - 40);
            footer_circle.setVisibility(View.VISIBLE);
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d("Armiwa", "Activity_Main onResume");
        // Gets the fragment instance held by the adapter for the visible page.
        Fragment_Base fBase = (Fragment_Base) adapter.getItem(main_pager.getCurrentItem());

        // Game pages refresh through onResumeFragment. Web view pages instead reload after an
        // external app returns.
        if (fBase!= null && fBase instanceof Fragment_Game) {
            ((Fragment_Base)fBase).onResumeFragment();
        }

        if (fBase!= null && fBase instanceof Fragment_WebView) {
            ((Fragment_WebView)fBase).reLoadFromStartedExternalApp();
        }

        // True only on the first resume in the process. showLoginBonusDialogProc sets it to false
        // before doing anything else.
        if (loginBonus) {
            showLoginBonusDialogProc();
        }
    }

    private void hideKeyboard() {
        // HIDE_IMPLICIT_ONLY leaves a keyboard that was opened explicitly on screen. Nothing is
        // done when no view has focus.
        if (getCurrentFocus() != null) {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Only logs whether background music is still playing.
        Log.d("Armiwa", "Activity_Main onPause isPlaying BGM :: " + soundHelper.isPlayingBGM());
    }

    private void setLayout() {
        main_pager = (CustomViewPager) findViewById(R.id.main_pager);

        main_menu1 = (RelativeLayout) findViewById(R.id.main_menu1);
        main_menu1_img = (ImageView) findViewById(R.id.main_menu1_img);
        main_menu1_text = (TextView) findViewById(R.id.text_menu1);
        main_menu2 = (RelativeLayout) findViewById(R.id.main_menu2);
        main_menu2_img = (ImageView) findViewById(R.id.main_menu2_img);
        main_menu2_text = (TextView) findViewById(R.id.text_menu2);

        main_menu3 = (RelativeLayout) findViewById(R.id.main_menu3);
        main_menu3_img = (ImageView) findViewById(R.id.main_menu3_img);
        main_menu3_text = (TextView) findViewById(R.id.text_menu3);

        main_menu4 = (RelativeLayout) findViewById(R.id.main_menu4);
        main_menu4_img = (ImageView) findViewById(R.id.main_menu4_img);
        main_menu4_text = (TextView) findViewById(R.id.text_menu4);
        main_menu5 = (RelativeLayout) findViewById(R.id.main_menu5);
        main_menu5_img = (ImageView) findViewById(R.id.main_menu5_img);
        main_menu5_text = (TextView) findViewById(R.id.text_menu5);

        footer_circle = getViewById(R.id.footer_circle);
        footer = (LinearLayout) getViewById(R.id.main_menu_layout);

        sub_top_layout = (RelativeLayout) getViewById(R.id.sub_top_layout);

        toolbar = (Toolbar) getViewById(R.id.toolbar);
        // Hidden at first. setActivePage shows it only on the game page, the one that uses the
        // search view.
        toolbar.setVisibility(View.GONE);

        searchView = (SearchView) getViewById(R.id.search);


        // Closing the search view clears the stored query and refreshes the current page, which
        // then gets an empty word list.
        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                updateItemList("");
                return false;
            }
        });

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // clearFocus drops focus from the search field before the current page is
                // refreshed with the submitted text.
                searchView.clearFocus();
                updateItemList(query);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Returning false keeps the default behaviour; the list is filtered only on submit
                // or close.
                return false;
            }
        });
    }

    /**
     * Stores the query and then resumes the fragment at curPos, so that page can read the new
     * words from getSearchQueryTextList.
     */
    private void updateItemList(String query) {
        queryText = query;
        Fragment fragment = adapter.getItem(curPos);
        if (fragment instanceof Fragment_Base) {
            ((Fragment_Base) fragment).onResumeFragment();
        }
    }

    public ArrayList<String> getSearchQueryTextList() {
        // Returns an empty list when nothing was submitted or when the field has since been
        // emptied, even if queryText still holds an older value.
        if (queryText.isEmpty()           ||
                searchView.getQuery().length() == 0
                ) return new ArrayList<>();

        String[] words = queryText.replaceAll("\u3000+", " ").trim().split("[\\s]+");
        return new ArrayList<>(Arrays.asList(words));
    }

    private void setInit() {
        // A limit of 4 keeps all five pages attached, so switching tabs does not destroy web views
        // or the game page.
        main_pager.setOffscreenPageLimit(4);
        main_pager.setPageMargin(0);
        adapter = new Adapter_Pager(getSupportFragmentManager());
        main_pager.setAdapter(adapter);

        // Deferred to a later message on the handler rather than run inside onCreate, once setInit
        // has created and attached the adapter.
        viewProgressHandler.post(() -> {
            setShowCategory(getIntent());
        });
    }

    public void onMenuClick(View view){
        // Guards against taps before setLayout has run.
        if (main_pager == null) return;

        // The page being left is told it ended and is paused before the new page is chosen. This
        // also happens when the user taps the tab that is already active.
        Fragment_Base fBase = (Fragment_Base) adapter.getItem(main_pager.getCurrentItem());
        if (fBase instanceof PageChangedInterface)
            ((PageChangedInterface)fBase).onEndPage();
        if (fBase instanceof Fragment_Base)
            ((Fragment_Base)fBase).onPauseFragment();

        switch (view.getId()) {
            case R.id.main_menu1: {
                itemID = SHOW_SUPPORT;
            } break;
            case R.id.main_menu2: {
                itemID = SHOW_PURCHASE;
                // Selecting the charge tab always requests the charge-menu placement.
                TapjoySettings.getInstance().getPlacementChargeMenu(this, null);
            } break;
            case R.id.main_menu3: {
                itemID = SHOW_PRIZE_LIST;

                // The prize-menu placement is requested only when no news popup is pending, no
                // login bonus messages are queued, the app-launch placement has already run and
                // the user is arriving from another tab.
                if (!globals.popup_news && (globals.contents.bonusLoginTime == null || globals.contents.bonusLoginTime.size() == 0) &&
                        TapjoySettings.getInstance().isAppLaunched() && curPos != itemID)
                    TapjoySettings.getInstance().getPlacementPlizeMenu(this, null);
            } break;
            case R.id.main_menu4: {
                itemID = SHOW_MY_PAGE;
            } break;
            case R.id.main_menu5: {
                itemID = SHOW_DELIVERY;
            } break;
        }

        // In URL-scheme mode the stored web view URL is always cleared. Otherwise it is cleared
        // only when the tab actually changes, so tapping the current tab keeps it.
        if (IS_URL_SCHEME) {
            globals.prefs.setWebViewUrl("");
        } else if (curPos != itemID) {
            globals.prefs.setWebViewUrl("");
            Log.d("Armiwa", "onMenuClick3 length :: " + globals.prefs.getWebViewUrl().length());

        }

        // Skipped only while itemID is still -1, that is, when no menu has matched yet.
        if (itemID >= 0) {
            setActivePage(itemID, true);

            Fragment_Base nFBase = (Fragment_Base) adapter.getItem(itemID);
            if (nFBase instanceof PageChangedInterface)
                ((PageChangedInterface)nFBase).onStartPage();
            if (nFBase instanceof Fragment_Base)
                ((Fragment_Base)nFBase).onResumeFragment();
            // Updated last, so the checks above compare against the previous page.
            curPos = itemID;
        }
    }

    /**
     * Resets all five buttons to their off image and white text, then highlights only target_pos.
     * A value outside 0 to 4 leaves all five off.
     */
    private void setMenuBtnImg(int target_pos){
        setMultiLangImage(main_menu1_img, "@footer_btn_off_support");
        setMultiLangImage(main_menu2_img, "@footer_btn_off_charge");
        setMultiLangImage(main_menu3_img, "@footer_btn_off_prizelist");
        setMultiLangImage(main_menu4_img, "@footer_btn_off_mypage");
        setMultiLangImage(main_menu5_img, "@footer_btn_off_delivery");

        main_menu1_text.setTextColor(Color.WHITE);
        main_menu2_text.setTextColor(Color.WHITE);
        main_menu3_text.setTextColor(Color.WHITE);
        main_menu4_text.setTextColor(Color.WHITE);
        main_menu5_text.setTextColor(Color.WHITE);

        // Labels are reset here as well, so changing the highlight also refreshes the localized
        // text.
        setMenuText();

        switch (target_pos){
            case SHOW_SUPPORT: {
                setMultiLangImage(main_menu1_img, "@footer_btn_on_support");
                // Active tab color, the same for all five buttons.
                main_menu1_text.setTextColor(Color.rgb(82, 193, 224));
            } break;
            case SHOW_PURCHASE: {
                setMultiLangImage(main_menu2_img, "@footer_btn_on_charge");
                main_menu2_text.setTextColor(Color.rgb(82, 193, 224));
            } break;
            case SHOW_PRIZE_LIST: {
                setMultiLangImage(main_menu3_img, "@footer_btn_on_prizelist");
                main_menu3_text.setTextColor(Color.rgb(82, 193, 224));
            } break;
            case SHOW_MY_PAGE: {
                setMultiLangImage(main_menu4_img, "@footer_btn_on_mypage");
                main_menu4_text.setTextColor(Color.rgb(82, 193, 224));
            } break;
            case SHOW_DELIVERY: {
                setMultiLangImage(main_menu5_img, "@footer_btn_on_delivery");
                main_menu5_text.setTextColor(Color.rgb(82, 193, 224));
            } break;
            default: break;
        }
    }

    public void setMenuText() {
        main_menu1_text.setText(MLString.localized("#support_title"));
        main_menu2_text.setText(MLString.localized("#charge_title"));
        main_menu3_text.setText(MLString.localized("#prizelist_title"));
        main_menu4_text.setText(MLString.localized("#mypage_title"));
        main_menu5_text.setText(MLString.localized("#delivery_title"));
    }

    //***** control fragment
    public class Adapter_Pager extends FragmentStatePagerAdapter{

        /**
         * Built once, in SHOW_* order. getItem hands out these same instances, so other code can
         * reach a page through adapter.getItem(position).
         */
        private ArrayList<Fragment_Base> pgArr = new ArrayList<>();

        public Adapter_Pager(FragmentManager fm){
            super(fm);
            Fragment_WebView fragmentWebView = new Fragment_WebView();
            fragmentWebView.setArguments(Fragment_WebView.createSupportBundle(Activity_Main.this));
            pgArr.add(fragmentWebView);

            Fragment_WebView fragmentWebView2 = new Fragment_WebView();
            fragmentWebView2.setArguments(Fragment_WebView.createChargeBundle(Activity_Main.this));
            pgArr.add(fragmentWebView2);

            pgArr.add(new Fragment_Game());

            Fragment_WebView fragmentWebView3 = new Fragment_WebView();
            fragmentWebView3.setArguments(Fragment_WebView.createMyPageBundle(Activity_Main.this));
            pgArr.add(fragmentWebView3);

            Fragment_WebView fragmentWebView4 = new Fragment_WebView();
            fragmentWebView4.setArguments(Fragment_WebView.createDeliveryBundle(Activity_Main.this));
            pgArr.add(fragmentWebView4);
        }

        @Override
        public int getCount(){
            // Always 5, because the list is filled in the constructor and nothing else changes it.
            return pgArr.size();
        }

        @Override
        public Fragment_Base getItem(int position){
            return pgArr.get(position);
        }

        @Override
        public int getItemPosition(Object object) {
            // Returns POSITION_NONE once per set flag, so on the next notifyDataSetChanged the
            // pager drops the existing fragments; afterwards every page reports as unchanged.
            if (isChangedConfiguration) {
                isChangedConfiguration = false;
                return POSITION_NONE;
            } else
                return POSITION_UNCHANGED;
        }

        /**
         * Goes from the last page to the first. instantiateItem gets the attached fragment, or
         * creates one, before it is destroyed. Exceptions are swallowed so that a failure on one
         * page does not stop the rest.
         */
        public void destroyAllItem(ViewPager container) {
            for (int i = getCount() - 1; i >= 0; i--) {
                try {
                    // 현재 ViewPager 에서 Fragment 의 인스턴스를 구한다.
                    Object obj = instantiateItem(container, i);
                    if (obj != null) {
                        // 뷰페이저에서 fragment 를 삭제한다.
                        destroyItem(container, i, obj);
                    }
                } catch (Exception e) {
                }
            }
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // After the base class has detached the fragment, a separate transaction removes it
            // from its own fragment manager. commit() runs that removal asynchronously.
            super.destroyItem(container, position, object);
            if(position <= getCount()) {
                FragmentManager manager = ((Fragment)object).getFragmentManager();
                FragmentTransaction trans = manager.beginTransaction();
                trans.remove((Fragment_Game_CategoryList)object);
                trans.commit();
            }
        }
    }

    /**
     * Pages that implement this are told when onMenuClick switches to them or away from them.
     */
    public interface PageChangedInterface {
        void onStartPage();
        void onEndPage();
    }

    //***** activity process
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The target page comes from itemID, the last footer selection, not from the pager's
        // current item. Results are forwarded only when that page is a web view.
        Fragment_Base currentItem = adapter.getItem(itemID);
        Fragment_WebView fragment = currentItem instanceof Fragment_WebView ? (Fragment_WebView) currentItem : null;
        Log.d("Armiwa", "requestCode = " + requestCode);

        // Each request code is sent to the matching login helper on the page's webHelper: 140 to
        // getTwitterButton(), 2000 to GoogleLogin through a join-request callback, 64206 to
        // getCallbackManagerFB() and 1000 to LineLogin. Other codes are ignored here.
        if (fragment != null) switch (requestCode) {
            case 140:
                Log.d("Armiwa", "resultCode: TwitterAuthConfig.DEFAULT_AUTH_REQUEST_CODE " + resultCode);
                fragment.webHelper.getTwitterButton().onActivityResult(requestCode, resultCode, data);
                break;
            case 2000:
                Log.d("Armiwa", "resultCode: GoogleLogin.REQUEST_LOGIN " + resultCode);
                // Extracts the Google Sign-In result from the returned intent before passing it on
                // together with the page's join callback.
                GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
                GoogleLogin.handleSignInResult(result, fragment.webHelper.createJoinRequestCallback(globals, fragment.activity), fragment.activity);
                break;
            case 64206:
                fragment.webHelper.getCallbackManagerFB().onActivityResult(requestCode, resultCode, data);
                break;
            case 1000:
                Log.d("Armiwa", "resultCode: LineLogin.REQUEST_LOGIN " + resultCode);
                LineLogin.onResult(fragment.webHelper.createJoinRequestCallback(globals, fragment.activity), resultCode, data);
                break;

        }

        // Runs for every result, whatever the page or code, to refresh the user's points. The
        // callback passed in does nothing.
        ApiRequester.requestAPIUserPoint(globals, Activity_Main.this, new ApiRequester.moveActivityCallback() {
            @Override
            public void moveActivity() {
            }
        });

        // Only failed or cancelled results dismiss the progress view. On success it stays,
        // presumably for the login callback to close.
        if (resultCode != Activity.RESULT_OK)
            dismissViewProgress();
    }

    @Override
    public void onBackPressed() {
        // A page that handles back itself, such as a web view with history, gets the key first.
        if (adapter.getItem(curPos).isFragBackKeyUse()) {
            adapter.getItem(curPos).onBackPressed();
        } else {
            // First press: a toast is shown and the timer is armed. A second press within 1800 ms
            // falls through to the default behaviour and finishes the activity.
            if (!isReadyForFinish) {
                isReadyForFinish = true;
                globals.makeToast(MLString.localized("#main_finish"));
                startTimer();
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void startTimer(){
        timer = new Timer();
        // Runs on the Timer's own thread after 1800 ms and clears the exit window.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                isReadyForFinish = false;
            }
        }, 1800);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Repeats the launch routing for an intent delivered to a running instance.
        setShowCategory(intent);
    }


    private void setShowCategory(Intent intent) {
        // KEY_SHOW_CATEGORY_LIST 값이 유효한 위치값으로 넘어온경우만 필터링
        int showCategory = intent.getIntExtra(KEY_SHOW_CATEGORY_LIST, SHOW_CATEGORY_DEFALT);

        // Category path: the game page is selected without animation, both curPos and itemID are
        // set to it, and the category number is passed to Fragment_Game.
        if (showCategory != SHOW_CATEGORY_DEFALT) {
            setActivePage(SHOW_PRIZE_LIST);
            curPos = itemID = SHOW_PRIZE_LIST;
            Fragment_Game fragmentGame = (Fragment_Game) ((Adapter_Pager) main_pager.getAdapter()).getItem(SHOW_PRIZE_LIST);
            fragmentGame.showPage(showCategory);
        } else {
            // Footer path: with no extra the game page (2) is used. The index picks the menu view
            // that is passed to onMenuClick, so this path goes through the same pause, resume and
            // URL-clearing logic as a real tap.
            int moveToCategory = intent.getIntExtra(KEY_SHOW_FIRST_PAGE, SHOW_PRIZE_LIST);
            IS_URL_SCHEME = intent.getBooleanExtra(KEY_SHOW_URL_SCHEME, false);
            View[] views = {
                    main_menu1, main_menu2, main_menu3, main_menu4, main_menu5
            };
            onMenuClick(views[moveToCategory]);
        }
    }

    private void setActivePage(int position) {
        setActivePage(position, false);
    }

    /**
     * Updates the footer highlight, moves the pager and shows the toolbar only on the game page,
     * in that order.
     */
    private void setActivePage(int position, boolean smooth) {
        setMenuBtnImg(position);
        main_pager.setCurrentItem(position, smooth);
        toolbar.setVisibility(position == SHOW_PRIZE_LIST ? View.VISIBLE : View.GONE);
    }

    public void startSocketNetworkService(ServiceList serviceList, MachineInfo machine) {
        // Connects the socket service with this activity's receiver and connection callbacks.
        startSocketNetworkService(createSocketReceiverInterface(), createSocketConnectInterface(), serviceList, machine);
    }

    public SocketNetworkService.SocketConnectInterface createSocketConnectInterface() {
        return new SocketNetworkService.SocketConnectInterface() {
            @Override
            public void onSocketCutConnect() {
                // A dropped connection shows an error, closes the progress view, re-enables the
                // game page's button through setCoolTime(false), cancels the shared timer and
                // closes the service.
                globals.makeToastUIThread(Activity_Main.this, MLString.localized("#game_socket_err"));
                dismissViewProgress();

                // cont btn reset
                Adapter_Pager pager = (Adapter_Pager) main_pager.getAdapter();
                // Position 2 is SHOW_PRIZE_LIST, the Fragment_Game page.
                Fragment_Game fg = (Fragment_Game)pager.getItem(2);
                fg.setCoolTime(false);

                //close socket
                if (timer != null){
                    timer.cancel();
                    timer = null;
                }
                closeSocketNetworkService();
            }

            @Override
            public void onSocketNoConnect() {
                // Runs the full dropped-connection handling first, so the user sees its socket
                // error toast followed by the connect error toast.
                onSocketCutConnect();
                // cont btn reset
                Adapter_Pager pager = (Adapter_Pager) main_pager.getAdapter();
                Fragment_Game fg = (Fragment_Game)pager.getItem(2);
                fg.setCoolTime(false);

                globals.makeToastUIThread(Activity_Main.this, MLString.localized("#connect_error"));
            }

            @Override
            public void onSocketConnectSuccess() {
                // The return value of getStatusBarHeight is not used. The shared timer is
                // cancelled once the connection succeeds.
                globals.methods.getStatusBarHeight(Activity_Main.this);
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }
            }
        };
    }

    public SocketNetworkService.SocketReceiverInterface createSocketReceiverInterface() {
        return new SocketNetworkService.SocketReceiverInterface() {
            @Override
            public void processFail(Bundle requestBundle) {
                globals.makeToastUIThread(Activity_Main.this, MLString.localized("#game_socket_err"));
                dismissViewProgress();
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }
                closeSocketNetworkService();
            }

            // The game-state, machine, payment, session and prize callbacks below have empty
            // bodies; on this screen only processFail and auth act.
            @Override
            public void initXWaiting(Bundle requestBundle) {

            }

            @Override
            public void procForZMove(Bundle requestBundle) {

            }

            @Override
            public void processTimeOut(Bundle requestBundle) {

            }

            @Override
            public void update() {

            }

            @Override
            public void closeSocket(Bundle requestBundle) {

            }

            @Override
            public void procForZWaiting(Bundle requestBundle) {

            }

            @Override
            public void machineStatusError(Bundle requestBundle) {

            }

            @Override
            public void machineStatusMovingArm(Bundle requestBundle) {

            }

            @Override
            public void procForMovingZ(Bundle requestBundle) {

            }

            @Override
            public void machineStatusWaitingFront(Bundle requestBundle) {

            }

            @Override
            public void stopCtrlZ(Bundle requestBundle) {

            }

            @Override
            public void processAdminMaintenanceUnlock(Bundle requestBundle) {

            }

            @Override
            public void processAdminMaintenanceLock(Bundle requestBundle) {

            }

            @Override
            public void processCPChargeUnlock(Bundle requestBundle) {

            }

            @Override
            public void processCPChargeLock(Bundle requestBundle) {

            }

            @Override
            public void processPrizeoutUnlock(Bundle requestBundle) {

            }

            //transaction
            @Override
            public void paymentResponseInUse(Bundle requestBundle) {

            }

            @Override
            public void paymentResponseLimitTotalPlay(Bundle requestBundle) {

            }

            @Override
            public void paymentResponseNeedCP(Bundle requestBundle) {

            }

            @Override
            public void paymentResponseOK(Bundle requestBundle) {

            }

            @Override
            public void paymentResponseCPCharge(Bundle requestBundle) {

            }

            //authentication
            @Override
            public void sessionCameraChange(Bundle requestBundle){

            }

            @Override
            public void sessionViewingPeople(Bundle requestBundle) {

            }

            @Override
            public void sessionRemainingTime(Bundle requestBundle){

            }

            @Override
            public void sessionGamerInUse(Bundle requestBundle){

            }

            //exit
            @Override
            public void processExitGame(Bundle requestBundle) {

            }
            //reservation
            @Override
            public void reservation(Bundle requestBundle) {

            }

            //prize out
            @Override
            public void processPrizeOut(Bundle requestBundle, Boolean isPrizeOutCP) {

            }

            @Override
            public void processAbnormalEndLock(Bundle requestBundle) {

            }

            @Override
            public void processAbnormalEndUnLock(Bundle requestBundle) {

            }

            @Override
            public void processCantPlayAnymore5S(Bundle requestBundle) {

            }

            @Override
            public void processGameAvailable(Bundle requestBundle) {

            }

            @Override
            public void processGamerInUse(Bundle requestBundle) {

            }

            @Override
            public void auth(int result_code, String result_msg) {
                // Stops the shared timer without setting it to null, unlike the other callbacks.
                if (timer != null)
                    timer.cancel();

                //cont btn reset
                Adapter_Pager pager = (Adapter_Pager) main_pager.getAdapter();
                // Resets the game page's button before the result is acted on, whatever the
                // outcome.
                Fragment_Game fg = (Fragment_Game) pager.getItem(SHOW_PRIZE_LIST);
                if (fg != null)
                    fg.setCoolTime(false);

                switch (result_code) {
                    // Codes 1 and 2 set Activity_Game's static play mode and open the game screen,
                    // with the code passed through as g_status.
                    case 1:
                    case 2:
                        Activity_Game.curPlayMode = 10;
                        moveGame(result_code);
                        break;
                    // Code 7 closes the socket, opens Activity_Web with result_msg and the
                    // localized maintenance title, then finishes this activity.
                    case 7:
                        // kill socket
                        closeSocketNetworkService();
                        startActivity(Activity_Web.createCallIntent(Activity_Main.this, result_msg, MLString.localized("#game_status_maintenance"), MLString.localized("#game_status_maintenance")));
                        finish();
                        break;
                    default:
                        // server controlled errors
                        dismissViewProgress();
                        // kill socket
                        closeSocketNetworkService();
                        // Any other code closes the socket and shows the server's message, or the
                        // generic connect error when the message is empty.
                        if (result_msg.length() == 0)
                            globals.makeToastUIThread(Activity_Main.this, MLString.localized("#connect_error"));
                        else
                            globals.makeToastUIThread(Activity_Main.this, result_msg);
                        break;
                }
            }
        };
    }

    private TapjoySettings.EventInterface TJInterfaceAppLaunch() {
        // After the app-launch placement completes, the menu-launch placement is requested. Its
        // own callback does nothing.
        return () -> {
            TapjoySettings.getInstance().getPlacementMenuLaunch(Activity_Main.this, TJInterfaceMenuLaunch());
        };
    }

    private TapjoySettings.EventInterface TJInterfaceMenuLaunch() {
        return () -> {};
    }


    public void moveGame(int status) {
        Intent intent = new Intent(Activity_Main.this, Activity_Game.class);
        // g_status carries the auth result code (1 or 2) from the socket callback.
        intent.putExtra("g_status", status);
        startActivity(intent);
    }



    private void showLoginBonusDialogProc() {
        {
            // Cleared first, so re-entering onResume (for example from the news overlay's dismiss
            // listener) cannot restart the chain.
            loginBonus = false;

            // Messages are shown one at a time. Each dismiss calls this method again to show the
            // next one, and the empty list moves on to HasNewsOverlay. For example, with [A, B], A
            // is shown, then B, then the news or placement step runs.
            if (globals.contents.bonusLoginTime != null && globals.contents.bonusLoginTime.size() > 0) {
                alert = new Dialog_Alert(Activity_Main.this);
                // The message is removed from the list before the visibility check below. When the
                // activity is not visible it is not shown, and with no dismiss to follow, the
                // chain stops there.
                alert.setMsg(globals.contents.bonusLoginTime.remove(0));
                alert.setConfirmTitle(MLString.localized("#close"));
                alert.setIsUseCancelBtn(false);
                alert.setAlertListener(new Dialog_Alert.AlertResultListener() {
                    @Override
                    public void onCancelAlertResult() {

                    }

                    @Override
                    public void onConfirmAlertResult() {

                    }
                });
                // The dialog can't be cancelled, and the key listener also consumes Back, so only
                // the confirm button closes it.
                alert.setCancelable(false);
                alert.setOnDismissListener((DialogInterface.OnDismissListener) dialog -> {
                    showLoginBonusDialogProc();

                });
                alert.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        Log.d("Armiwa", "DialogAlert onKey keyCode=" + keyCode + ", keyEvent=" + event.toString());
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            Log.d("Armiwa", "DialogAlet backpress" );
                            return true;
                        }
                        return false;
                    }
                });
                if (MyApplication.isActivityVisible()) {
                    dismissViewProgress();
                    alert.show();
                }
            } else {
                HasNewsOverlay();
            }
        }
    }

    private boolean HasNewsOverlay() {
        // Returns the flag's value from before this call; the caller ignores it.
        boolean ret = globals.popup_news;
        if (globals.popup_news) {
            // Cleared before the popup is shown, so the news overlay appears once per set flag.
            globals.popup_news = false;


            DialogInterface.OnDismissListener listener = new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // On dismiss, onResume is called directly to refresh the current page.
                    // loginBonus is already false, so the bonus chain does not start again.
                    onResume();
                }
            };
            String lang = LangUtil.getUserSettingLang().toString();
            // The overlay URL is made of the web view host, the user's language code and the news
            // overlay path.
            String url = Constants.WEBVIEW_HOST + "/" + lang + URLs.OVERLAY_NEWS.getValue();
            ShowPopup(this, Activity_Web.createWebViewURL(this, url) , listener);
        } else {
            // Before the app-launch placement has run, the check waits 5000 ms. If TapjoySettings
            // is not available by then, the request is made anyway after another 3000 ms without
            // checking again. Once launched, only the menu-launch placement is requested.
            if (!TapjoySettings.getInstance().isAppLaunched())
                new Handler().postDelayed(() -> {
                    if (TapjoySettings.getInstance().isAvailable()) {
                        TapjoySettings.getInstance().getPlacementAppLaunch(Activity_Main.this, TJInterfaceAppLaunch());
                    } else {
                        new Handler().postDelayed(() -> {
                            TapjoySettings.getInstance().getPlacementAppLaunch(Activity_Main.this, TJInterfaceAppLaunch());
                        }, 3000);
                    }
                }, 5000);
            else
                TapjoySettings.getInstance().getPlacementMenuLaunch(Activity_Main.this, TJInterfaceMenuLaunch());
        }
        return ret;
    }
}
