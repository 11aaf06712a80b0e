package com.valnorex.rakuten.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

/**
 * 내부 뷰의 스크롤이 잠겼을때 페이지 스크롤이 작동하지 않도록 커스터마이즈한 ViewPager class
 * 스크롤 잠금용 플래그 값을 두어 플래그 값을 기준으로 onInterceptTouchEvent메서드와 onTouchEvent메서드의 리턴 값을 제어
 */

public class CustomViewPager extends ViewPager {
    /**
     * Defaults to true, so paging by swipe is off until setSwipeHold(false) is called.
     */
    boolean isSwipeHold_ = true;

    public CustomViewPager(@NonNull Context context) {
        super(context);
    }

    public CustomViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * While held, returning false makes the pager ignore drags that reach it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(isSwipeHold_) return  false;
        else             return super.onTouchEvent(event);
    }

    /**
     * While held, the pager never steals the gesture, so child views keep getting every touch
     * event.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {

        if(isSwipeHold_) return false;
        else             return super.onInterceptTouchEvent(event);
    }

    public void setSwipeHold(boolean value){
        this.isSwipeHold_ = value;
    }

}
