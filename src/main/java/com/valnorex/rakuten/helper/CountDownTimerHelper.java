/*
 * Wraps an Android CountDownTimer that ticks once per second over a configurable duration (default
 * 5000 ms) and passes each tick, as whole seconds left, and the finish event to one TimerListener.
 */
package com.valnorex.rakuten.helper;

import android.os.CountDownTimer;

public class CountDownTimerHelper {
    private CountDownTimer countDownTimer;
    private int duration = 5000;

    private TimerListener timerListener;

    /**
     * Cancels without saving the time left, so a later startTimer begins again from the full
     * duration.
     */
    public void pauseTimer(){
        if(countDownTimer != null)
            countDownTimer.cancel();
    }

    public void setDuration(int duration){
        this.duration = duration;
    }

    public void setTimerListener(TimerListener listener){
        timerListener = listener;
    }

    public void startTimer(){
        // timerListener must be set before this runs, because both callbacks call it directly.
        countDownTimer = new CountDownTimer(duration, 1000) {
            public void onTick(long millisUntilFinished) {
                // Integer division, so 3600 ms left gives sec 3, sent as "3".
                long sec = millisUntilFinished / 1000;
                String counter = "0";
                try {
                    counter = String.format("%01d", sec);
                } catch (Exception e){}

                timerListener.onTimerTic(counter);
            }

            public void onFinish() {
                timerListener.onTimerFinished();
            }
        };

        countDownTimer.start();
    }

    public void stopTimer(){
        duration = 5000;
        if(countDownTimer != null)
            countDownTimer.cancel();
    }

    public interface  TimerListener{
        void onTimerTic(String time);
        void onTimerFinished();
    }
}
