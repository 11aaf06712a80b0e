/*
 * Base for full-screen translucent pop-up dialogs built on a two-button alert layout. The
 * constructor prepares a PopAnimationHelper centred on the screen, and onCreate styles the window,
 * inflates the layout and wires both buttons to onClick. Subclasses call super.onCreate, add their
 * own content into layout_alert_message and start the pop animation themselves. Button and back
 * presses report yes or no to the optional callback and then run the exit animation, whose end is
 * reported through animFinishListener if one was set.
 */
package com.valnorex.rakuten.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.valnorex.rakuten.R;
import com.valnorex.rakuten.global.Globals;
import com.valnorex.rakuten.helper.PopAnimationHelper;

public class BaseDialog extends Dialog implements View.OnClickListener {
	protected Context context;
	protected Globals globals;
	protected PopAnimationHelper popHelper;

	protected BaseDialogCallback callback;
	protected PopAnimationHelper.AnimFinishListener animFinishListener;
	protected LinearLayout crane_pop_background_layout;
	protected RelativeLayout crane_pop_layout;
	protected LinearLayout layout_alert_message;

	/**
	 * Seeds the pop animation origin at the screen centre with a 100dp square; e.g. on a 1080x1920
	 * screen the left is 540 and the top is 960.
	 */
	public BaseDialog(Context context) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
		this.context = context;
		globals = Globals.getInstance(context);
		popHelper = new PopAnimationHelper(context, this);
		popHelper.setViewLeft(globals.methods.getScreenWidth() / 2);
		popHelper.setViewTop(globals.methods.getScreenHeight() / 2);
		popHelper.setViewWidth(globals.methods.convertDPtoPX(100));	
		popHelper.setViewHeight(globals.methods.convertDPtoPX(100));	
	}

	public void setCallback(BaseDialogCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		Drawable drawable = getContext().getResources().getDrawable(R.color.shadow_black);
		getWindow().setBackgroundDrawable(drawable);
		// Must stay before setContentView, because Android rejects window feature requests once
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_alert_2button);
		setLayout();
		setInit();
	}

	/**
	 * Clears popHelper first so later back or button presses skip the exit animation, then closes
	 * the dialog.
	 */
	public void onDestroy() {
		popHelper = null;
		dismiss();
	}

	@Override
	public void onBackPressed() {
		if (callback != null)
			callback.onChargeNo();
		if(popHelper != null)
			popHelper.runExitAnimation(animFinishListener);
	}

	private void setInit() {

	}

	private void setLayout() {
		crane_pop_background_layout = (LinearLayout) findViewById(R.id.crane_pop_background_layout);
		crane_pop_layout = (RelativeLayout) findViewById(R.id.crane_pop_layout);

		layout_alert_message = (LinearLayout) findViewById(R.id.layout_alert_message);
		findViewById(R.id.button1).setOnClickListener(this);
		findViewById(R.id.button2).setOnClickListener(this);
	}

	/**
	 * Wraps the runnable so it is posted to the given handler when the exit animation finishes.
	 * Until this is called, animFinishListener is null and that null is what runExitAnimation
	 * receives.
	 */
	public void setAnimationFinishListener(final Handler handle, final Runnable runnable) {
		animFinishListener = new PopAnimationHelper.AnimFinishListener() {
			@Override
			public void onFinishAnim() {
				handle.post(runnable);
			}
		};
	}

	/**
	 * button1 reports onChargeYes and button2 reports onChargeNo, each before the exit animation
	 * starts.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button1:
			if (callback != null)
				callback.onChargeYes();
			if(popHelper != null)
				popHelper.runExitAnimation(animFinishListener);
			break;
		case R.id.button2:
			if (callback != null)
				callback.onChargeNo();
			if(popHelper != null)
				popHelper.runExitAnimation(animFinishListener);
			break;
		default:
			break;
		}
	}

	public interface BaseDialogCallback {
		public void onChargeNo();
		public void onChargeYes();
	}
}
