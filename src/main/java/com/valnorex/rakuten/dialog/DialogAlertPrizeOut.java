/*
 * Non-cancellable maintenance notice built on the base two-button dialog. It inserts its own
 * message layout, hides the second button and swallows back presses, leaving the first button as
 * the only way to close it.
 */
package com.valnorex.rakuten.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.valnorex.rakuten.R;

public class DialogAlertPrizeOut extends BaseDialog {

	public DialogAlertPrizeOut(Context context) {
		super(context);
	}

	@Override
	public void onBackPressed() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		findViewById(R.id.button2).setVisibility(View.GONE);
		
		View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_alert_prizeout_maintenance, null, false);
		layout_alert_message.addView(contentView);
		
		popHelper.setPopLayout(crane_pop_layout);
		popHelper.startAnimation();
		
		setCancelable(false);
	}
}
