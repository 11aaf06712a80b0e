package com.valnorex.rakuten;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import com.valnorex.rakuten.Service.SocketNetworkService;

public class Activity_Game extends Activity_Base implements android.view.View.OnClickListener, android.view.View.OnTouchListener {

    private ImageView crane_btn_move_x;
    private ImageView crane_btn_move_y;
    private ImageView crane_btn_move_z;
    private ViewGroup crane_count_layout;
    private ImageView crane_count_img;
    private ImageView btn_camera_direction;

    private boolean is_showSetting;
    private int control_level;

    private String NOW_PLAY_TYPE;
    private boolean IS_LEFT;                                               // 左ボタンを使うかどうか
    private int DrawableBtnCameraSide;
    private int DrawableBtnCameraFront;
    private int DrawableBtnCtrlUpOnNor;
    private int DrawableBtnCtrlUpDisable;
    private int DrawableBtnCtrlLeftOnNor;
    private int DrawableBtnCtrlLeftDisable;
    private int DrawableBtnCtrlRightOnNor;
    private int DrawableBtnCtrlRightDisable;
    private int DrawableBtnCtrlZOnNor;
    private int DrawableBtnCtrlZDisable;
    private  Handler delayHandlerDownStopSE;

    private boolean is_endControl;
    private boolean is_cameraEnable;
    private boolean is_firstZ;

    private int NOW_MACHINE_ID;

    private String JOYSTICK_DIRECTION;
    private String JOYSTICK_PREV_DIRECTION;
    private String JOYSTICK_MOVE_UP;
    private String JOYSTICK_MOVE_RIGHT_UP;
    private String JOYSTICK_MOVE_RIGHT;
    private String JOYSTICK_MOVE_RIGHT_DOWN;
    private String JOYSTICK_MOVE_DOWN;
    private String JOYSTICK_MOVE_LEFT_DOWN;
    private String JOYSTICK_MOVE_LEFT;
    private String JOYSTICK_MOVE_LEFT_UP;
    private boolean IS_MOVING;
    private ImageView btn_joystick;


    private boolean is_timeout;
    private int camera_direction;

    Animation.AnimationListener animListener;

    public Handler btnHandler;

    private void startAnimation(int Delay, int Img, Animation Aniemax) {
        Handler handler = new Handler();
        handler.postDelayed(() -> {
            crane_count_layout.setVisibility(View.VISIBLE);
            crane_count_img.setImageResource(Img);
            crane_count_img.startAnimation(Aniemax);
            globals.anims.aniCountUp.setAnimationListener(animListener);
        }, Delay);
    }

    private void startAnimation(int Delay, int Img) {
        Handler handler = new Handler();
        handler.postDelayed(() -> {
            crane_count_img.setImageResource(Img);
            crane_count_img.startAnimation(globals.anims.aniCountUp);
            globals.anims.aniCountUp.setAnimationListener(animListener);
        }, Delay);
    }


    /*** Z軸ボタンの有効化 ***/
    private void initCtrlZButton() {
        Log.d("Armiwa", "initCtrlZButton is_firstZ=" + is_firstZ);
        // TimeOut中又はレベルが変更されてからMAXレベルまでの場合のみ

        if (this.is_timeout || this.control_level > 3) {
            return;
        }
        //* 種類によってデフォルトの状態を処理をかえる。
        this.updateConfigureResourceID();

        switch (NOW_PLAY_TYPE) {
            case "JOYSTICK":
                crane_btn_move_x.setVisibility(View.GONE);
                crane_btn_move_y.setVisibility(View.GONE);

                btn_joystick.setVisibility(View.VISIBLE);
                crane_btn_move_z.setVisibility(View.VISIBLE);
                crane_btn_move_x.setOnTouchListener(this);
                crane_btn_move_y.setOnTouchListener(null);
                crane_btn_move_z.setOnTouchListener(this);
                break;
            default:
                procAllDisableButton();
                crane_btn_move_x.setVisibility(View.VISIBLE);
                crane_btn_move_y.setVisibility(View.VISIBLE);
                crane_btn_move_z.setVisibility(View.VISIBLE);
                crane_btn_move_x.setOnTouchListener(null);
                crane_btn_move_y.setOnTouchListener(null);
                crane_btn_move_z.setOnTouchListener(this);
                Log.d("Armiwa", "create_btn_move_z touch listener this");
                break;
        }
        crane_btn_move_z.setTag(1);
        crane_btn_move_z.setImageResource(DrawableBtnCtrlZOnNor);
    }

