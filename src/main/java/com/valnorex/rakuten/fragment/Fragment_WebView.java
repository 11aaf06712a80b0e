/*
 * A fragment that shows one web page with back, reload, close and debug buttons above it. The
 * static factories build argument Bundles holding a page name, a host and a path, and getTopURL
 * joins host, the user's language and path into the start address. The start page comes from a URL
 * saved in prefs when there is one, and from the arguments otherwise. Every page that finishes
 * loading is written back to prefs, so reopening or resuming shows the last page. onResumeFragment
 * reloads that page, or defers until setInit if the view does not exist yet.
 */
package com.valnorex.rakuten.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.appsflyer.AppsFlyerLib;
import com.valnorex.rakuten.Activity_Base;
import com.valnorex.rakuten.Activity_Debug_Info;
import com.valnorex.rakuten.Activity_Main;
import com.valnorex.rakuten.R;
import com.valnorex.rakuten.component.ObservableWebView;
import com.valnorex.rakuten.global.Constants;
import com.valnorex.rakuten.global.Globals;
import com.valnorex.rakuten.global.MLString;
import com.valnorex.rakuten.global.URLs;
import com.valnorex.rakuten.helper.VerticalFollowFingerHelper;
import com.valnorex.rakuten.helper.WebViewHelper;
import com.valnorex.rakuten.utils.LangUtil;
import com.valnorex.rakuten.utils.UtilLog;

/**
 * WebViewを1つ持ったフラグメントです。
 *
 */

public class Fragment_WebView extends Fragment_Base implements View.OnClickListener {
	public static final int WEB_CLIENT_DEFAULT = -1;
	public static final int WEB_CLIENT_EVENT_SERIAL = 0;
	public static final int WEB_CLIENT_NEW_USER = 1;

	public Activity_Base activity;
	
	// 画面構成部品
	private View baseview;
	private ImageView back_btn; // こちらはボタンではなくImageViewを利用
	private ImageView reload_btn; // ボタン
	private ImageView close_btn;
	private Button btnDebugInfo;
	
	public ObservableWebView content_web; //WebViewのインスタンス（プロパティ）
	private ProgressBar common_prog; // 共通プログレス
	
	
	// 制御に必要な物など	
	private VerticalFollowFingerHelper fingerHelper;
	/**
	 * Start address chosen in onCreateView; stays empty when there is neither a saved URL nor
	 * arguments.
	 */
	public String url="";

	public WebViewHelper webHelper; // WebViewに対する便利機能ヘルパー
	private String pageName="";
	/**
	 * Top address from the arguments, filled only when a saved URL replaced it as the start page.
	 */
	private String bundle_url="";
	
    /*
     * Factory Method. 
     */
    
    /**
     * サポートウェブページのバンドル引数を返します。
     */
    public static Bundle createSupportBundle(Activity act){
    	Bundle bun = new Bundle();
    	bun.putString("pageName", MLString.localized("#support_title"));
    	// The trailing slash separates the host from the language code that getTopURL puts between
    	// host and path.
    	bun.putString("host", Constants.WEBVIEW_HOST + "/");
    	bun.putString("path", URLs.URL_SUPPORT.getValue());
    	return bun;
    }

    /**
     * マイページのバンドル引数を返します。
     */
    public static Bundle createMyPageBundle(Activity act){
    	Bundle bun = new Bundle();
    	bun.putString("pageName", MLString.localized("#mypage_title"));
    	bun.putString("host", Constants.WEBVIEW_HOST + "/");
    	bun.putString("path", URLs.URL_MYPAGE.getValue());
    	return bun;
    }
    

    /**
     * ポイント購入ページのバンドル引数を返します。
     */
    public static Bundle createChargeBundle(Activity act){
    	Bundle bun = new Bundle();
    	bun.putString("pageName", MLString.localized("#charge_title"));
    	bun.putString("host", Constants.WEBVIEW_HOST + "/");
    	bun.putString("path", URLs.URL_PURCHASE.getValue());
    	return bun;
    }
    
    /**
     * 配送ページのバンドル引数を返します。
     */
    public static Bundle createDeliveryBundle(Activity act){
    	Bundle bun = new Bundle();
    	bun.putString("pageName", MLString.localized("#delivery_title"));
    	bun.putString("host", Constants.WEBVIEW_HOST + "/");
    	// The delivery path also carries this device's AppsFlyer UID as the afid query parameter.
    	bun.putString("path", URLs.URL_DELIVERY.getValue()+ "?afid=" + 
    			AppsFlyerLib.getInstance().getAppsFlyerUID(act));
    	return bun;
    }
    public static Bundle createNewsBundle(Activity act){
    	Bundle bun = new Bundle();
    	bun.putString("pageName", MLString.localized("#news_title"));
    	bun.putString("host", Constants.WEBVIEW_HOST + "/");
    	bun.putString("path", URLs.URL_NEWS.getValue());
    	return bun;
    }



