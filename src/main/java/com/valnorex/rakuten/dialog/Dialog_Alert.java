/*
 * Asks the user to confirm or cancel. Callers set the message, optional button titles, whether a
 * cancel button appears and an AlertResultListener, then call show. onCreate inflates dialog_alert
 * on a transparent window, setLayout binds the text and buttons, and setInit applies the stored
 * values and starts the pop animation; setters called after creation take effect only through
 * setInit or updateMessage. Each button runs the exit animation with a callback that reports that
 * button to the listener, if one is set.
 */
package com.valnorex.rakuten.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.valnorex.rakuten.MyApplication;
import com.valnorex.rakuten.R;
import com.valnorex.rakuten.component.StyledTextView;
import com.valnorex.rakuten.global.MLString;
import com.valnorex.rakuten.helper.PopAnimationHelper;

/**
 * 사용자 피드백을 받기 위한 알림 다이얼로그
 */

public class Dialog_Alert extends Dialog implements View.OnClickListener {

    private AlertResultListener alertListener;
    private String msg = "";
    private String cancelTitle = "";
    private String confirmTitle = "";
    private boolean isUseCancelBtn = true;

    private Context context;
    public PopAnimationHelper popHelper;

    private RelativeLayout popLayout;
    private StyledTextView pop_text;
    private StyledTextView btn_cancel;
    private StyledTextView btn_confirm;


    public interface AlertResultListener {
        void onCancelAlertResult();

        void onConfirmAlertResult();
    }

    public Dialog_Alert(Context _context) {
        super(_context);
        context = _context;

        popHelper = new PopAnimationHelper(context, this);

        setCanceledOnTouchOutside(true);
        // Must follow setCanceledOnTouchOutside(true), which turns cancelable back on; in this
        // order neither an outside touch nor Back cancels, and Back is left to onBackPressed.
        setCancelable(false);
    }

    @Override
    public void show() {
        // Shows when the app is marked visible or the host activity is not finishing, and never a
        // second time while it is already showing; context must be an Activity for the cast.
        if (MyApplication.isActivityVisible() || !((Activity) context).isFinishing()) {
            if (!this.isShowing()) {
                super.show();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_alert);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        setLayout();
        setInit();
    }

    private void setLayout() {
        popLayout = findViewById(R.id.popLayout);
        pop_text = findViewById(R.id.pop_text);
        btn_cancel = findViewById(R.id.btn_cancel);
        // Cancel gets its localized default text here; setInit replaces it only with a non-empty
        // cancelTitle.
        btn_cancel.setText(MLString.localized("#btn_cancel"));
        btn_cancel.setOnClickListener(this);
        btn_confirm = findViewById(R.id.btn_confirm);
        btn_confirm.setOnClickListener(this);
    }

    public void setInit() {
        pop_text.setText(msg);

        if (!TextUtils.isEmpty(cancelTitle)) {
            btn_cancel.setText(cancelTitle);
        }

        if (!TextUtils.isEmpty(confirmTitle)) {
            btn_confirm.setText(confirmTitle);
        }

        if (isUseCancelBtn) {
            this.btn_cancel.setVisibility(View.VISIBLE);
            // With both buttons, confirm uses the confirm colour with black text; shown alone, it
            // takes the cancel colour with white text.
            btn_confirm.setBackgroundColor(ContextCompat.getColor(context, R.color.dialog_confirm_btn));
            btn_confirm.setTextColor(ContextCompat.getColor(context, R.color.black));
        } else {
            btn_cancel.setVisibility(View.GONE);
            btn_confirm.setBackgroundColor(ContextCompat.getColor(context, R.color.dialog_cancel_btn));
            btn_confirm.setTextColor(ContextCompat.getColor(context, R.color.white));
        }

        popHelper.setPopLayout(popLayout);
        popHelper.startAnimation();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                popHelper.runExitAnimation(() -> {
                    if (alertListener != null)
                        alertListener.onCancelAlertResult();
                });
                break;
            case R.id.btn_confirm:
                popHelper.runExitAnimation(() -> {
                    if (alertListener != null)
                        alertListener.onConfirmAlertResult();
                });
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back runs the exit animation with no callback, so the listener is not called.
        popHelper.runExitAnimation(null);
    }

    public void setAlertListener(AlertResultListener alertListener) {
        this.alertListener = alertListener;
    }

    public void setMsg(String msg) {
        // Turns the two characters backslash and n into a line break, e.g. "A\\nB" shows A and B
        // on two lines; a null msg throws NullPointerException.
        this.msg = msg.replace("\\n", "\n");
    }

    public void updateMessage(String msg) {
        // Writes straight to the view, so it needs pop_text bound by onCreate, and it skips the
        // line-break conversion that setMsg does.
        pop_text.setText(msg);
    }

    public void setCancelTitle(String cancelTitle) {
        this.cancelTitle = cancelTitle;
    }

    public void setConfirmTitle(String confirmTitle) {
        this.confirmTitle = confirmTitle;
    }

    public void setIsUseCancelBtn(boolean isUse) {
        this.isUseCancelBtn = isUse;
    }

}