    private void procAllDisableButton() {
        runOnUiThread(() -> {
            btnHandler.removeCallbacksAndMessages(null);
            procJoyStickButtonState(false);
            crane_btn_move_z.setOnTouchListener(null);
            crane_btn_move_x.setOnTouchListener(null);
            crane_btn_move_y.setOnTouchListener(null);

            if (IS_LEFT) {
                crane_btn_move_x.setImageResource(DrawableBtnCtrlLeftDisable);
            } else {
                crane_btn_move_x.setImageResource(DrawableBtnCtrlRightDisable);
            }
            crane_btn_move_y.setImageResource(DrawableBtnCtrlUpDisable);
            crane_btn_move_z.setImageResource(DrawableBtnCtrlZDisable);
        });
    }


    private void procJoyStickButtonState(boolean isEnable) {
        if (isEnable) {
            btn_joystick.setOnTouchListener(this);
            btn_joystick.setImageResource(R.drawable.v_btn_joystick);
        } else {
            btn_joystick.setOnTouchListener(null);
            btn_joystick.setImageResource(R.drawable.v_btn_joystick_disable);
        }
    }

    /*** 点滅表示開始 ***/
    private void startBtnFlicker(boolean isX) {
        Log.d("Armiwa", "startBtnFlicker :: " + isX);
        if (is_timeout ) return;

        btnHandler.removeCallbacksAndMessages(null);

        if (NOW_PLAY_TYPE == "JOYSTICK") {
            crane_btn_move_z.setOnTouchListener(null);
            btn_joystick.setOnTouchListener(this);
            btn_joystick.setImageResource(R.drawable.v_btn_joystick);
            btn_camera_direction.setImageResource(DrawableBtnCameraFront);
        } else if (isX) {
            crane_btn_move_x.setOnTouchListener(this);
            crane_btn_move_y.setOnTouchListener(null);

            btn_camera_direction.setImageResource(DrawableBtnCameraFront);

            crane_btn_move_x.setTag(1);
            if (IS_LEFT) {
                crane_btn_move_x.setImageResource(DrawableBtnCtrlLeftOnNor);
            } else {
                crane_btn_move_x.setImageResource(DrawableBtnCtrlRightOnNor);
            }
            crane_btn_move_y.setImageResource(DrawableBtnCtrlUpDisable);
            btnHandler.sendEmptyMessageDelayed(0, 500);

        } else {
            crane_btn_move_x.setOnTouchListener(null);
            crane_btn_move_y.setOnTouchListener(this);

            btn_camera_direction.setImageResource(DrawableBtnCameraSide);

            crane_btn_move_y.setTag(1);
            crane_btn_move_y.setImageResource(DrawableBtnCtrlUpOnNor);
            if (IS_LEFT) {
                crane_btn_move_x.setImageResource(DrawableBtnCtrlLeftDisable);
            } else {
                crane_btn_move_x.setImageResource(DrawableBtnCtrlRightDisable);
            }
            btnHandler.sendEmptyMessageDelayed(1, 500);
        }
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (is_endControl || is_timeout) return true;
                Log.d("Armiwa", "touch up");
                // button off
                soundHelper.isButtonDown = false;
                if (v == crane_btn_move_x) {
                    // 設定画面or結果画面の時はボタン処理を行わない
                    if (!is_showSetting) {
                        Log.d("Armiwa", "move X Touch UP");
                        soundHelper.stopVibe(globals.prefs.getVibePettern());
                        crane_btn_move_x.setOnTouchListener(null);
                        control_level = 2;
                        if (IS_LEFT) {
                            crane_btn_move_x.setImageResource(DrawableBtnCtrlLeftDisable);
                        } else {
                            crane_btn_move_x.setImageResource(DrawableBtnCtrlRightDisable);
                        }
                        soundHelper.stopEffectSound();
                        SocketNetworkService.instance.getSocketHelper().stopX();
                        // カメラが横のときはそのままにする
                        if (camera_direction != 1) {
                            changeCameraDirection(1, 1300);
                            Log.d("Armiwa", "camera change 6");
                        }
                    }
                } else if (v == crane_btn_move_y) {
                    // 設定画面or結果画面の時はボタン処理を行わない
                    if (!is_showSetting) {
                        Log.d("Armiwa", "move Y Touch UP");
                        soundHelper.stopVibe(globals.prefs.getVibePettern());
                        crane_btn_move_y.setOnTouchListener(null);
                        control_level = 3;
                        crane_btn_move_y.setImageResource(DrawableBtnCtrlUpDisable);

                        switch (NOW_PLAY_TYPE) {
                            case "DEFAULT":
                            case "POCHITORE":
                                btnHandler.removeCallbacksAndMessages(null);
                                is_endControl = true;
                                break;
                        }
                        soundHelper.stopEffectSound();
                        SocketNetworkService.instance.getSocketHelper().stopY();
                        // カメラが前のときはそのままにする
                        if (camera_direction != 0 && NOW_PLAY_TYPE != "POCHITORE") {
                            changeCameraDirection(0, 1300);
                            Log.d("Armiwa", "camera change 5 play_type=" + NOW_PLAY_TYPE + ", camera_direction=" + camera_direction);
                        }
                    }
                } else if (v == crane_btn_move_z) {
                    // 設定画面or結果画面の時はボタン処理を行わない
                    if (!is_showSetting) {
                        Log.d("Armiwa","move Z Touch UP - 1");
                        soundHelper.stopVibe(globals.prefs.getVibePettern());
                        control_level = 4;

                        if (NOW_PLAY_TYPE == "JOYSTICK" && NOW_MACHINE_ID != 4) {
                            if (NOW_MACHINE_ID == 9) {
                                is_firstZ = false;
                                updateConfigureResourceID();
                                crane_btn_move_z.setImageResource(DrawableBtnCtrlZOnNor);
                            }
                            return true;
                        }

                        Log.d("Armiwa","move Z Touch UP - 2");
                        crane_btn_move_z.setOnTouchListener(null);
                        crane_btn_move_z.setImageResource(DrawableBtnCtrlZDisable);
                        btnHandler.removeCallbacksAndMessages(null);

                        if (is_firstZ && NOW_PLAY_TYPE != "JOYSTICK") {
                            soundHelper.stopEffectSound();
                        } else {
                            soundHelper.stopEffectSound();
                        }


                        if(NOW_MACHINE_ID!=4)
                        {
                            SocketNetworkService.instance.getSocketHelper().stopZ();
                            Log.d("Armiwa", "A-2");
                        }

                        is_firstZ = false;

                        Log.d("Armiwa", "A-3");
                    }
                } else if (v == btn_joystick) {
                    // 設定画面or結果画面の時はボタン処理を行わない
                    if (!is_showSetting) {
                        Log.d("Armiwa", "move JOYSTICK Touch UP");
                        stopJoyStick();
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (v == btn_joystick && !is_showSetting) {
                    float x = event.getX() - (btn_joystick.getWidth() / 2);
                    float y = event.getY() - (btn_joystick.getHeight() / 2);
                    double theta = Math.atan2(y, x);
                    double fukaku = Math.abs((180 * theta) / Math.PI);

                    /* 持上の処理 */
                    if (soundHelper.is_yWaiting == false && (NOW_MACHINE_ID == 4 || NOW_MACHINE_ID == 9)) {
                        soundHelper.is_yWaiting = true;
                        control_level = 3;
                        crane_btn_move_z.setOnTouchListener(this);
                        crane_btn_move_z.setImageResource(DrawableBtnCtrlZOnNor);
                    }

                    if (fukaku > 67.5 &&
                            fukaku < 112.5 &&
                            x > y) {// UP
                        Log.d("", "JOYSTICK_UP");
                        JOYSTICK_DIRECTION = JOYSTICK_MOVE_UP;
                        checkChangeDirection();
                        changeJoyStickImage();

                        if (IS_MOVING == false) {
                            IS_MOVING = true;
                            moveJoyStick();
                        }
                        return true;
                    }

                    if (fukaku > 67.5 &&
                            fukaku < 112.5 &&
                            x < y) {// DOWN
                        Log.d("", "JOYSTICK_DOWN");
                        JOYSTICK_DIRECTION = JOYSTICK_MOVE_DOWN;
                        checkChangeDirection();
                        changeJoyStickImage();

                        if (IS_MOVING == false) {
                            IS_MOVING = true;
                            moveJoyStick();
                        }
                        return true;
                    }

                    if (fukaku > 157.5 && x < y) {//left
                        Log.d("", "JOYSTICK_LEFT");
                        JOYSTICK_DIRECTION = JOYSTICK_MOVE_LEFT;
                        checkChangeDirection();
                        changeJoyStickImage();

                        if (IS_MOVING == false) {
                            IS_MOVING = true;
                            moveJoyStick();
                        }
                        return true;
                    }

                    if (fukaku < 22.5 && x > y) { //right
                        Log.d("", "JOYSTICK_RIGHT");
                        JOYSTICK_DIRECTION = JOYSTICK_MOVE_RIGHT;
                        checkChangeDirection();
                        changeJoyStickImage();

                        if (IS_MOVING == false) {
                            IS_MOVING = true;
                            moveJoyStick();
                        }
                        return true;
                    }

                    // 左上
                    if (fukaku < 157.5 && fukaku > 67.5 && x < 0 && y < 0 && y < x) {
                        Log.d("", "JOYSTICK_LEFT_UP");
                        JOYSTICK_DIRECTION = JOYSTICK_MOVE_LEFT_UP;
                        checkChangeDirection();
                        changeJoyStickImage();

                        if (IS_MOVING == false) {
                            IS_MOVING = true;
                            moveJoyStick();
                        }
                        return true;
                    }
                    // 右上
                    if (fukaku > 22.5 && fukaku < 67.5 && x > 0 && y < 0) {
                        Log.d("", "JOYSTICK_RIGHT_UP");
                        JOYSTICK_DIRECTION = JOYSTICK_MOVE_RIGHT_UP;
                        checkChangeDirection();
                        changeJoyStickImage();

                        if (IS_MOVING == false) {
                            IS_MOVING = true;
                            moveJoyStick();
                        }
                        return true;
                    }
                    // 右下
                    if (fukaku > 22.5 && fukaku < 67.5 && x > 0 && y > 0) {
                        Log.d("", "JOYSTICK_RIGHT_DOWN");
                        JOYSTICK_DIRECTION = JOYSTICK_MOVE_RIGHT_DOWN;
                        checkChangeDirection();
                        changeJoyStickImage();

                        if (IS_MOVING == false) {
                            IS_MOVING = true;
                            moveJoyStick();
                        }
                        return true;
                    }
                    // 左下
                    if (fukaku < 157.5 && fukaku > 112.5 && x < 0 && y > 0) {
                        Log.d("", "JOYSTICK_LEFT_DOWN");
                        JOYSTICK_DIRECTION = JOYSTICK_MOVE_LEFT_DOWN;
                        checkChangeDirection();
                        changeJoyStickImage();

                        if (IS_MOVING == false) {
                            IS_MOVING = true;
                            moveJoyStick();
                        }
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_DOWN:
                if (is_endControl || is_timeout) return true;
                soundHelper.isButtonDown = true;
                Log.d("Armiwa","onTouchDown ::");
                if (v == crane_btn_move_x) {
                    // 設定画面or結果画面の時はボタン処理を行わない
                    if (!is_showSetting) {
                        soundHelper.playVibe(globals.prefs.getVibePettern());
                        Log.d("Armiwa", "move X Touch Down");
                        soundHelper.playSW1Effect();
                        SocketNetworkService.instance.getSocketHelper().moveX();
                        btnHandler.removeCallbacksAndMessages(null);
                        if (IS_LEFT) {
                            crane_btn_move_x.setImageResource(DrawableBtnCtrlLeftOnNor);
                        } else {
                            crane_btn_move_x.setImageResource(DrawableBtnCtrlRightOnNor);
                        }
                    }
                } else if (v == crane_btn_move_y) {
                    // 設定画面or結果画面の時はボタン処理を行わない
                    if (!is_showSetting) {
                        soundHelper.playVibe(globals.prefs.getVibePettern());
                        Log.d("Armiwa", "move Y Touch Down");
                        soundHelper.playSW2Effect();
                        SocketNetworkService.instance.getSocketHelper().moveY();
                        btnHandler.removeCallbacksAndMessages(null);
                        crane_btn_move_y.setImageResource(DrawableBtnCtrlUpOnNor);
                    }
                } else if (v == crane_btn_move_z) {
                    // 設定画面or結果画面の時はボタン処理を行わない
                    if (!is_showSetting) {
                        Log.d("Armiwa", "move Z Touch Down");
                        control_level = 4;

                        switch (NOW_PLAY_TYPE) {
                            case "CLENA":
                                soundHelper.playDownStopEffect();
                                if (globals.prefs.getVibePettern() > 0) {
                                    soundHelper.playVibe(1);
                                }

                                break;
                            case "GONE":
                                if (is_firstZ) {
                                    soundHelper.playVibe(globals.prefs.getVibePettern());
                                    soundHelper.playRotateEffect();
                                } else {
                                    if (globals.prefs.getVibePettern() > 0) {
                                        soundHelper.playVibe(1);
                                    }
                                    soundHelper.playDownStopEffect();
                                }

                                break;
                            default:
                                break;
                        }


                        if (NOW_PLAY_TYPE == "JOYSTICK") {
                            procJoyStickButtonState(false);

                            if (globals.prefs.getVibePettern() > 0) {
                                soundHelper.playVibe(1);
                            }
                            if (NOW_MACHINE_ID == 9) {
                                if (is_firstZ) {
                                    soundHelper.playGeminiDownEffect();
                                    delayHandlerDownStopSE.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            startGeminiDownStopSE();
                                        }
                                    }, 2000L);
                                } else {
                                    startGeminiDownStopSE();
                                }
                            }

                            SocketNetworkService.instance.getSocketHelper().moveJoyStick("CATCH");
                            btnHandler.removeCallbacksAndMessages(null);
                            is_firstZ = false;
                        } else {
                            SocketNetworkService.instance.getSocketHelper().moveZ();
                            btnHandler.removeCallbacksAndMessages(null);
                            updateConfigureResourceID();
                        }
                    }
                }
                break;
        }
        return true;
    }

