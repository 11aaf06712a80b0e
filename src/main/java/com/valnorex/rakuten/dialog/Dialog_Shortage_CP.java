/*
 * Shows a non-cancelable popup with OK and No choices, an optional continue message and an
 * optional countdown that dismisses it automatically. onCreate inflates the layout, fills the
 * message and starts the countdown. It then binds the buttons and applies setInit before starting
 * the entry animation. Button choices go to a GameShortageCallback, and the back key is ignored.
 */
package com.valnorex.rakuten.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnorex.rakuten.R;
import com.valnorex.rakuten.global.Globals;
import com.valnorex.rakuten.helper.PopAnimationHelper;

public class Dialog_Shortage_CP extends Dialog implements View.OnClickListener {
    public PopAnimationHelper popHelper;
    private Globals globals;
    private Context context;

    private RelativeLayout crane_pop_layout;
    private LinearLayout crane_pop_background_layout;
    private ImageView crane_shortage_close;
    private TextView text_reserve_no;
    private TextView timerText;
    private String textReserve;
    private boolean isContinue;
    private int countDown;

    private GameShortageCallback gameShortageCallback;

    public Dialog_Shortage_CP(Context context, boolean isContinue, String textReserve, int countDown) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        this.context = context;
        this.isContinue = isContinue;
        this.countDown = countDown;
        setCancelable(false);
        this.globals = Globals.getInstance(context);
        this.popHelper = new PopAnimationHelper(context, this);
        // The passed text is inserted into the dialog_continue_reserve_no string resource here, so
        // the field holds the finished message.
        this.textReserve = context.getString(R.string.dialog_continue_reserve_no, textReserve);
    }

    private void setLayout() {
        crane_pop_background_layout = (LinearLayout) findViewById(R.id.crane_pop_background_layout);
        crane_pop_layout = (RelativeLayout) findViewById(R.id.crane_pop_layout);

        findViewById(R.id.crane_shortage_ok).setOnClickListener(this);
        findViewById(R.id.crane_shortage_no).setOnClickListener(this);
        crane_shortage_close = (ImageView) findViewById(R.id.crane_shortage_close);
        crane_shortage_close.setOnClickListener(this);
    }

    private void setInit() {
        // Relies on text_reserve_no having been found in onCreate before setInit runs; when not
        // continuing, the message is hidden but still takes up its space in the layout.
        if (!isContinue) {
            text_reserve_no.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        Drawable dw = getContext().getResources().getDrawable(R.color.shadow_black);
        getWindow().setBackgroundDrawable(dw);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_shortage_cp);

        text_reserve_no = (TextView) findViewById(R.id.text_reserve_no);
        text_reserve_no.setText(textReserve);
        // A countDown of zero or less shows no timer and starts no handler, leaving the popup open
        // until a button is pressed.
        if (countDown > 0) {
            timerText = (TextView) findViewById(R.id.text_timer);
            timerText.setText(String.format("%d", countDown));
            timerText.setVisibility(View.VISIBLE);

            countHandler = createCountHandler();
            // The first message is sent without delay and decrements at once. Example: with
            // countDown 3, the text shows 3 and is immediately replaced by 2. It shows 1 a second
            // later, and a second after that it reaches 0 and dismisses, about two seconds in all.
            countHandler.sendEmptyMessage(0);
        }

        setLayout();
        setInit();

        popHelper.setPopLayout(crane_pop_layout);
        popHelper.startAnimation();
    }

    @Override
    public void onBackPressed() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.crane_shortage_ok:
                if (gameShortageCallback != null) {
                    gameShortageCallback.onChargeYes();
                }
                popHelper.runExitAnimation(null);
                break;
            case R.id.crane_shortage_no:
                if (gameShortageCallback != null) {
                    gameShortageCallback.onChargeNo();
                }
                // falls through: closing runs the exit animation only
            case R.id.crane_shortage_close:
                popHelper.runExitAnimation(null);
                break;
        }
    }

    public void setGameShortageCallback(GameShortageCallback gameShortageCallback) {
        this.gameShortageCallback = gameShortageCallback;
    }

    /**
     * Created only when a countdown is requested; it stays null otherwise.
     */
    private Handler countHandler = null;

    private Handler createCountHandler() {
        // The no-argument Handler binds to the looper of the thread that creates it, here the UI
        // thread via onCreate, so handleMessage can update timerText directly.
        return new Handler() {
            @Override
            public void handleMessage(Message message) {
                countDown -= 1;
                if (countDown > 0) {
                    timerText.setText(String.format("%d", countDown));
                    sendEmptyMessageDelayed(0, 1000);
                } else {
                    dismiss();
                }
            }
        };
    }

    public interface GameShortageCallback {
        public void onChargeYes();

        public void onChargeNo();
    }
}
