/*
 * Full-screen yes/no pop-up asking whether to leave during a continue, with a close icon as a
 * third choice. The constructor makes it non-cancellable and creates its PopAnimationHelper.
 * onCreate styles the window, inflates the layout, sets the question text, binds the three buttons
 * and then starts the pop animation on the inner layout. Yes and no report to the optional
 * GameCancelCallback before the exit animation, while close and back only animate out. Every exit
 * passes a null finish listener, so nothing is notified when the animation ends.
 */
package com.valnorex.rakuten.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.valnorex.rakuten.R;
import com.valnorex.rakuten.component.StyledTextView;
import com.valnorex.rakuten.global.Globals;
import com.valnorex.rakuten.helper.PopAnimationHelper;

public class DialogExitActivityInContinue extends Dialog implements View.OnClickListener {
	private LinearLayout crane_pop_background_layout;
	private RelativeLayout crane_pop_layout;
	private StyledTextView crane_cancel_ok, crane_cancel_no;
	private ImageView crane_cancel_close;

	private GameCancelCallback gameCancelCallback;

	private Context context;
	private Globals globals;
	public PopAnimationHelper popHelper;

	public DialogExitActivityInContinue(Context context) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
		this.context = context;
		// Stops outside touches from closing the dialog; back still reaches the overridden
		// onBackPressed below.
		setCancelable(false);
		globals = Globals.getInstance(context);
		popHelper = new PopAnimationHelper(context, this);
	}

	private void setInit() {
	}

	/**
	 * Depends on setContentView having run, since findViewById only searches the inflated content.
	 */
	private void setLayout() {
		crane_pop_background_layout = (LinearLayout) findViewById(R.id.crane_pop_background_layout);
		crane_pop_layout = (RelativeLayout) findViewById(R.id.crane_pop_layout);
		
		crane_cancel_ok = (StyledTextView) findViewById(R.id.crane_cancel_ok);
		crane_cancel_ok.setOnClickListener(this);
		crane_cancel_no = (StyledTextView) findViewById(R.id.crane_cancel_no);
		crane_cancel_no.setOnClickListener(this);
		crane_cancel_close = (ImageView) findViewById(R.id.crane_cancel_close);
		crane_cancel_close.setOnClickListener(this);
	}

	/**
	 * OnClick
	 */
	@Override
	public void onClick(View view) {
		// crane_cancel_ok reports onCancelYes and crane_cancel_no reports onCancelNo, each before
		// the exit animation. crane_cancel_close only animates out, so the caller is told nothing.
		switch (view.getId()) {
		case R.id.crane_cancel_ok:
			if (gameCancelCallback != null) {
				gameCancelCallback.onCancelYes();
			}
			popHelper.runExitAnimation(null);
			break;
		case R.id.crane_cancel_no:
			if (gameCancelCallback != null) {
				gameCancelCallback.onCancelNo();
			}
			popHelper.runExitAnimation(null);
			break;
		case R.id.crane_cancel_close:
			popHelper.runExitAnimation(null);
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		Drawable drawable = getContext().getResources().getDrawable(R.color.shadow_black);
		getWindow().setBackgroundDrawable(drawable);
		// Must come before setContentView, because window features cannot be requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_exit_activity_in_continue);

		StyledTextView textView = (StyledTextView) findViewById(R.id.text_body);
		textView.setText(R.string.game_exit_game_yes_no);

		setLayout();
		setInit();

		// The pop layout is handed over only after setLayout has found it; swapping these steps
		// would pass null.
		popHelper.setPopLayout(crane_pop_layout);
		popHelper.startAnimation();
	}

	/**
	 * Like the close icon, back gives no callback and only runs the exit animation.
	 */
	@Override
	public void onBackPressed() {
		popHelper.runExitAnimation(null);
	}

	public void setGameCancelCallback(GameCancelCallback gameCancelCallback) {
		this.gameCancelCallback = gameCancelCallback;
	}

	public interface GameCancelCallback {
		public void onCancelNo();

		public void onCancelYes();
	}

}
