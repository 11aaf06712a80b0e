/*
 * Declares the one method through which a component fills a NoticeWebpageActivity.
 */
package com.calvotor.segacatcher.activity;

public interface NoticeWebpageActivityInjector  {

    void inject(NoticeWebpageActivity noticeWebpageActivity);
}
