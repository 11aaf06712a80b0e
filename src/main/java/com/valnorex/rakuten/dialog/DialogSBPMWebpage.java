/*
 * Pop-up that loads a web page into a WebView inside an animated panel over a shaded background.
 * The constructor builds the request URL and the finish listener. onCreate inflates the layout,
 * configures the WebView through WebViewHelper with a bridge name, starts loading and runs the pop
 * animation. Closing through the close image, the cancel id or back runs the exit animation, and
 * when it ends the optional ClickEventCallback receives onFinish.
 */
package com.valnorex.rakuten.dialog;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.valnorex.rakuten.Activity_Base;
import com.valnorex.rakuten.R;
import com.valnorex.rakuten.helper.PopAnimationHelper;
import com.valnorex.rakuten.helper.WebViewHelper;

public class DialogSBPMWebpage extends Dialog implements View.OnClickListener {
	private RelativeLayout crane_pop_layout;
	
	private WebView webView;
	private WebViewHelper webHelper;
	
	private Activity_Base activity;
	private Intent nextActivity = null;
	private String requestUrl = "";
	
	private ClickEventCallback callback;
	
	public PopAnimationHelper popHelper;
	private PopAnimationHelper.AnimFinishListener animFinishListener;
	
	public DialogSBPMWebpage(Activity_Base context, String url, String params) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
		this.activity = context;
		
		// Joins url and params with '?' exactly as given; e.g. url "page" and params "a=1" give
		// "page?a=1", and empty params still leave a trailing '?'.
		requestUrl = url + "?" + params;
		
		setCancelable(false);
		popHelper = new PopAnimationHelper(context, this);
		
		setAnimationFinishListener();
	}
	
	/**
	 * The listener reads callback when the animation ends, not when it is built, so
	 * setEventCallback can be called any time before the dialog closes.
	 */
	private void setAnimationFinishListener() {
		animFinishListener = new PopAnimationHelper.AnimFinishListener() {
			@Override
			public void onFinishAnim() {
				if(callback != null) callback.onFinish();
			}
		};
	}
	
	private void setInit() {
		findViewById(R.id.img_close).setOnClickListener(this);
		// Loading starts only after setLayout has given the WebView its clients.
		webView.loadUrl(requestUrl);
	}
	
	/**
	 * Binds layout components and sets up the web view
	 */
	private void setLayout() {
		crane_pop_layout = (RelativeLayout) findViewById(R.id.crane_pop_layout);
		webView = (WebView)findViewById(R.id.web_content);
		
		//web client prop
		webHelper = new WebViewHelper(activity, webView, activity);
		webHelper.setBridge("VALNOREX");
		webHelper.setProgBar((ProgressBar) findViewById(R.id.progress));
		
		webHelper.setDefaultChromeClient();
		webHelper.setDefaultWebClient();
	}
	
	/**
	 * OnClick
	 */
	@Override
	public void onClick(View view) {
		// img_close hides itself first, which stops a second tap on it while the exit animation
		// runs, then falls through to the shared close path.
		switch (view.getId()) {
		case R.id.img_close:
			view.setVisibility(View.INVISIBLE);
			// falls through to close the dialog
		case R.id.btn_cancel:
			popHelper.runExitAnimation(animFinishListener);
			break;
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Drawable drawable = getContext().getResources().getDrawable(R.color.shadow_black);
		getWindow().setBackgroundDrawable(drawable);
		setContentView(R.layout.dialog_sbpm_webpage);
		
		// setLayout must precede setInit, which loads the URL into the WebView that setLayout
		// finds and configures.
		setLayout();
		setInit();
		
		popHelper.setPopLayout(crane_pop_layout);
		popHelper.startAnimation();
	}
	
	
	@Override
	public void onBackPressed() {
		popHelper.runExitAnimation(animFinishListener);
	}
	
	public void setEventCallback(ClickEventCallback callback) {
		this.callback = callback;
	}
	
	public interface ClickEventCallback {
		public void onFinish();
	}
}
