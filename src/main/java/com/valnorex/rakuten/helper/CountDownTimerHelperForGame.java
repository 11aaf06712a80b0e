package com.valnorex.rakuten.helper;

import android.os.CountDownTimer;

public class CountDownTimerHelperForGame {
    private CountDownTimer countDownTimer;
    private TimerListener timerListener;
    private boolean isRunning = false;
    public CountDownTimerHelperForGame() {
    }

    public void setTimerListener(TimerListener listener) {
        timerListener = listener;
    }

    public void startTimer(int initialTime) {
        long inMilli = initialTime * 1000;
        countDownTimer = new CountDownTimer(inMilli, 100 - 20) {
            public void onTick(long millisUntilFinished) {
                timerListener.onTimerTic(strTimerHMS(millisUntilFinished));
            }

            public void onFinish() {
                timerListener.onTimerFinished();
            }
        };

        timerListener.onTimerTic(strTimerHMS(inMilli));
        countDownTimer.start();
        isRunning = true;
    }

    private String strTimerHMS(long milli) {
        long seconds = milli / 1000L;
        long ms = (milli % 1000L) / 10L;
        String timer = "00:00";
        try {
            timer = String.format("%02d:%02d", seconds, ms);
        } catch (Exception ignored) {
        }
        return timer;
    }

    public void pauseTimer() {
        if (null != countDownTimer)
            countDownTimer.cancel();
    }

    public void stopTimer() {
        if (null != countDownTimer)
            countDownTimer.cancel();

        isRunning = false;
    }

    public boolean IsRunning() {
        return isRunning;
    }

    public interface TimerListener {
        void onTimerTic(String time);
        void onTimerFinished();
    }
}
