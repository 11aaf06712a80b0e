/*
 * Lets the user drag a title bar downward to pull a top layout along and dismiss the activity.
 * setTitleView attaches a ViewVerticalScrollObserverHelper to the title view with this object as
 * listener. onScrollChanged moves topLayout by the total drag, and onScrollFinished either slides
 * it off screen and finishes the activity or springs it back. setTopLayout must be called first;
 * without it every callback returns at once.
 */
package com.valnorex.rakuten.helper;

import android.animation.Animator;
import android.animation.TimeInterpolator;
import android.app.Activity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.valnorex.rakuten.global.Globals;

public class VerticalFollowFingerHelper implements ViewVerticalScrollObserverHelper.OnViewVerticalScrollListener {
	/**
	 * Tension 1 makes the spring-back pass slightly beyond zero before it settles.
	 */
	private final TimeInterpolator overInterpolator = new OvershootInterpolator(1);
	private final TimeInterpolator accInterpolator = new AccelerateInterpolator();
	private Activity activity;

	private Globals globals;
	private View backBtn, topLayout;

	/**
	 * Stays true until scrollDown starts a swipe dismissal.
	 */
	public boolean isNormallyFinished = true;

	public VerticalFollowFingerHelper(Activity activity){
		this.activity = activity;
		globals = Globals.getInstance(this.activity);
	}

	/**
	 * Rotates about the centre: to -90 while a drag is under way, back to 0 when the layout
	 * springs back.
	 */
	private void rotateArrow(boolean isDown){

		if(backBtn == null) return;

		backBtn.setPivotX(backBtn.getWidth() / 2);
		backBtn.setPivotY(backBtn.getHeight() / 2);

		if(isDown) {
			backBtn.animate().rotation(-90).setDuration(300).setInterpolator(accInterpolator);
		}else{
			backBtn.animate().rotation(0).setDuration(300).setInterpolator(accInterpolator);
		}
	}
	/**
	 * Moves the layout down by its own height so it leaves its area, then finishes the activity
	 * when the animation ends; with no setDuration, the default duration applies.
	 */
	private void scrollDown(){

		if(topLayout == null) return;
		isNormallyFinished = false;
		topLayout.animate().translationY(topLayout.getHeight()).setInterpolator(accInterpolator).setListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animator) {

			}

			@Override
			public void onAnimationEnd(Animator animator) {
				activity.finish();
			}

			@Override
			public void onAnimationCancel(Animator animator) {

			}

			@Override
			public void onAnimationRepeat(Animator animator) {

			}
		});
	}

	@Override
	public void onScrollOvered(View view, int sumDelta) {
	}

	/**
	 * The observer sets the first tracked delta to zero, so sumDelta 0 marks the start of a drag
	 * and turns the arrow.
	 */
	@Override
	public void onScrollChanged(View view, int delta, int sumDelta) {
		if(topLayout == null) return;

		if(sumDelta == 0){
			rotateArrow(true);
		}

		topLayout.setTranslationY(sumDelta);
	}

	/**
	 * The threshold is one fifth of the screen height; on a 1920 px screen that is 384, so a 400
	 * px drag closes the activity and a 300 px drag springs back.
	 */
	@Override
	public void onScrollFinished(View view, int sumDelta) {
		if(topLayout == null) return;

		if(sumDelta > globals.methods.getScreenHeight()/5){
			//close
			scrollDown();
		}else {
			rotateArrow(false);
			topLayout.animate().setDuration(300).translationY(0).setInterpolator(overInterpolator);
		}
	}

	public void setTopLayout(View topLayout){
		this.topLayout = topLayout;
	}
	/**
	 * Only LinearLayout and RelativeLayout get an observer; other view types are ignored and
	 * dragging does nothing.
	 */
	public void setTitleView(View titleView){

		if(titleView instanceof LinearLayout){
			ViewVerticalScrollObserverHelper observer = new ViewVerticalScrollObserverHelper(((LinearLayout) titleView));
			observer.setOnViewScrollListener(this);
		}else if(titleView instanceof RelativeLayout){
			ViewVerticalScrollObserverHelper observer = new ViewVerticalScrollObserverHelper(((RelativeLayout) titleView));
			observer.setOnViewScrollListener(this);
		}
	}
}
