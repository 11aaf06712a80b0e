/*
 * Runs a looping news ticker for the game screen on the main thread. Each message 0 shows the news
 * item at game.news_idx and slides it in from the right over 500 ms. When the text is wider than
 * its scroll area, it waits 1 s and scrolls it left. Otherwise the text is held for 2 s. Either
 * way the text is then cleared, news_idx is advanced and message 0 is sent again through
 * game.newsHandler after 1500 ms, so the cycle repeats with news_idx as the only state carried
 * between rounds.
 */
package com.valnorex.rakuten;

import android.os.Handler;
import android.os.Message;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

class ActivityGameClosure extends Handler {
    final Activity_Game game;

    ActivityGameClosure(final Activity_Game g) {
        game = g;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:

                // Wraps back to the first item once the index passes the end, so the ticker loops;
                // with 3 items, index 3 becomes 0.
                if (game.news_idx >= game.globals.contents.newsList.size()) {
                    game.news_idx = 0;
                }
                final String contents = game.globals.contents.newsList.get(game.news_idx).contents;
                // Posting to the scroll view defers the animation until the view can report its
                // laid-out width, which is used as the slide-in start offset.
                game.news_scroll.post(()->{
                    // Starts the text one full scroll-area width to the right and moves it to its
                    // resting x of 0, so it enters from the right edge.
                    final TranslateAnimation animation = new TranslateAnimation(game.news_scroll.getWidth(), 0f, 0f, 0f);
                    animation.setDuration(500);
                    animation.setAnimationListener(new Animation.AnimationListener() {
                        // ニュースの表示が始まったら
                        @Override
                        public void onAnimationStart(Animation animation) {
                            game.news_title.setText(contents);
                        }

                        // ニュースの表示が終わったら
                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // 表示した文字がスクロール領域に収まらないときはスクロール
                            if (game.news_title.getWidth() > game.news_scroll.getWidth()) {
                                game.delay(1000, ()->{
                                    // Negative when the text overflows; with a 300 px area and a
                                    // 500 px title, 300 - 510 = -210, moving the text left until
                                    // its end sits 10 px inside the right edge.
                                    final int delta_x = game.news_scroll.getWidth() - (game.news_title.getWidth() + 10);
                                    final TranslateAnimation scroll = new TranslateAnimation(0f, (float) delta_x, 0f, 0f);
                                    // About 13 ms per pixel travelled; the -210 px example runs
                                    // for 2730 ms. Math.abs is needed because delta_x is negative
                                    // here.
                                    scroll.setDuration(Math.abs(delta_x * 13));
                                    scroll.setAnimationListener(new Animation.AnimationListener() {
                                        // ニュースのスクロールが終了したら
                                        @Override
                                        public void onAnimationEnd(Animation animation) {
                                            animation.setFillAfter(true);
                                            game.delay(1000, ()->{
                                                game.news_title.setText("");
                                                game.news_idx += 1;
                                                // Re-arms the loop after a 1500 ms gap; the same
                                                // three steps end the short-text branch below.
                                                game.newsHandler.sendEmptyMessageDelayed(0, 1500);
                                            });
                                        }

                                        @Override
                                        public void onAnimationRepeat(Animation animation) {
                                        }

                                        @Override
                                        public void onAnimationStart(Animation animation) {
                                        }
                                    });
                                    game.news_title.startAnimation(scroll);
                                });
                            } else {
                                // Text that fits needs no scrolling, so it is simply held for 2 s
                                // before the next item.
                                game.delay(2000, ()->{
                                    game.news_title.setText("");
                                    game.news_idx += 1;
                                    game.newsHandler.sendEmptyMessageDelayed(0, 1500);
                                });
                            }
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });
                    game.news_title.startAnimation(animation);
                });
        }
    }
}
