/*
 * Shows a web page in a non-cancelable translucent popup. The constructor takes the hosting
 * Activity_Base and the URL. onCreate inflates dialog_notice_webpage, wires a WebViewHelper with
 * the VALNOREX bridge, a progress bar and default clients, loads the URL and starts the pop
 * animation. show and hide save and restore the window's system UI flags around an immersive mode
 * that hides navigation. Closing goes through the exit animation, and closeStartedExternalApp lets
 * the host dismiss the popup when the helper reports a started external app.
 */
package com.valnorex.rakuten.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.core.content.res.ResourcesCompat;

import com.valnorex.rakuten.Activity_Base;
import com.valnorex.rakuten.Activity_Game;
import com.valnorex.rakuten.R;
import com.valnorex.rakuten.helper.PopAnimationHelper;
import com.valnorex.rakuten.helper.WebViewHelper;

public class DialogNoticeWebpage extends Dialog implements View.OnClickListener {

    /**
     * Optional; when assigned before onCreate, the game activity is switched to full screen as the
     * popup appears.
     */
    public      Activity_Game activity_game       = null;
    private     PopAnimationHelper.AnimFinishListener animFinishListener = null;
    private     Activity_Base activity_base = null;

    private     Context               context;
    private     String requestUrl           = "";
    /**
     * Frame background for the popup; the three-argument constructor replaces the default.
     */
    private int frameDrawableID             = R.drawable.popup_bg;
    /**
     * System UI flags saved by show and put back by hide or a close click.
     */
    private int originVisibilityOption      = 0;

    private     RelativeLayout        crane_pop_layout;
    private     WebView               webView;
    public      PopAnimationHelper    popHelper;
    private     WebViewHelper         webHelper;


    public DialogNoticeWebpage(Activity_Base _context, String Url) {
        super(_context, android.R.style.Theme_Translucent_NoTitleBar);

        context = _context;
        requestUrl = Url;
        activity_base = _context;
        setCancelable(false);
        popHelper = new PopAnimationHelper(context, this);
    }

    public DialogNoticeWebpage(Activity_Base _context, String Url, int frameDrawableID){
        this(_context, Url);
        this.frameDrawableID = frameDrawableID;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Drawable bgDrawable = ResourcesCompat.getDrawable(getContext().getResources(), R.color.shadow_black, null);
        getWindow().setBackgroundDrawable(bgDrawable);

        setContentView(R.layout.dialog_notice_webpage);

        setLayout();
        setInit();

        popHelper.setPopLayout(crane_pop_layout);
        popHelper.startAnimation();

        // Full screen is requested after the pop animation starts, and only when activity_game was
        // assigned.
        if(activity_game != null)
            activity_game.showFullScreen();

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void show() {
        originVisibilityOption =  getWindow().getDecorView().getSystemUiVisibility();

        // The window is non-focusable while it is added, takes the immersive flags, and only then
        // becomes focusable again, so it is added to the screen without focus.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

        super.show();

        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }

    @Override
    public void hide() {
        super.hide();
        getWindow().getDecorView().setSystemUiVisibility(originVisibilityOption);
    }

    private void setLayout(){
        crane_pop_layout = findViewById(R.id.crane_pop_layout);
        webView = findViewById(R.id.view_body);

        webHelper = new WebViewHelper(context, webView, activity_base);
        webHelper.setBridge("VALNOREX");
        webHelper.setProgBar((ProgressBar) findViewById(R.id.progress));
        webHelper.setDefaultChromeClient();
        webHelper.setDefaultWebClient();
        webHelper.setDialogInstance(this);

        // Padding is saved and reapplied because setting a background drawable can replace the
        // view's padding with the drawable's own.
        int paddingLeft = crane_pop_layout.getPaddingLeft();
        int paddingTop = crane_pop_layout.getPaddingTop();
        int paddingRight = crane_pop_layout.getPaddingRight();
        int paddingBottom = crane_pop_layout.getPaddingBottom();

        crane_pop_layout.setBackgroundResource(frameDrawableID);
        crane_pop_layout.setPadding(paddingLeft, paddingTop, paddingRight , paddingBottom);
    }

    private void setInit(){
        WebSettings settings = webView.getSettings();
        // Overview mode with a wide viewport zooms the page out to fit its width in the WebView.
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        Log.d("test", "requestURL: " + requestUrl);
        webView.loadUrl(requestUrl);

        findViewById(R.id.img_close).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Runs for any click, before the switch checks which view it was.
        findViewById(R.id.img_close).setVisibility(View.INVISIBLE);

        switch (v.getId()) {
            case R.id.btn_cancel:
            case R.id.img_close:
                // The saved system UI flags are put back before the exit animation starts.
                getWindow().getDecorView().setSystemUiVisibility(originVisibilityOption);
                popHelper.runExitAnimation(animFinishListener);
                break;
        }
    }

    @Override
    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        super.setOnDismissListener(listener);
    }

    @Override
    public void onBackPressed() {
        popHelper.runExitAnimation(animFinishListener);
    }

    public void closeStartedExternalApp(){
        // Dismisses only when lookAndClearStartedExternalAppFlag returns true; otherwise the popup
        // stays open.
        if(webHelper.lookAndClearStartedExternalAppFlag()){
            dismiss();
        }
    }
}
