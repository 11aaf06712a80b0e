package com.valnorex.rakuten;

import android.content.pm.ActivityInfo;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.valnorex.rakuten.JsonParse.PlayTicketInfo;
import com.valnorex.rakuten.Service.SocketNetworkService;
import com.valnorex.rakuten.global.MLString;
import com.valnorex.rakuten.global.PaymentType;
import com.valnorex.rakuten.helper.CountDownTimerHelperForGame;
import com.valnorex.rakuten.utils.LangUtil;

import escape.media.MediaPlayer;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Activity_Game extends Activity_Base implements View.OnClickListener, View.OnTouchListener {

    public static int curPlayMode;

    private SurfaceView mSurfaceView;
    private TextView crane_reserve_total_no, crane_play_time,
            text_reserve_value, text_reserve_value2, text_reserve_value3,
            text_reserve_value_on_continue, text_reserve_value_on_continue2, text_reserve_value_on_continue3;

    private CountDownTimerHelperForGame countDownTimerHelper;

    private int DrawableBtnSoundOn, DrawableBtnSoundOff;
    private int DrawableBtnVibOn, DrawableBtnVibOnOnce, DrawableBtnVibOff;

    private PaymentType paymentType;
    private boolean isReserved = false, IS_NO_STOCK = false, m_bMiniStart = false;
    private boolean useRequestTime;


    private ImageView btn_camera_direction, btn_camera_bird, btn_reservation, btn_reserving, btn_cp_chage, btn_sound, btn_vib;

    private ImageView btn_start, btn_countdown_start, btn_continue;
    private ImageView crane_count_img;
    private View space_ticket_info, btn_ticketinfo_play_ui;
    private boolean waitingClick;
    private MediaPlayer mVideoStreamPlayer;

    private boolean isPayable = false;
    private Handler networkHandler, paymentHandler, instantUIHandler;

    public Handler newsHandler, btnHandler;
    private String NOW_PLAY_TYPE;
    private boolean is_showSetting, is_firstCharge, is_xWaiting, is_cameraEnable, is_firstZ, is_timeout, is_endControl;
    private int camera_direction = 0;
    private int continueTimeLimit;
    private String alert_msg;
    private int control_level;

    Animation.AnimationListener animListener;

    boolean isClosingAct = false;
    private boolean isRequestChangeOrientation = false;

    private void setWaitPeopleText() {

        int waitMinute = SocketNetworkService.instance.getWaitNumber();
        int waitPeople = SocketNetworkService.instance.getWaitPeople();
        if (waitMinute < 0)
            waitMinute = 0;
        if (waitPeople < 0)
            waitPeople = 0;

        String waitPeople_str = String.valueOf(waitPeople);

        text_reserve_value.setText(waitPeople_str);


        if (text_reserve_value2 != null)
            text_reserve_value2.setText(waitPeople_str);

        if (text_reserve_value3 != null)
            text_reserve_value3.setText(waitMinute + "/" + waitPeople);

        text_reserve_value_on_continue.setText(waitPeople_str);
        text_reserve_value_on_continue2.setText(waitPeople_str);


        if (text_reserve_value_on_continue3 != null)
            text_reserve_value_on_continue3.setText(waitPeople_str);


        crane_reserve_total_no.setText(waitPeople_str);
    }

    // 플레이 상태에 따라 화면을 전환한다
    private void handleByPlayStatus(int arg) {
        m_bMiniStart = false;
        switch (arg) {
            case 6: {// CRANE_MODE_READY
                Log.d("Armiwa", "게임상태: CRANE_MODE_READY");
                isPayable = true;
                useRequestTime = false;
                soundHelper.playViewer();
                crane_play_time.setText("00:00");
                countDownTimerHelper.stopTimer();
                btnHandler.removeCallbacksAndMessages(null);
                visibleLayoutIdle();
                break;
            }

            case 0: {// CRANE_MODE_CONTINUE_POPUP
                if (is_firstCharge && useRequestTime) {
                    useRequestTime = false;
                    is_firstCharge = false;
                    continueTimeLimit = SocketNetworkService.property.continue_charge_time_limit;
                    SocketNetworkService.instance.getSocketHelper().requestCPChargeRequest();
                }

                is_firstZ = true;
                is_timeout = false;
                is_endControl = false;
                Log.d("Armiwa", "게임상태: CRANE_MODE_CONTINUE_POPUP");

                soundHelper.playViewer();
                countDownTimerHelper.stopTimer();
                btnHandler.removeCallbacksAndMessages(null);
                isPayable = true;
                visibleLayoutContinue();
                if (NOW_PLAY_TYPE.equals("POCHITORE")) {
                    changeCameraDirection(0, 0);
                }
                break;
            }

            case 15: {// CRANE_MODE_COUNTDOWN_READY
                is_firstZ = true;
                is_timeout = false;
                is_endControl = false;
                useRequestTime = false;
                Log.d("Armiwa", "게임상태: CRANE_MODE_COUNTDOWN_READY");

                soundHelper.playViewer();
                countDownTimerHelper.stopTimer();
                btnHandler.removeCallbacksAndMessages(null);
                isPayable = true;
                visibleLayoutCountdownReady();
                if (NOW_PLAY_TYPE.equals("POCHITORE")) {
                    changeCameraDirection(0, 0);
                }
                break;
            }

            case 10: {// CRANE_MODE_VIEWER
                Log.d("Armiwa", "게임상태: CRANE_MODE_VIEWER");
                soundHelper.playViewer();
                crane_play_time.setText("00:00");
                countDownTimerHelper.stopTimer();
                btnHandler.removeCallbacksAndMessages(null);
                visibleLayoutViewer();
                break;
            }

            case 3: {// CRANE_MODE_COUNTDOWN
                m_bMiniStart = true;
                Log.d("Armiwa", "게임상태: CRANE_MODE_COUNTDOWN");
                soundHelper.stopAll();
                soundHelper.playStartEffect();
                visibleLayoutPlayReady();
                startCountDownAnims();
                break;
            }

            case 2: {// CRANE_MODE_PLAY
                Log.d("Armiwa", "게임상태: CRANE_MODE_PLAY");
                updateConfigureResourceID();
                btnHandler.removeCallbacksAndMessages(null);
                visibleLayoutPlayGame();
                break;
            }
            case 9: {// CRANE_MODE_RESUME
                Log.d("Armiwa", "게임상태: CRANE_MODE_RESUME");
                visibleLayoutIdle();
                break;
            }

            case 1: {// CRANE_MODE_PAUSE
                Log.d("Armiwa", "게임상태: CRANE_MODE_PAUSE");
                break;
            }
            case 14: {// CRANE_MODE_CANT_PLAY_ANYMORE
                Log.d("Armiwa", "게임상태: CRANE_MODE_CANT_PLAY_ANYMORE");
                break;
            }

            case 8: {// CRANE_MODE_ERR
                Log.d("Armiwa", "게임상태: CRANE_MODE_ERR");
                didShowAlert(2);
                break;
            }
            case 4: {// CRANE_MODE_PRIZE
                Log.d("Armiwa", "게임상태: CRANE_MODE_PRIZE");
                break;
            }
            default:
                break;
        }
        Activity_Game.curPlayMode = arg;
    }

    private boolean waitButtonClick() {
        return waitButtonClick(500);
    }

    private boolean waitButtonClick(int time) {
        if (waitingClick) {
            return true;
        }

        waitingClick = true;
        new Handler().postDelayed(() -> waitingClick = false, time);
        return false;
    }

    @Override
    public void onClick(View arg0) {
        if (isClosingAct) {
            return;
        }

        if (waitButtonClick()) return;
        switch (arg0.getId()) {

            case R.id.btn_continue:
            case R.id.btn_countdown_start:
                if (is_showSetting) {
                    return;
                }
                if (isPayable) {
                    control_level = 1;
                    is_xWaiting = false;
                    startPaymentTimer();
                    procConsumeRequestPay();
                }
                if (camera_direction != 0) {
                    changeCameraDirection(0, 1000);
                    Log.d("Armiwa", "camera change 4");
                }
                instantUIHandler.removeMessages(1000, Integer.valueOf(1000));
                break;

            case R.id.btn_cp_chage:
                showChargeItems();
                Log.d("Armiwa", "btn_cp_chage isMyResume :: " + SocketNetworkService.property.isMyResume);
                if (curPlayMode == 0 && is_firstCharge && !SocketNetworkService.property.isMyResume) {
                    is_firstCharge = false;
                    SocketNetworkService.property.isMyResume = true;
                    continueTimeLimit = SocketNetworkService.property.continue_charge_time_limit;
                    SocketNetworkService.instance.getSocketHelper().requestCPChargeRequest();
                }
                break;

            case R.id.btn_question: {
                if (curPlayMode == 0 && is_firstCharge && !SocketNetworkService.property.isMyResume) {
                    is_firstCharge = false;
                    continueTimeLimit = SocketNetworkService.property.continue_charge_time_limit;
                    SocketNetworkService.instance.getSocketHelper().requestCPChargeRequest();
                } else if (curPlayMode == 2 && is_firstCharge) {
                    useRequestTime = true;
                }
                showAskView();
                break;
            }
            case R.id.btn_sound: {
                boolean soundMute = globals.prefs.getSoundMute();
                if (soundMute) {
                    soundHelper.restoreVolume();
                } else {
                    soundHelper.setMuteVolume();
                }
                globals.prefs.setSoundMute(!soundMute);
                setVolume();
                break;
            }

            case R.id.btn_ticketinfo:
            case R.id.btn_ticketinfo_play_ui:
                if (space_ticket_info.getVisibility() == View.VISIBLE)
                    space_ticket_info.setVisibility(View.GONE);
                else {
                    updateTicketInfo();
                    space_ticket_info.setVisibility(View.VISIBLE);
                }
                break;


            case R.id.btn_howtouse:
                showHowToPlay();
                break;

            case R.id.btn_reservation: {
                if (is_showSetting) {
                    return;
                }

                if (!isReserved) {

                    if (paymentType == PaymentType.point && globals.prefs.getUserCP() < SocketNetworkService.property.serviceList.service_price) {
                        didShowAlert(6);
                        return;
                    }

                    SocketNetworkService.instance.requestReservation();
                    isReserved = true;
                    showReserveButton();
                }
                break;
            }

            case R.id.btn_screen_change:
                if (isLandscapeOrientation()) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
                isRequestChangeOrientation = true;
                break;

            case R.id.btn_usesp:
            case R.id.btn_usesp_play_ui:
                setPaymentType(PaymentType.ticket);
                break;
            case R.id.btn_useticket:
            case R.id.btn_useticket_play_ui:
                setPaymentType(PaymentType.point);
                break;
            case R.id.btn_reserving:
                if (isReserved)
                    didShowAlert(13);
                break;

            case R.id.btn_PrizeInfo:
                showGiftInfo();
                break;

            case R.id.btn_ReturnList:
                if (SocketNetworkService.property.isMyResume) {
                    didShowAlert(3);
                } else if (isReserved) {
                    didShowAlert(4);
                } else if (curPlayMode == 0 || curPlayMode == 15) {
                    didShowAlert(3);
                } else {
                    CloseHandler(false);
                }
                break;

            case R.id.btn_camera_direction:
                if (!is_cameraEnable) return;
                Log.d("Armiwa", "camera change 2");
                if (camera_direction == 0)
                    camera_direction = 1;
                else if (camera_direction == 1)
                    camera_direction = 0;
                else
                    camera_direction = 0;
                changeCameraDirection(camera_direction, 0);
                Log.d("Armiwa", "camera change 3");

                break;
            case R.id.btn_camera_bird:
                if (camera_direction == 2) return;
                if (is_cameraEnable) {
                    changeCameraDirection(2, 0);
                    Log.d("Armiwa", "camera change 4");
                }
                break;
            case R.id.btn_screen_shot: {
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH-mm-ss");
                Date curDate = new Date(System.currentTimeMillis());
                File out_file = new File(Environment.getExternalStorageDirectory() + "/CloudCatcher/" + formatter.format(curDate) + ".png");
                out_file.getParentFile().mkdir();
                saveCapture(mSurfaceView, out_file);
                Toast.makeText(this, formatter.format(curDate), Toast.LENGTH_SHORT).show();
                break;
            }
            case R.id.btn_vib:
                globals.prefs.setVibePettern(globals.prefs.getVibePettern() + 1);
                updateBtnViveResource();
                break;

        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 티켓 정보창 바깥쪽 클릭시 창을 닫는다
        space_ticket_info.setVisibility(View.GONE);
        return false;
    }

    public void updateTicketInfo() {
        TextView txt_title = (TextView) getViewById(R.id.ticket_info_title);
        TextView txt_info = (TextView) getViewById(R.id.ticket_info_list);
        TextView txt_count = (TextView) getViewById(R.id.ticket_info_count);
        TextView txt_comment = (TextView) getViewById(R.id.ticket_info_comment);

        txt_info.setText(makeTicketInfoText());
        txt_count.setText(makeTicketOtherInfoText());

        txt_title.setText(MLString.localized("#ticket_info_title"));
        txt_comment.setText(MLString.localized("#ticket_info_comment"));
    }

    private String makeTicketInfoText() {
        String text = "";
        for (PlayTicketInfo info : globals.prefs.getFirst3Ticket()) {

            if (LangUtil.getUserSettingLang() == LangUtil.SUPPORT_LANG.en)
                text += String.format(MLString.localized("#ticket_info_list"), info.num, info.date);
            else
                text += String.format(MLString.localized("#ticket_info_list"), info.date, info.num);

            text += "\n";
        }
        return text;
    }

    private String makeTicketOtherInfoText() {
        int other = globals.prefs.getTicketlater3Count();
        if (other == 0)
            return "";
        return String.format(MLString.localized("#ticket_info_other"), other);
    }

    private void updateBtnViveResource() {
        switch (globals.prefs.getVibePettern()) {
            case 0:
                btn_vib.setImageResource(DrawableBtnVibOff);
                break;
            case 1:
                btn_vib.setImageResource(DrawableBtnVibOnOnce);
                break;
            case 2:
                btn_vib.setImageResource(DrawableBtnVibOn);
                break;
        }
    }

    private void setVolume() {
        if (globals.prefs.getSoundMute()) {
            btn_sound.setImageResource(DrawableBtnSoundOff);
        } else if (soundHelper.getVolumeLevel() == 0) {
            btn_sound.setImageResource(DrawableBtnSoundOff);
        } else {
            btn_sound.setImageResource(DrawableBtnSoundOn);
        }
    }

    @Override
    protected void onDestroy() {
        dismissAlert();

        if (soundHelper != null)
            soundHelper.stopAll();

        if (countDownTimerHelper != null)
            countDownTimerHelper.stopTimer();

        if (btnHandler != null)
            btnHandler.removeCallbacksAndMessages(null);

        if (newsHandler != null)
            newsHandler.removeCallbacksAndMessages(null);

        if (mVideoStreamPlayer != null)
            mVideoStreamPlayer.release();

        if (paymentHandler != null)
            paymentHandler.removeCallbacksAndMessages(null);

        if (networkHandler != null)
            networkHandler.removeCallbacksAndMessages(null);

        closeSocketNetworkService();

        super.onDestroy();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        showFullScreen();
    }

    @Override
    protected void onResume() {
        super.onResume();

        MyApplication.activityResumed();
        System.out.println("Armiwa onResume");

        Log.d("Armiwa", "Activity_Game onResume activity is visible :: " + MyApplication.isActivityVisible());

        if (!soundHelper.isPlayingBGM())
            soundHelper.restartBGM();


        closeChargeItems();

        if (SocketNetworkService.property.limit > 0) {
            handleByPlayStatus(0);
        }

        if (!soundHelper.isPlayingBGM()) {
            switch (curPlayMode) {
                case 6:
                    soundHelper.playOnResume(2);
                    break;

                case 10: {
                    soundHelper.playOnResume(2);
                    break;
                }
                case 3: {
                    soundHelper.playOnResume(2);
                    break;
                }

                case 2: {

                    soundHelper.playOnResume(1);
                    break;
                }
                case 9: {

                    soundHelper.playOnResume(2);
                    break;
                }

                case 1: {

                    soundHelper.playOnResume(2);
                    break;
                }
                case 14: {

                    soundHelper.playOnResume(2);
                    break;
                }

                case 8: {

                    soundHelper.playOnResume(2);
                    break;
                }
                case 4: {

                    soundHelper.playOnResume(2);
                    break;
                }
                case 0:
                    soundHelper.playOnResume(2);
                    break;
                default:
                    soundHelper.playOnResume(2);
                    break;
            }
        }
        showFullScreen();

        if (mVideoStreamPlayer != null)
            mVideoStreamPlayer.start();

        Log.d("Armiwa", "onResume isLandscape :: " + isLandscapeOrientation());
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d("Armiwa", "Activity_Game onPause activity is visible :: " + MyApplication.isActivityVisible());
        MyApplication.activityPaused();

        soundHelper.pauseBGM();

        if (mVideoStreamPlayer != null)
            mVideoStreamPlayer.pause();

    }

    // 획득 연출 애니메이션.
    private void startPrizeAnims(final String msg) {
        try {
            Animation aniamtion = AnimationUtils.loadAnimation(Activity_Game.this,
                    R.anim.scale_prize_out);
            aniamtion.setAnimationListener(animListener);

            crane_count_img.setTag(10);
            crane_count_img.setScaleX((float) 0.8);
            crane_count_img.setScaleY((float) 0.8);
            aniamtion.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                    Log.d("Armiwa", "prize out animation start");
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    Log.d("Armiwa", "prize out animation end");
                    delay(1000, () -> {
                        alert_msg = msg.replaceAll("\\\\n", "\n");
                        if (IS_NO_STOCK) {
                            alert_msg = msg;
                            didShowAlert(7);
                        } else {
                            didShowAlert(11);
                        }
                    });
                }
            });
            startAnimation(2000, R.drawable.v_get_ani, aniamtion);
        } catch (Exception e) {
            new Handler().postDelayed(this::changeViewerMode, 2000);
        } catch (OutOfMemoryError e) {
            new Handler().postDelayed(this::changeViewerMode, 2000);
        }
    }

    private void startCountDownAnims() {
        try {
            crane_count_img.setTag(1);
            startAnimation(0, R.drawable.cd_1_03);
        } catch (Exception e) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    startPlay();
                }
            }, 2000);
        } catch (OutOfMemoryError e) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    startPlay();
                }
            }, 2000);
        }
    }

}
