/*
 * Presents a non-cancelable, full-screen yes/no confirmation popup that PopAnimationHelper
 * animates in and out. The caller registers a GameCancelCallback. The OK button reports
 * onCancelYes, while the No button and the close icon both report onCancelNo, and each then starts
 * the exit animation. The back key starts the exit animation without reporting either choice.
 */
package com.valnorex.rakuten.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.valnorex.rakuten.R;
import com.valnorex.rakuten.component.StyledTextView;
import com.valnorex.rakuten.global.Globals;
import com.valnorex.rakuten.helper.PopAnimationHelper;

public class Dialog_Reserve_Cancel extends Dialog implements View.OnClickListener {
    private StyledTextView crane_cancel_no, crane_cancel_ok;
    private ImageView crane_cancel_close;
    private RelativeLayout crane_pop_layout;
    private LinearLayout crane_pop_background_layout;
    public PopAnimationHelper popHelper;
    private Globals globals;
    private Context context;
    private GameCancelCallback gameCancelCallback;

    public Dialog_Reserve_Cancel(Context context) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        this.context = context;
        setCancelable(false);
        this.globals = Globals.getInstance(context);
        // The helper is created here but gets its layout only in onCreate, after setLayout has
        // found crane_pop_layout.
        this.popHelper = new PopAnimationHelper(context, this);
    }

    private void setLayout() {
        crane_pop_background_layout = (LinearLayout) findViewById(R.id.crane_pop_background_layout);
        crane_pop_layout = (RelativeLayout) findViewById(R.id.crane_pop_layout);

        crane_cancel_ok = (StyledTextView) findViewById(R.id.crane_cancel_ok);
        crane_cancel_ok.setOnClickListener(this);
        crane_cancel_no = (StyledTextView) findViewById(R.id.crane_cancel_no);
        crane_cancel_no.setOnClickListener(this);
        crane_cancel_close = (ImageView) findViewById(R.id.crane_cancel_close);
        crane_cancel_close.setOnClickListener(this);
    }

    private void setInit() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        Drawable dw = getContext().getResources().getDrawable(R.color.shadow_black);
        getWindow().setBackgroundDrawable(dw);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_reserve_cancel);

        setLayout();
        setInit();

        // setPopLayout needs crane_pop_layout from setLayout, so it must follow that call; the
        // entry animation starts as soon as the content is set.
        popHelper.setPopLayout(crane_pop_layout);
        popHelper.startAnimation();
    }

    @Override
    public void onBackPressed() {
        // This override replaces the default back handling, so back neither cancels the dialog
        // directly nor notifies the callback; it only starts the exit animation.
        popHelper.runExitAnimation(null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.crane_cancel_ok:
                // The callback is optional and runs before the exit animation starts; with none
                // set, the buttons only start the exit animation.
                if (gameCancelCallback != null) {
                    gameCancelCallback.onCancelYes();
                }
                popHelper.runExitAnimation(null);
                break;
            case R.id.crane_cancel_close:
            case R.id.crane_cancel_no:
                if (gameCancelCallback != null) {
                    gameCancelCallback.onCancelNo();
                }
                popHelper.runExitAnimation(null);
                break;
        }
    }

    public void setGameCancelCallback(GameCancelCallback cancelListener) {
        this.gameCancelCallback = cancelListener;
    }

    public interface GameCancelCallback {
        public void onCancelYes();

        public void onCancelNo();
    }
}
