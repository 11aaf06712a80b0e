/*
 * Shows a translucent progress overlay that can be closed at once or held for a minimum time.
 * showProgWithDelay resets two flags and starts a timer. The overlay then closes only once the
 * timer has fired and dismissProgWithDelay has also been called, and whichever of the two happens
 * second triggers the dismiss.
 */
package com.valnorex.rakuten.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Window;

import com.valnorex.rakuten.R;

import java.util.Timer;
import java.util.TimerTask;

public class Dialog_Progress extends Dialog {
    private Context context;
    private Timer timer;
    /**
     * Minimum display time, in milliseconds, for the delayed variant.
     */
    private int TIME_LIMIT = 3000;
    private boolean isFinishTimer = false;
    private boolean isFinishWork = false;

    public Dialog_Progress(Context context) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        this.context = context;
        setCancelable(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Drawable dw = getContext().getResources().getDrawable(R.color.shadow_black);
        getWindow().setBackgroundDrawable(dw);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_progress);
    }

    private void startTimer() {
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Example: if work ends at 1000 ms, dismissProgWithDelay only sets isFinishWork;
                // at 3000 ms this task sets isFinishTimer and calls it again, which now dismisses.
                isFinishTimer = true;
                if (isFinishWork) {
                    dismissProgWithDelay();
                }
            }
        }, TIME_LIMIT);
    }

    public void dismissProg() {
        if (isShowing()) {
            // When the context is an Activity, dismiss is skipped while that activity is
            // finishing.
            if (context instanceof Activity) {
                if (!((Activity) context).isFinishing()) {
                    dismiss();
                }
            } else {
                dismiss();
            }
        }
    }

    public void dismissProgWithDelay() {
        if (isShowing()) {
            isFinishWork = true;
            if (isFinishTimer) {
                if (context instanceof Activity) {
                    if (!((Activity) context).isFinishing()) {
                        dismiss();
                    }
                } else {
                    dismiss();
                }
            }
        }
    }

    public void showProg() {
        try {
            // Any exception from show is dropped without logging, unlike showProgWithDelay, which
            // prints its stack trace.
            if (isShowing() == false) {
                show();
            }
        } catch (Exception e) {
        }
    }

    public void showProgWithDelay() {
        try {
            if (isShowing() == false) {
                isFinishTimer = false;
                isFinishWork = false;
                startTimer();
                show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
