/*
 * Shows a full-screen dialog whose body is a web view that loads the inquiry page, with a back
 * button and a header title. onCreate styles the window and inflates the layout. setLayout then
 * binds the views and configures the web view, and only after that does setInit load the URL, so
 * the clients and bridge are in place before the first page starts. The back key walks the web
 * history before closing the dialog.
 */
package com.valnorex.rakuten.dialog;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.valnorex.rakuten.Activity_Base;
import com.valnorex.rakuten.Activity_Web;
import com.valnorex.rakuten.R;
import com.valnorex.rakuten.Service.SocketNetworkService;
import com.valnorex.rakuten.component.ObservableWebView;
import com.valnorex.rakuten.component.StyledTextView;
import com.valnorex.rakuten.global.Globals;
import com.valnorex.rakuten.global.URLs;
import com.valnorex.rakuten.helper.WebViewHelper;

public class Dialog_Ask extends Dialog implements View.OnClickListener {
	private Globals globals;
    private Activity_Base activity;
    
    private ImageView back_btn;
    private StyledTextView common_title;
    private ObservableWebView content_web;
    private ProgressBar common_prog;

    private int selectedCategoryPos = -1;

    public Dialog_Ask(Activity_Base activity) {
        super(activity, android.R.style.Theme_Translucent_NoTitleBar);
        this.activity = activity;
        setCancelable(true);
        this.globals = Globals.getInstance(this.activity);
        activity.addTracker("ゲーム内のお問い合わせ");
    }

    /**
     * Must run after setContentView, because every findViewById here depends on the inflated
     * layout; the web view gets its bridge name, progress bar and default clients through
     * WebViewHelper.
     */
    private void setLayout() {

    	this.content_web = (ObservableWebView)findViewById(R.id.content_web);
    	this.common_prog = (ProgressBar)findViewById(R.id.common_prog);
    	
        this.back_btn = (ImageView)findViewById(R.id.back_btn);
        this.back_btn.setOnClickListener(this);
        
        this.common_title = (StyledTextView)findViewById(R.id.common_title);
        
        // WebViewの設定
        WebViewHelper webHelper = new WebViewHelper(this.activity, this.content_web, this.activity);
        webHelper.setBridge("VALNOREX");
        webHelper.setProgBar(this.common_prog);
        webHelper.setDefaultChromeClient();
        webHelper.setDefaultWebClient();
    }
    
    private void setInit() {
    	// The query suffix carries the dai number and service title from the shared
    	// SocketNetworkService property, concatenated as given, and createAskWebViewURL combines
    	// it with URLs.URL_ASK.
    	String dai = SocketNetworkService.property.getDaiNumber();
    	String title = SocketNetworkService.property.serviceList.service_title;
        String url = Activity_Web.createAskWebViewURL(this.activity, URLs.URL_ASK, "&dai="+dai + "&title="+title);
    	this.content_web.loadUrl(url);
        
    	// ヘッダーのタイトルを設定
        this.common_title.setText(R.string.ask_title);
    }
    
    @Override
    public void onBackPressed() {
    	// Back steps through the web view's history first, so after following two links the first
    	// press returns to the first link's page, the second to the start page, and only a third
    	// press closes the dialog.
    	if(this.content_web.canGoBack()) {
    		this.content_web.goBack();
    	} else {
    		super.onBackPressed();
    	}
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        Drawable dw = getContext().getResources().getDrawable(R.color.shadow_black);
        getWindow().setBackgroundDrawable(dw);
        // requestWindowFeature has to come before setContentView, which the Android framework
        // enforces by throwing once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_ask_regist);

        setLayout();
        setInit();
    }

    private void sendAsk() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                dismiss();
                break;
        }
    }
}