    // ダウンストップ音を起動する
    private void startGeminiDownStopSE(){
        soundHelper.playGeminiDownStopEffect();
        delayHandlerDownStopSE.removeCallbacksAndMessages(null);
    }

    /**
     * Joystick
     */
    private void moveJoyStick() {
        if (globals.prefs.getVibePettern() == 1) {
            soundHelper.playJoyStickVibe(2);
        } else if (globals.prefs.getVibePettern() > 1) {
            soundHelper.playJoyStickVibe(1);
        }
        soundHelper.playJoyStickEffect();
        Log.d("Armiwa", "JOYSTICK " + JOYSTICK_DIRECTION + " MOVE");
        SocketNetworkService.instance.getSocketHelper().moveJoyStick(JOYSTICK_DIRECTION);
    }

    private void stopJoyStick() {
        if (!IS_MOVING) {
            return;
        }
        JOYSTICK_DIRECTION = "";
        changeJoyStickImage();
        soundHelper.stopJoyStickVibe();
        soundHelper.stopJoyStickEffect();

        Log.d("Armiwa", "JOYSTICK STOP");
        SocketNetworkService.instance.getSocketHelper().moveJoyStick("STOP");
        IS_MOVING = false;
    }

    private void checkChangeDirection() {
        if (JOYSTICK_PREV_DIRECTION.equals("")) {
            JOYSTICK_PREV_DIRECTION = JOYSTICK_DIRECTION;
        } else if (!JOYSTICK_PREV_DIRECTION.equals(JOYSTICK_DIRECTION) && IS_MOVING) {
            JOYSTICK_PREV_DIRECTION = JOYSTICK_DIRECTION;
            IS_MOVING = false;
        } else {
            JOYSTICK_PREV_DIRECTION = JOYSTICK_DIRECTION;
        }
    }

