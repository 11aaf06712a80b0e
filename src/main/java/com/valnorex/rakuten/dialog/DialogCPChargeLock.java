/*
 * Non-cancellable countdown dialog built on the base alert. It shows the continue-charge time
 * limit as minutes and seconds, ticks once per second and dismisses itself after zero; back is
 * ignored.
 */
package com.valnorex.rakuten.dialog;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.valnorex.rakuten.R;
import com.valnorex.rakuten.Service.SocketNetworkService;

public class DialogCPChargeLock extends BaseDialog {
	private int limit = SocketNetworkService.property.continue_charge_time_limit;
	
	private TextView timerText, labelText;
	private Handler countHandler = null;
	
	public DialogCPChargeLock(Context context) {
		super(context);
	}
 
	private Handler createCountHandler() {
		return new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Using >= 0 lets 0:00 appear before dismissal. The first tick decrements before
				// drawing, so the starting value itself is never shown; e.g. with limit 2 it shows
				// 0:01, then 0:00, then dismisses one second later.
				if(--limit >= 0) {
					timerText.setText(String.format("%d:%02d", limit / 60, limit % 60));
					
					sendEmptyMessageDelayed(0, 1000);
				} else {
					dismiss();
				}
			}
		};
	}
	
	@Override
	public void onBackPressed() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		findViewById(R.id.button2).setVisibility(View.GONE);
		
		View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_cp_charge_lock, null, false);

		timerText = (TextView)contentView.findViewById(R.id.text_timer);
		labelText = (TextView)contentView.findViewById(R.id.text_label);
		
		countHandler = createCountHandler();
		// The first tick runs at once rather than after a second, since no initial text is set
		// before it.
		countHandler.sendEmptyMessage(0);
		
		layout_alert_message.addView(contentView);
		popHelper.setPopLayout(crane_pop_layout);
		popHelper.startAnimation();
		
		setCancelable(false);
	}
}
