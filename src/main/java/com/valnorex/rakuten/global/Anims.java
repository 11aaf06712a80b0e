/*
 * Loads the shared view animations once from the app's animation resources so screens can reuse
 * them through one holder. Every field is filled in the constructor, which needs a Context to
 * resolve the resources.
 */
package com.valnorex.rakuten.global;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.valnorex.rakuten.R;

public class Anims {
	//raise & up
	public Animation aniShortUp;

	//count & up
	public Animation aniCountUp;

	//button animation
	public Animation aniClickScaleUp;
	public Animation aniClickScaleDown;

	public Animation aniFadeIn;

	//shake animation
	public Animation aniShake;

	/**
	 * The context is used only while loading, so each field is an Animation object owned by this
	 * holder.
	 */
	public Anims(Context context) {
		aniShortUp = AnimationUtils.loadAnimation(context, R.anim.scale_short_up);
		aniCountUp = AnimationUtils.loadAnimation(context, R.anim.scale_count_up);

		aniClickScaleUp = AnimationUtils.loadAnimation(context, R.anim.scale_click_up);
		aniClickScaleDown = AnimationUtils.loadAnimation(context, R.anim.scale_click_down);

		aniFadeIn = AnimationUtils.loadAnimation(context, R.anim.fade_in);

		//shake animation
		aniShake = AnimationUtils.loadAnimation(context, R.anim.shake_anim);
	}

}