    private void changeJoyStickImage() {
        int res = R.drawable.v_btn_joystick;
        if (JOYSTICK_DIRECTION.equals(JOYSTICK_MOVE_UP)) {
            res = R.drawable.v_btn_joystick_up;
        } else if (JOYSTICK_DIRECTION.equals(JOYSTICK_MOVE_RIGHT_UP)) {
            res = R.drawable.v_btn_joystick_right_up;
        } else if (JOYSTICK_DIRECTION.equals(JOYSTICK_MOVE_RIGHT)) {
            res = R.drawable.v_btn_joystick_right;
        } else if (JOYSTICK_DIRECTION.equals(JOYSTICK_MOVE_RIGHT_DOWN)) {
            res = R.drawable.v_btn_joystick_right_down;
        } else if (JOYSTICK_DIRECTION.equals(JOYSTICK_MOVE_DOWN)) {
            res = R.drawable.v_btn_joystick_down;
        } else if (JOYSTICK_DIRECTION.equals(JOYSTICK_MOVE_LEFT_DOWN)) {
            res = R.drawable.v_btn_joystick_left_down;
        } else if (JOYSTICK_DIRECTION.equals(JOYSTICK_MOVE_LEFT)) {
            res = R.drawable.v_btn_joystick_left;
        } else if (JOYSTICK_DIRECTION.equals(JOYSTICK_MOVE_LEFT_UP)) {
            res = R.drawable.v_btn_joystick_left_up;
        }
        btn_joystick.setImageResource(res);
    }

    public void changeCameraDirection(int direction, int delaytime) {
        is_cameraEnable = false;
        camera_direction = direction;
        switch (direction) {
            case 1:
                new Handler().postDelayed(() ->
                        SocketNetworkService.instance.getSocketHelper().cameraSide()
                    , delaytime);
                break;
            case 2:
                new Handler().postDelayed(() ->
                        SocketNetworkService.instance.getSocketHelper().cameraBird()
                    , delaytime);
                break;
            default:
                new Handler().postDelayed(() ->
                        SocketNetworkService.instance.getSocketHelper().cameraFront()
                    , delaytime);
                break;
        }
    }
}
