/*
 * Watches touches on a view and reports a downward pull that begins when the content is at its
 * top. Every constructor registers this object as the touch listener; list and grid views also
 * feed scrollPosition through onScroll, and scroll and web views feed it through their scroll
 * callbacks. onTouch starts tracking once scrollPosition is 0 and the finger moves down, adds the
 * movement up in sumDelta, and reports each step through onScrollChanged. On release or cancel it
 * reports onScrollFinished and resets; onScrollOvered is never called from here.
 */
package com.valnorex.rakuten.helper;

import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.valnorex.rakuten.component.ObservableScrollView;
import com.valnorex.rakuten.component.ObservableWebView;

public class ViewVerticalScrollObserverHelper implements AbsListView.OnScrollListener, View.OnTouchListener {

    public ViewVerticalScrollObserverHelper(GridView gridView){
        isListview = true;
        gridView.setScrollContainer(false);
        gridView.setOnScrollListener(this);
        gridView.setOnTouchListener(this);
    }

    /**
     * Title layouts never update scrollPosition, so it stays 0 and any downward move starts
     * tracking.
     */
    public ViewVerticalScrollObserverHelper(LinearLayout titleView){
        isListview = false;
        titleView.setOnTouchListener(this);
    }

    public ViewVerticalScrollObserverHelper(RelativeLayout titleView){
        isListview = false;
        titleView.setOnTouchListener(this);
    }

    public ViewVerticalScrollObserverHelper(ListView listView){
        isListview = true;
        listView.setScrollContainer(false);
        listView.setOnScrollListener(this);
        listView.setOnTouchListener(this);
    }

    public ViewVerticalScrollObserverHelper(ObservableScrollView scrollView){
        isListview = true;
        scrollView.setOnScrollChangedCallback(new ObservableScrollView.OnScrollViewChangedCallback() {
            @Override
            public void onScroll(int x, int y) {
                scrollPosition = y;
            }
        });
        scrollView.setOnTouchListener(this);
    }

    public ViewVerticalScrollObserverHelper(ObservableWebView webView){
        isListview = true;
        webView.setOnScrollChangedCallback(new ObservableWebView.OnWebScrollChangedCallback() {
            @Override
            public void onScroll(int x, int y) {
                scrollPosition = y;
            }
        });
        webView.setOnTouchListener(this);
    }

    /**
     * Snapshot from the previous onScroll call, used to work out how far the list moved since
     * then.
     */
    private int lastFirstVisibleItem = 0;
    private int lastTop = 0;
    /**
     * Estimated content offset, 0 at the top and negative once the content has scrolled down.
     */
    private int scrollPosition = 0;
    private int lastHeight = 0;
    /**
     * Raw screen Y of the last reported move; 0 while idle.
     */
    private int lastTouchPosition = 0;

    private int sumDelta = 0;
    private boolean isTouchScrolling = false;

    private boolean isListview = false;

    /**
     * In onScrollChanged, delta is the movement since the last report and sumDelta the total since
     * tracking began; onScrollFinished gets the final total.
     */
    public interface OnViewVerticalScrollListener{
        public void onScrollOvered(View view, int sumDelta);
        public void onScrollChanged(View view, int delta, int sumDelta);
        public void onScrollFinished(View view, int sumDelta);
    }

    private OnViewVerticalScrollListener listener;
    public void setOnViewScrollListener(OnViewVerticalScrollListener listener){
        this.listener = listener;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    /**
     * Rebuilds the scroll distance from the top child's position, because AbsListView reports only
     * item indices; items scrolled out of view are assumed to share the current top item's height.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        // 一番上のListViewの子Viewのインスタンス取得
        View topChild = view.getChildAt(0);

        if(topChild == null)
            return;

        // topChild.getTopは先頭の子Viewの上辺のListView内でのY座標を返す。
        int top = topChild.getTop();
        int itemHeight = topChild.getHeight();

        int scrollY = 0;

        if(lastFirstVisibleItem == firstVisibleItem) {
            // Same top item: the distance is how far its top edge moved, e.g. lastTop 0 and top
            // -30 gives 30.
            scrollY = lastTop - top;
        } else if (firstVisibleItem > lastFirstVisibleItem){
            // 前回の先頭アイテムの縦幅＋その間に隠れたアイテムの縦幅＋上辺の差分
            int heightItem1 = lastHeight;
            int heightTopotOfItem2 = lastTop;
            int topItemOfItem3 = top;
            // For example, the top item moves from index 3 to 5 with lastHeight 100, lastTop -80,
            // top -10 and itemHeight 100: hidden = 100, scrollY = 100 + 100 - 80 + 10 = 130.
            int hiddenItemHeight = (firstVisibleItem - lastFirstVisibleItem -1) * itemHeight; // 間にあるアイテムの縦幅を合計した値
            scrollY = scrollY + hiddenItemHeight + heightItem1 + heightTopotOfItem2 - topItemOfItem3; // ここで合計を計算
        } else {
            // For example, the top item moves back from index 5 to 4 with lastTop -10, top -50 and
            // itemHeight 100: hidden = 0, bottom term = -50, scrollY = -60, so the content moved
            // back down by 60.
            int heightItem1 = lastTop;
            int hiddenItemHeight = - (lastFirstVisibleItem - firstVisibleItem -1) * itemHeight; // 間にあるアイテムの縦幅を合計した値
            int hiddenBottomItemHeight = -(top + itemHeight); // 先頭アイテムの下辺のY座標を負にした値
            scrollY = scrollY + heightItem1 + hiddenItemHeight + hiddenBottomItemHeight; // ここで合計を計算
        }

        // A downward content scroll lowers scrollPosition, so only a full return to the top makes
        // it 0 again.
        scrollPosition += -scrollY;

        lastFirstVisibleItem = firstVisibleItem;
        lastTop = top;
        lastHeight = topChild.getHeight();
    }

    @Override
    public boolean onTouch(View view, MotionEvent ev) {

        switch(ev.getAction()){
            case MotionEvent.ACTION_MOVE:

                int currentTouchPosition = (int)ev.getRawY();
                // While not tracking, lastTouchPosition stays 0, so delta equals the raw Y and is
                // never negative; tracking therefore starts on the first move made while
                // scrollPosition is 0.
                int delta = currentTouchPosition - lastTouchPosition;

                if(!isTouchScrolling & scrollPosition == 0 & delta >= 0){
                    isTouchScrolling = true;
                    // Without this, the first report would carry the finger's absolute screen Y as
                    // its movement.
                    delta = 0;// 追跡開始時点の移動量は無視する
                }

                if(isTouchScrolling){

                    sumDelta += delta;

                    if(!(listener != null))
                        break;

                    // Dragging back above the starting point ends tracking, e.g. 20 px down then
                    // 30 px up gives -10, which hands the gesture back to normal scrolling.
                    if(sumDelta < 0) {
                        isTouchScrolling = false;
                        sumDelta = 0;
                        lastTouchPosition = 0;
                    } else {
                        listener.onScrollChanged(view, delta, sumDelta);

                        // Updated only here, so the next delta counts from the last reported move.
                        lastTouchPosition = currentTouchPosition;
                    }
                }

                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:


                // Sent on every release or cancel, with 0 when no drag was tracked, before the
                // state resets.
                if(listener != null)
                    listener.onScrollFinished(view, sumDelta);

                sumDelta = 0;
                lastTouchPosition = 0;
                isTouchScrolling = false;
                break;
        }

        // Scrollable views consume touches only while tracking, so they scroll normally otherwise;
        // title layouts consume every touch so that they keep receiving MOVE events.
        return isListview ? isTouchScrolling : true;
    }
}
