/*
 * Full-screen notice that the player lacks enough CP, with a single confirm button bound from its
 * layout. The constructor makes it non-cancellable and builds a PopAnimationHelper; onCreate
 * styles the window, binds views and then starts the pop animation. Confirm reports onChargeYes
 * and back reports onChargeNo to the optional callback, and then the exit animation runs. The
 * callback and finish listener are protected so the one-play-only subclass can reuse them.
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
import com.valnorex.rakuten.component.StyledTextView;
import com.valnorex.rakuten.global.Globals;
import com.valnorex.rakuten.helper.PopAnimationHelper;

public class DialogGameExitNotEnoughCP extends Dialog implements View.OnClickListener {
	private LinearLayout crane_pop_background_layout;
	private RelativeLayout crane_pop_layout;
	private StyledTextView crane_shortage_ok;

	protected GameExitNotEnoughCPCallback callback;
	protected PopAnimationHelper.AnimFinishListener animFinishListener;

	private Context context;
	private Globals globals;
	public PopAnimationHelper popHelper;

	public DialogGameExitNotEnoughCP(Context context) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
		this.context = context;
		setCancelable(false);
		globals = Globals.getInstance(context);
		popHelper = new PopAnimationHelper(context, this);
	}

	/**
	 * Layout component settings and values
	 */
	private void setInit() {
	}

	/**
	 * Binds layout components and click listeners
	 */
	private void setLayout() {
		crane_pop_background_layout = (LinearLayout) findViewById(R.id.crane_pop_background_layout);
		crane_pop_layout = (RelativeLayout) findViewById(R.id.crane_pop_layout);
		
		crane_shortage_ok= (StyledTextView) findViewById(R.id.crane_shortage_ok);
		crane_shortage_ok.setOnClickListener(this);
	}

	/**
	 * OnClick
	 */
	@Override
	public void onClick(View view) {
		// The confirm path passes animFinishListener, so a runnable set through
		// setAnimationFinishListener runs once the exit animation ends.
		switch (view.getId()) {
		case R.id.crane_shortage_ok:
			if (callback != null) {
				callback.onChargeYes();
			}
			popHelper.runExitAnimation(animFinishListener);
			break;
		case R.id.crane_shortage_no:
		case R.id.crane_shortage_close:
			if (callback != null) {
				callback.onChargeNo();
			}
			popHelper.runExitAnimation(animFinishListener);
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		Drawable drawable = getContext().getResources().getDrawable(R.color.shadow_black);
		getWindow().setBackgroundDrawable(drawable);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_gameexit_not_enough_cp);
		// setLayout must run after setContentView and before setPopLayout, which needs the
		// crane_pop_layout that it finds.
		setLayout();
		setInit();
		
		popHelper.setPopLayout(crane_pop_layout);
		popHelper.startAnimation();
	}

	/**
	 * Back reports onChargeNo but passes null to the exit animation, so the finish runnable does
	 * not run on this path, unlike confirm.
	 */
	@Override
	public void onBackPressed() {
		if (callback != null) {
			callback.onChargeNo();
		}
		popHelper.runExitAnimation(null);
	}

	/**
	 * Wraps the runnable so it is posted to the given handler once the exit animation ends. Call
	 * it before the dialog can close, or the paths that pass animFinishListener hand over null.
	 */
	public void setAnimationFinishListener(final Handler handle, final Runnable runnable) {
		animFinishListener = new PopAnimationHelper.AnimFinishListener() {
			@Override
			public void onFinishAnim() {
				handle.post(runnable);
			}
		};
	}

	public void setGameExitNotEnoughCPCallback(GameExitNotEnoughCPCallback callback) {
		this.callback = callback;
	}

	public interface GameExitNotEnoughCPCallback {
		public void onChargeNo();

		public void onChargeYes();
	}

}
