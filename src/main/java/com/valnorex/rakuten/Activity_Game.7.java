package com.valnorex.rakuten;

import android.graphics.Bitmap;
import android.os.Handler;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import com.valnorex.rakuten.Service.SocketNetworkService;
import com.valnorex.rakuten.dialog.Dialog_Alert;
import com.valnorex.rakuten.global.MLString;

import java.io.File;
import java.io.FileOutputStream;

public class Activity_Game extends Activity_Base
        implements View.OnClickListener, View.OnTouchListener {

    private TextView crane_continue_timelimit;
    private TextView crane_continue_timelimit2;

    private View layout_reserve_full;
    private View layout_reserving;
    private View layout_reserve;
    private View crane_viewer_continue_layout;
    private View layout_play_ui;
    private View layout_play_now;
    private View layout_preparation;
    private View layout_countdown_start;
    private ImageView btn_joystick;
    private ImageView btn_cp_chage;
    private ImageView crane_btn_move_y;
    private ImageView crane_btn_move_z;
    private ImageView crane_btn_move_x;

    private View space_left_bottom;
    private ViewGroup crane_count_layout;
    private View crane_playtimer_layout;
    private SurfaceView mSurfaceView;

    private boolean isReserved = false;
    private int continueTimeLimit;

    private int DrawableBtnCameraSide;
    private int DrawableBtnCameraFront;
    private int DrawableBtnSoundOn;
    private int DrawableBtnSoundOff;
    private int DrawableBtnVibOn;
    private int DrawableBtnVibOnOnce;
    private int DrawableBtnVibOff;

    private int DrawableBtnCtrlZDisable;
    private int DrawableBtnCtrlZOnNor;


    private String NOW_PLAY_TYPE;
    private boolean is_firstZ;
    private boolean IS_MOVING;
    private String alert_msg;
    private Dialog_Alert alert;
    private boolean is_dialog_lock;

    private int NOW_ALERT_TYPE;

    private Handler instantUIHandler;

    private View text_reserving;
    private View text_crane_viewer_continue;
    private View text_countdown_start;
    private View text_play_now;
    private View text_reserve;
    private View text_play_ui;

    // For socket Interface
    private SocketNetworkService.SocketConnectInterface createSocketConnectInterface() {
        return new SocketNetworkService.SocketConnectInterface() {
            @Override
            public void onSocketCutConnect() {
                Log.d("socket received", "onSocketCutConnect");
                runOnUiThread(() -> handleByPlayStatus( 8 ) );
            }

            @Override
            public void onSocketNoConnect() {
                Log.d("socket received", "onSocketNoConnect");
                runOnUiThread(() ->  handleByPlayStatus( 8 ) );
            }

            @Override
            public void onSocketConnectSuccess() {
                Log.d("socket received", "onSocketConnectSuccess");
            }
        };
    }

    private void changeViewerMode() {

        Log.d("Armiwa", "\n================= changeViewerMode Start =================");

        Log.d("Armiwa", "isReserved :: " + isReserved);
        Log.d("Armiwa", "viewingPeople :: " + SocketNetworkService.instance.getViewingPeople());
        Log.d("Armiwa", "watch_people_limit :: " + SocketNetworkService.property.watch_people_limit);

        Log.d("Armiwa", "================= changeViewerMode End =================");

        if ( !isReserved && (SocketNetworkService.instance.getViewingPeople() >= SocketNetworkService.property.watch_people_limit)) {
            globals.makeToast(MLString.localized("#viewer_full_bye"));
            closeActivity(false);
        }
        else {
            handleByPlayStatus(10);
        }
    }

    private void visibleLayoutPlayGame() {
        layout_play_ui.setVisibility(View.VISIBLE);
        if (NOW_PLAY_TYPE == "JOYSTICK") {
            crane_btn_move_x.setVisibility(View.GONE);
            crane_btn_move_y.setVisibility(View.GONE);
            btn_joystick.setVisibility(View.VISIBLE);
            crane_btn_move_z.setVisibility(View.VISIBLE);
        } else {
            crane_btn_move_x.setVisibility(View.VISIBLE);
            crane_btn_move_y.setVisibility(View.VISIBLE);
            btn_joystick.setVisibility(View.GONE);
            crane_btn_move_z.setVisibility(View.GONE);
        }
        layout_play_now.setVisibility(View.GONE);
        crane_viewer_continue_layout.setVisibility(isLandscapeOrientation() ? View.GONE : View.INVISIBLE);
        layout_countdown_start.setVisibility(View.INVISIBLE);
        findViewById(R.id.btn_ReturnList).setVisibility(View.INVISIBLE);

        hideVisibleReserveLayout();

        updateBtnChangeResource(true);

        if (!isLandscapeOrientation() && globals.methods.isTablet(this)) {
            textLayoutAllHidden();
            text_play_ui.setVisibility(View.VISIBLE);
        }

        crane_count_layout.setVisibility(View.GONE);
        if (isLandscapeOrientation()) {
            if (space_left_bottom != null)
                space_left_bottom.setVisibility(View.INVISIBLE);
            crane_playtimer_layout.setVisibility(View.VISIBLE);
        }
    }

    private void visibleLayoutPlayReady() {
        Log.d("Armiwa", "visibleLayoutPlayReady NOW_PLAY_TYPE :: " + NOW_PLAY_TYPE);

        IS_MOVING = false;
        layout_play_ui.setVisibility(View.GONE);

        boolean visiblePlayNow = isLandscapeOrientation() && globals.methods.isTablet(this);

        if (visiblePlayNow) {
            layout_play_now.setVisibility(View.VISIBLE);
        } else {
            layout_play_now.setVisibility(View.GONE);
        }

        layout_preparation.setVisibility(View.GONE);
        crane_viewer_continue_layout.setVisibility(isLandscapeOrientation() ? View.GONE : View.INVISIBLE);
        layout_countdown_start.setVisibility(View.INVISIBLE);
        findViewById(R.id.btn_ReturnList).setVisibility(View.GONE);
        hideVisibleReserveLayout();

        updateBtnChangeResource(true);

        crane_count_layout.setVisibility(View.VISIBLE);

        if (!isLandscapeOrientation() && globals.methods.isTablet(this)) {
            textLayoutAllHidden();
            text_play_now.setVisibility(View.VISIBLE);
        }
    }



    private void visibleGetPrize() {
        Log.d("Armiwa", "visibleGetPrize NOW_PLAY_TYPE :: " + NOW_PLAY_TYPE);

        layout_play_ui.setVisibility(isLandscapeOrientation() ? View.GONE : View.INVISIBLE);
        layout_play_ui.setVisibility(View.GONE);
        hideVisibleReserveLayout();
        layout_play_now.setVisibility(View.GONE);
        layout_preparation.setVisibility(View.GONE);
        crane_viewer_continue_layout.setVisibility(isLandscapeOrientation() ? View.GONE : View.INVISIBLE);
        layout_countdown_start.setVisibility(View.INVISIBLE);
    }


    private void visibleLayoutCountdownReady() {

        crane_count_layout.setVisibility(View.GONE);

        layout_play_ui.setVisibility(isLandscapeOrientation() ? View.GONE : View.INVISIBLE);
        if (space_left_bottom != null)
            space_left_bottom.setVisibility(View.VISIBLE);

        layout_play_ui.setVisibility(View.GONE);

        layout_play_now.setVisibility(View.GONE);
        layout_preparation.setVisibility(View.GONE);

        hideVisibleReserveLayout();
        layout_countdown_start.setVisibility(View.VISIBLE);
        crane_viewer_continue_layout.setVisibility(View.INVISIBLE);

        // 추가버튼 상태 변경
        updateBtnChangeResource(false);
        btn_cp_chage.setOnClickListener(this);

        findViewById(R.id.btn_ReturnList).setVisibility(View.VISIBLE);

        crane_continue_timelimit.setText(Integer.toString(continueTimeLimit));
        crane_continue_timelimit2.setText(Integer.toString(continueTimeLimit));

        if (isLandscapeOrientation())
            crane_playtimer_layout.setVisibility(View.INVISIBLE);

        if (continueTimeLimit > 0) {
            instantUIHandler.removeMessages(1000);
        }
        instantUIHandler.sendEmptyMessageDelayed(1000, 1000);

        if (!isLandscapeOrientation() && globals.methods.isTablet(this)) {
            textLayoutAllHidden();
            text_countdown_start.setVisibility(View.VISIBLE);
        }
    }

    private void visibleLayoutContinue() {

        crane_count_layout.setVisibility(View.GONE);
        if (space_left_bottom != null)
            space_left_bottom.setVisibility(View.VISIBLE);

        layout_play_ui.setVisibility(View.GONE);
        layout_play_now.setVisibility(View.GONE);
        layout_preparation.setVisibility(View.GONE);
        hideVisibleReserveLayout();
        layout_countdown_start.setVisibility(View.INVISIBLE);
        crane_viewer_continue_layout.setVisibility(View.VISIBLE);

        // 추가버튼 상태 변경
        updateBtnChangeResource(false);
        btn_cp_chage.setOnClickListener(this);

        findViewById(R.id.btn_ReturnList).setVisibility(View.VISIBLE);

        crane_continue_timelimit.setText(Integer.toString(continueTimeLimit));
        crane_continue_timelimit2.setText(Integer.toString(continueTimeLimit));

        if (isLandscapeOrientation())
            crane_playtimer_layout.setVisibility(View.INVISIBLE);

        if (continueTimeLimit > 0) {
            instantUIHandler.removeMessages(1000);
        }
        instantUIHandler.sendEmptyMessageDelayed(1000, 1000);

        if (!isLandscapeOrientation() && globals.methods.isTablet(this)) {
            textLayoutAllHidden();
            text_crane_viewer_continue.setVisibility(View.VISIBLE);
        }
    }

    private void visibleLayoutViewer() {

        layout_play_ui.setVisibility(isLandscapeOrientation() ? View.GONE : View.INVISIBLE);
        if (space_left_bottom != null)
            space_left_bottom.setVisibility(View.VISIBLE);

        if (isLandscapeOrientation())
            crane_playtimer_layout.setVisibility(View.INVISIBLE);

        layout_play_ui.setVisibility(View.GONE);
        layout_play_now.setVisibility(View.GONE);
        layout_preparation.setVisibility(View.GONE);

        showReserveButton();
        updateBtnChangeResource(false);

        crane_viewer_continue_layout.setVisibility(isLandscapeOrientation() ? View.GONE : View.INVISIBLE);
        layout_countdown_start.setVisibility(View.INVISIBLE);
        crane_count_layout.setVisibility(View.GONE);
    }

    private void visibleLayoutIdle() {

        if (space_left_bottom != null)
            space_left_bottom.setVisibility(View.VISIBLE);

        layout_play_now.setVisibility(View.VISIBLE);
        layout_preparation.setVisibility(View.GONE);
        layout_play_ui.setVisibility(View.GONE);
        crane_viewer_continue_layout.setVisibility(isLandscapeOrientation() ? View.GONE : View.INVISIBLE);
        layout_countdown_start.setVisibility(View.INVISIBLE);
        if (isLandscapeOrientation())
            crane_playtimer_layout.setVisibility(View.INVISIBLE);
        updateBtnChangeResource(false);
        hideVisibleReserveLayout();

        if (!isLandscapeOrientation() && globals.methods.isTablet(this)) {
            textLayoutAllHidden();
            text_play_now.setVisibility(View.VISIBLE);
        }
    }

    private void showReserveButton() {
        hideVisibleReserveLayout();
        textLayoutAllHidden();
        setWaitPeopleText();

        if (isReserved) {
            layout_reserving.setVisibility(View.VISIBLE);
            if (text_reserving != null) text_reserving.setVisibility(View.VISIBLE);

        } else {
            if (text_reserve != null) text_reserve.setVisibility(View.VISIBLE);
            if (SocketNetworkService.instance.getWaitPeople() >= SocketNetworkService.property.reserve_people_limit)
                layout_reserve_full.setVisibility(View.VISIBLE);
            else
                layout_reserve.setVisibility(View.VISIBLE);
        }

    }

    private void hideVisibleReserveLayout() {
        layout_reserve_full.setVisibility(View.INVISIBLE);
        layout_reserving.setVisibility(View.INVISIBLE);
        layout_reserve.setVisibility(View.INVISIBLE);
        textLayoutAllHidden();
    }

    // Saves a PNG capture of the view to the given file
    public void saveCapture(View view, File file) {

        FileOutputStream fos = null;
        Bitmap captureView = getViewCapture(view);

        try {
            fos = new FileOutputStream(file, false);
            captureView.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();

        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            if (fos != null) {
                try {
                    fos.close();

                } catch (Exception e) {
                }
            }
        }
    }

    public Bitmap getViewCapture(View view) {
        view.setDrawingCacheEnabled(true);
        Bitmap cache = view.getDrawingCache();

        if (cache == null)
            return null;

        Bitmap copyBitmap = Bitmap.createBitmap(cache);

        view.setDrawingCacheEnabled(false);
        return copyBitmap;
    }


    private void initVideoLayoutSize() {
        ViewGroup noticeArea = (ViewGroup) getViewById(R.id.notice_area);

        if (globals.methods.isTablet(this) && !isLandscapeOrientation()) {
            noticeArea.post(() -> {
                        ViewGroup.LayoutParams layoutParams = mSurfaceView.getLayoutParams();

                        int noticeWidth = noticeArea.getWidth();
                        int defaultWidth = (noticeWidth / 4) * 3; // 기본 비디오의 결과값

                        layoutParams.width = noticeArea.getWidth();
                        layoutParams.height = defaultWidth;
                        mSurfaceView.setLayoutParams(layoutParams);
                        mSurfaceView.invalidate();
                    }
            );
        }
    }



    private void updateBtnChangeResource( boolean isDisable ) {
        if ( isDisable ) {
            btn_cp_chage.setOnClickListener(null);


            if (globals.methods.isTablet(this)) {
                if (isLandscapeOrientation()) {
                    setMultiLangImage(btn_cp_chage, "@ipad_btn_cp_charge_disable");
                }
                else {
                    setMultiLangImage( btn_cp_chage, "@ipad_btn_cp_charge_disable");
                }
            } else {
                if (!isLandscapeOrientation()) {
                    setMultiLangImage( btn_cp_chage, "@v_btn_cp_chagedisable" );
                }
            }
        }
        else {

            btn_cp_chage.setOnClickListener(this);

            if (globals.methods.isTablet(this)) {
                if (isLandscapeOrientation()) {
                    setMultiLangImage(btn_cp_chage, "@ipad_btn_cp_charge");
                }
                else {
                    setMultiLangImage( btn_cp_chage, "@ipad_btn_cp_charge");
                }
            }
            else {
                if (isLandscapeOrientation()) {
                    setMultiLangImage( btn_cp_chage, "@h_btn_cp_chage");
                }
                else {
                    setMultiLangImage( btn_cp_chage, "@v_btn_cp_chage");
                }
            }
        }

    }


    private void updateConfigureResourceID() {

        switch ( NOW_PLAY_TYPE ) {
            case "JOYSTICK":

                if (is_firstZ) {
                    DrawableBtnCtrlZDisable = R.drawable.v_btn_ctrldown_disable;
                    DrawableBtnCtrlZOnNor = R.drawable.v_btn_ctrldown_on_nor;

                } else {
                    DrawableBtnCtrlZDisable = R.drawable.v_btn_ctrl_downstop_disable;
                    DrawableBtnCtrlZOnNor = R.drawable.v_btn_ctrl_downstop_nor;
                }
                break;

            case "CLENA":

                DrawableBtnCtrlZDisable = R.drawable.v_btn_ctrl_downstop_disable;
                DrawableBtnCtrlZOnNor = R.drawable.v_btn_ctrl_downstop_nor;

                break;
            case "GONE":

                if (is_firstZ) {
                    DrawableBtnCtrlZDisable = R.drawable.v_btn_ctrl_rotate_disable;
                    DrawableBtnCtrlZOnNor = R.drawable.v_btn_ctrl_rotate_nor;
                } else {
                    DrawableBtnCtrlZDisable = R.drawable.v_btn_ctrl_downstop_disable;
                    DrawableBtnCtrlZOnNor = R.drawable.v_btn_ctrl_downstop_nor;
                }
                break;

        }

        if (isLandscapeOrientation()) {
            DrawableBtnCameraSide = R.drawable.h_btn_camera_side;
            DrawableBtnCameraFront = R.drawable.h_btn_camera_front;
            DrawableBtnSoundOn = R.drawable.h_btn_sound_on;
            DrawableBtnSoundOff = R.drawable.h_btn_sound_off;
            DrawableBtnVibOn = R.drawable.h_btn_vib_on;
            DrawableBtnVibOnOnce = R.drawable.h_btn_vib_once;
            DrawableBtnVibOff = R.drawable.h_btn_vib_off;
        } else {
            DrawableBtnCameraSide = R.drawable.v_btn_camera_side;
            DrawableBtnCameraFront = R.drawable.v_btn_camera_front;
            DrawableBtnSoundOn = R.drawable.v_btn_sound_on;
            DrawableBtnSoundOff = R.drawable.v_btn_sound_off;
            DrawableBtnVibOn = R.drawable.v_btn_vib_on;
            DrawableBtnVibOnOnce = R.drawable.v_btn_vib_once;
            DrawableBtnVibOff = R.drawable.v_btn_vib_off;
        }

    }


    private void dismissAlert() {
        if (alert != null && alert.isShowing()) {
            alert.cancel();
            alert.dismiss();
            alert = null;
            alert_msg = null;
            NOW_ALERT_TYPE = 0;
            is_dialog_lock = false;
        }
    }


}
