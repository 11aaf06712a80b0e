/*
 * Reuses the not-enough-CP pop-up with configurable body text, chosen in onCreate from a message,
 * a resource id or a default. It also makes back pass animFinishListener to the exit animation, so
 * the finish runnable runs on every close path.
 */
package com.valnorex.rakuten.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.valnorex.rakuten.R;
import com.valnorex.rakuten.component.StyledTextView;

public class DialogGameOnePlayOnly extends DialogGameExitNotEnoughCP {
	private String message = "";
	/**
	 * -1 marks both as unset; only positive values are applied.
	 */
	private int resTextID = -1, textSize = -1;

	public DialogGameOnePlayOnly(Context context) {
		super(context);
	}

	
	@Override
	public void onBackPressed() {
		if (callback != null) {
			callback.onChargeNo();
		}
		popHelper.runExitAnimation(animFinishListener);
	}

	@Override
	public void onClick(View view) {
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

		StyledTextView textView = (StyledTextView) findViewById(R.id.text_body);
		// A non-empty message wins, then a positive resource id, then the default one-play-only
		// string. For example, setText("Try later", 0) shows that text at the layout's own size,
		// because 0 is not applied.
		if (TextUtils.isEmpty(message)) {
			textView.setText(resTextID > 0 ? resTextID : R.string.game_status_one_play_only);
		} else {
			textView.setText(message);
		}
		if (textSize > 0) {
			textView.setTextSize(textSize);
		}
	}

	/**
	 * Must be called before the dialog is created, since onCreate is the only place the text is
	 * read. This overload leaves any earlier message in place, and a non-empty message still
	 * overrides the resource id.
	 */
	public void setText(int resTextID, int textSize) {
		this.resTextID = resTextID;
		this.textSize = textSize;
	}

	public void setText(String message, int textSize) {
		this.resTextID = -1;
		this.message = message;
		this.textSize = textSize;
	}
}