	public Fragment_WebView(){
		super();
	}

	/**
	 * Viewが生成された後の処理です。
	 */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}
	
	/**
	 *　Viewを生成するイベントです。ここで各種初期化処理を行います。
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		// 引数の取得（起動時に与えられたもの) メニューごとに異なる
    	Bundle bun = getArguments();
    	
		// A non-empty saved URL wins over the arguments; pageName then stays empty, so the tracker
		// below gets an empty name.
		if (globals.prefs.getWebViewUrl().length() > 0) {
			UtilLog.d("Armiwa", "pref url 3 :: "+globals.prefs.getWebViewUrl());
			url = globals.prefs.getWebViewUrl();
			if (bun != null) {
				// Guarded because getTopURL reads the arguments.
				bundle_url = getTopURL();
			}
		} else {
			if ( bun != null){// URLを組み立て (引数の取得)
				url = getTopURL();
				pageName = bun.getString("pageName");
			}
		}
    	// fragment部品の配置
    	baseview = inflater.inflate(R.layout.fragment_webview, null); // XMLからView構造を生成
		baseview.setOnTouchListener(null);
		activity = (Activity_Base)getActivity();
		
		// Null only when the arguments hold no pageName entry.
		if (pageName != null) {
			activity.addTracker(pageName);
		}
		// 配置を構築
		setLayout(baseview);
		// 初期化処理を実行
		setInit(baseview);
		// Must follow setLayout, which binds back_btn.
		activity.setMultiLangImage(back_btn, "@web_view_btn_back");

		return baseview; // 生成されたViewを返す
	}
	
    /**
     * ロード時のURLを組み立てます（LanguageModeを取得し利用）
     */
    private String getTopURL(){
    	Bundle bun = getArguments();
    	// Needs the fragment arguments; called without them getArguments returns null and this
    	// throws. For host H/ and path P the result is H/ followed by the language code and then
    	// P.
    	String url = bun.getString("host") + 
    			LangUtil.getUserSettingLang().toString() + 
    			bun.getString("path");
    	return url;
    }

    
    ////////////////////// webview関連 ///////////////////////
    /**
	 * 配置を完成させるメソッドです。
	 * @param view (値)
	 */
	private void setLayout(View view){

		reload_btn = (ImageView) view.findViewById(R.id.reload_btn);
		close_btn = (ImageView) view.findViewById(R.id.close_btn);
		back_btn = (ImageView) view.findViewById(R.id.back_btn);
		content_web = (ObservableWebView) view.findViewById(R.id.content_web);
		common_prog = (ProgressBar) view.findViewById(R.id.common_prog);
		btnDebugInfo = (Button) view.findViewById(R.id.btn_debug_info);
		// INVISIBLE keeps the button's space in the layout while hiding it unless viewing debug
		// info is enabled.
		if (!Globals.getInstance(activity).methods.isEnabelViewDebugInfo()) {
			btnDebugInfo.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * Viewの初期化を行います。
	 *
	 * @param view (値)
	 */
    private void setInit(View view){
		back_btn.setOnClickListener(this);
		reload_btn.setOnClickListener(this);
		close_btn.setOnClickListener(this);
		btnDebugInfo.setOnClickListener(this);
		// The finger helper receives the top and title layouts, and their touch listeners are then
		// cleared.
		fingerHelper = new VerticalFollowFingerHelper(activity);
		fingerHelper.setTopLayout(view.findViewById(R.id.top_layout)); // 最上部に表示されるレイアウト
		fingerHelper.setTitleView(view.findViewById(R.id.title_layout));  // タイトルViewを指定
		view.findViewById(R.id.top_layout).setOnTouchListener(null);
		view.findViewById(R.id.title_layout).setOnTouchListener(null);
		webHelper = new WebViewHelper(activity, content_web, activity);
		webHelper.setBridge("VALNOREX");
		webHelper.setProgBar(common_prog);
		webHelper.setDefaultChromeClient();
    	webHelper.setDefaultWebClient();
    	webHelper.setOnPageCallback(createOnPageCallback());
    	
    	// Replays a resume that arrived before the view existed; baseview and content_web are set
    	// by now, so it does not defer again.
    	if( needOnResume ) onResumeFragment();
	}

	/**
	 * 外部アプリ（メール、twitterなど）から戻った際に画面を開きなおす必要がある場合の処理
	 */
	public void reLoadFromStartedExternalApp() {
		// Only when the helper exists and reports the external-app flag does the main activity
		// restart with footer index 2.
		if( webHelper != null && webHelper.lookAndClearStartedExternalAppFlag() ) {
			activity.startActivity(Activity_Main.createIntentShowFooter(activity, 2));
		}
	}

	@Override
	public void onResumeFragment() {
		// The base call clears needOnResume before this method decides whether to defer again.
		super.onResumeFragment();
			Log.d("Armiwa", "WebView Fragment onResumeFragment");
       		if( baseview != null ) {
       			if( content_web != null ) {
		       		// Rebinding also reapplies the debug button's visibility.
		       		setLayout(baseview);
					UtilLog.d("Armiwa", "pref url :: "+globals.prefs.getWebViewUrl());
		       		// Same priority as onCreateView: a saved URL first, the top address otherwise.
		       		if(globals.prefs.getWebViewUrl().length()>0) {
		       			content_web.loadUrl(globals.prefs.getWebViewUrl());
					}else {
						 content_web.loadUrl(getTopURL());
					}
					activity.setMultiLangImage(back_btn, "@web_view_btn_back");
				}
       		} else  { // View生成前に呼ばれた場合は、初期化後に改めて実行する
       			needOnResume = true;
       		}
	}

	/**
	 * アクティビティーからの結果を受け取った場合の処理です
	 * 
	 * @param requestCode (ページ)
	 * @param resultCode (結果)
	 * @param data (値)
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d("Armiwa", "Fragment_WebView OnAcitivityResult requestCode = " + requestCode);
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	
	/**
	 * WebViewのソースが読み込まれた場合に呼ばれるメソッドです
	 */
	private WebViewHelper.OnPageCallback createOnPageCallback() {
        WebViewHelper.OnPageCallback client = new WebViewHelper.OnPageCallback() {
            @Override
            public void onPageStarted(WebView view, String url) {
            }
             @Override
            public void onPageFinished(WebView view, String url) {

				 UtilLog.d("Armiwa", "this url :: "+url);
				 // Saved for every page, including ones outside the site, so the next create or
				 // resume reopens exactly this page.
				 globals.prefs.setWebViewUrl(url);
				 UtilLog.d("Armiwa", "pref url2 :: "+globals.prefs.getWebViewUrl());
            	if( url.contains("." + Constants.SERVER_DOMAIN + "/")
            			|| url.contains("//" + Constants.SERVER_DOMAIN + "/")) { // サイト内で作成されたページのみ戻るボタンを再表示
            		String path = getArguments().getString("path");
            		// An address containing the argument path counts as the top page, which shows
            		// reload instead of back.
            		if(view.getUrl().contains(path)){ //トップページなら
            			back_btn.setVisibility(View.GONE);
            			reload_btn.setVisibility(View.VISIBLE);
            		}else{
	            		// Elsewhere on the site, back is shown only if there is history; otherwise
	            		// reload is shown.
	            		if(view.canGoBack()){
	            			reload_btn.setVisibility(View.GONE);
	            			back_btn.setVisibility(View.VISIBLE);
	            		}else{
	            			back_btn.setVisibility(View.GONE);
	            			reload_btn.setVisibility(View.VISIBLE);
	            		}
            		}
            	}else {
					reload_btn.setVisibility(View.GONE);
					back_btn.setVisibility(View.GONE);
				}
            }
			 @Override
			 public void onChangelang() {
				 // Refreshes the localized back image; the menu text is refreshed only when the
				 // host is Activity_Main.
				 activity.setMultiLangImage(back_btn, "@web_view_btn_back");
				 if( activity instanceof Activity_Main) {
				 	((Activity_Main) activity).setMenuText();
				 }
			 }
        };   	
        return client;
    }
	
	////////////////////// ハードウェアボタン制御 ///////////////////////
	
	
	
    /**
     * バックキー処理（ページ内で戻るか、戻れない場合はトップページを読み込む)
     */
    @Override
	public void onBackPressed(){
    	 
	    String now_url = content_web.getUrl();
	    
	    // The language selection page always leads to the top address instead of the previous
	    // history entry.
	    if( now_url != null && now_url.contains("settings/locale") ) { // 言語選択ページからはトップページへ戻る
	    	content_web.loadUrl(getTopURL());
	    } else if(content_web.canGoBack()){
			 content_web.goBack();
		 }else{
			 // With no history, the top address is loaded instead.
			 content_web.loadUrl(getTopURL());
		 }
    }
    
    @Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back_btn:// 戻る
				onBackPressed();
				break;
			case R.id.reload_btn:// 再読み込み
				content_web.reload();
				break;
			case R.id.btn_debug_info:
				Intent intent = new Intent(activity, Activity_Debug_Info.class);
				// CLEAR_TOP with SINGLE_TOP reuses an existing debug activity and closes any
				// activities above it rather than stacking a new copy.
				intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				activity.startActivity(intent);
				break;

		}
	}

	@Override
	public boolean isFragBackKeyUse() {
		// Claims the back key only while the web view has history to go back to.
		return content_web.canGoBack();
	}

    
}
