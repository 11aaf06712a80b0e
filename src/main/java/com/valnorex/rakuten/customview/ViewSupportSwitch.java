/*
 * A relative-layout composite that inflates its own child layout and shows a two-state image. Each
 * call to fripSwitch toggles the state, swaps the drawable and reports the new state.
 */
package com.valnorex.rakuten.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.valnorex.rakuten.R;

public class ViewSupportSwitch extends RelativeLayout {
	private ImageView image_switch;
	
	private boolean isOn = false;
	
	public ViewSupportSwitch(Context context) {
		super(context);
		init(context);
	}

	public ViewSupportSwitch(Context context, AttributeSet attrs){
        super(context, attrs);
        init(context);
	}

	public ViewSupportSwitch(Context context, AttributeSet attrs, int defStyle) {
	    super(context, attrs, defStyle);
	    init(context);
	}
	
	private void init(Context context) {
	    LayoutInflater inflater = null;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        RelativeLayout btn_layout = (RelativeLayout) inflater.inflate(R.layout.view_support_switch, this, true);
		image_switch = (ImageView) btn_layout.findViewById(R.id.image_switch);
	}
	
	/**
	 * Flips the stored state before choosing the drawable, so the first call after construction
	 * turns it on and returns true. This class sets no drawable before that first call.
	 */
	public boolean fripSwitch() {
		isOn = !isOn;
		image_switch.setImageResource(isOn ? R.drawable.btn_supportmode_on : R.drawable.btn_supportmode_off);
		return isOn;
	}
}
