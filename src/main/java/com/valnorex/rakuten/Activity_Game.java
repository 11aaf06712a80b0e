package com.valnorex.rakuten;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;
import com.valnorex.rakuten.Service.SocketNetworkService;
import com.valnorex.rakuten.dialog.DialogNoticeWebpage;
import com.valnorex.rakuten.dialog.Dialog_Alert;
import com.valnorex.rakuten.global.MLString;
import com.valnorex.rakuten.global.PaymentType;
import com.valnorex.rakuten.helper.CountDownTimerHelperForGame;

import escape.media.MediaPlayer;
import java.util.Date;

public class Activity_Game extends Activity_Base implements View.OnClickListener, View.OnTouchListener {

    private static final String TAG = "Activity_Game";

    /*
     * ------------------------------------------------------------------------
     *  [START]
     *    UI Components : Viewer / Waiting(watch mode)
     * ------------------------------------------------------------------------
     */

        // 콘트롤 공통
        private ImageView crane_btn_move_x;
        private ImageView crane_btn_move_y;
        private ImageView crane_btn_move_z;
        private ImageView btn_joystick;

        // 관람 대기중정보
        private View text_preparation;
        private View text_crane_viewer_continue;

        // 이어하기 View
        private ImageView btn_continuing;
        private View layout_preparation;

        private View crane_viewer_continue_layout;         // 이어하기시 UI
        private ImageView btn_sound;
        private ImageView btn_vib;

        // 접속 상태 아이콘
        private ImageView icon_connection;

    /*
     * ------------------------------------------------------------------------
     *  [END]
     *    UI Components : Viewer / Waiting(watch mode)
     * ------------------------------------------------------------------------
     */

    /*
     * ------------------------------------------------------------------------
     *  [START]
     *     공통정보
     * ------------------------------------------------------------------------
     */

        // 플레이 모드
        public static int           curPlayMode = 6;
        public static final int     BTN_IMG_ON1	= 1;
        public static final int     BTN_IMG_ON2	= 2;
        private String              NOW_PLAY_TYPE = "DEFAULT";

        private static boolean      PRIZEOUT_GOTOPRIZELIST = false;

        private static String       sAuth = "";

        private boolean             isPayable = false;

        private boolean             isPlayer = false;

        private boolean             isReserved = false;

        // 이어하기 남은 시간(초)
        private int                 continueTimeLimit = 0;

        // 메세지
        private String              messageFromCO = "";

        private boolean             isRequestChangeOrientation = false;
        private boolean             useRequestTime = false;

        int news_idx = 0;
        TextView news_title;
        HorizontalScrollView news_scroll;
        public Handler newsHandler = new ActivityGameClosure(this);

    /*
     * ------------------------------------------------------------------------
     *  [END]
     *    공통정보
     * ------------------------------------------------------------------------
     */


    /*
     * ------------------------------------------------------------------------
     *  [START]
     *    UI Components : Player(front mode)
     * ------------------------------------------------------------------------
     */

        private int DrawableBtnCameraSide;
        private int DrawableBtnCameraFront;
        private int DrawableBtnCtrlLeftDisable;
        private int DrawableBtnCtrlLeftOnAct;
        private int DrawableBtnCtrlLeftOnNor;
        private int DrawableBtnCtrlRightDisable;
        private int DrawableBtnCtrlRightOnAct;
        private int DrawableBtnCtrlRightOnNor;
        private int DrawableBtnCtrlUpDisable;
        private int DrawableBtnCtrlUpOnAct;
        private int DrawableBtnCtrlUpOnNor;
        private int DrawableBtnCtrlZDisable;
        private int DrawableBtnCtrlZOnAct;
        private int DrawableBtnCtrlZOnNor;
        private int DrawableBtnSoundOn;
        private int DrawableBtnSoundOff;
        private int DrawableBtnVibOn;
        private int DrawableBtnVibOnOnce;
        private int DrawableBtnVibOff;

        private View layout_play_ui;            // 플레이어용 UI 컨테이너(공통)
        private View layout_reserve;            // 예약 대기중일 때 컨테이너

        private View layout_reserving;          // 예약중일 때 컨테이너

        private View layout_reserve_full;       // 예약 가득찼을 때 컨테이너
        private View layout_play_now;           // 플레이 시작할 때 컨테이너
        private View layout_countdown_start;    // 플레이 시작 카운트다운 레이아웃

        // 플레이하세요/카운트다운 Text
        private View text_play_now;
        private View text_countdown_start;
        private ImageView btn_countdown_start;

        private View text_play_ui;              // Player UI Parts 컨테이너(공통)
        private View text_reserve;              // 예약 컨테이너
        private View text_reserving;            // 예약중 컨테이너

        // 예약 공통 Text
        private TextView text_reserve_value;
        private TextView text_reserve_value2;
        private TextView text_reserve_value3;
        private TextView crane_reserve_total_no;

        // 예약중일 때 Text
        private TextView text_reserve_value_on_continue;
        private TextView text_reserve_value_on_continue2;
        private TextView text_reserve_value_on_continue3;

        // 이어하기 남은시간 Text
        private TextView crane_continue_timelimit;
        private TextView crane_continue_timelimit2;

        // 이용권 UI
        private View space_cp;
        private ImageView space_cp_s;
        private ImageView btn_start, btn_starting;
        private ImageView btn_continue;
        private ImageView btn_reservation;
        private ImageView btn_reserve_full;
        private ImageView btn_reserving;

        // 카운트 다운
        private TextView crane_play_time;
        private ViewGroup crane_count_layout;
        private ImageView crane_count_img;
        private CountDownTimerHelperForGame    countDownTimerHelper;

        // 게임 정보
        private TextView text_view_playprice;
        private TextView text_view_playticket;
        private TextView crane_game_value;                  // 기계 특별 정보

        // 필요 포인트 / 티겟정보
        private View btn_ticket_info;
        private ImageView btn_useTicket;
        private ImageView btn_useSP;
        private ImageView btn_useSP_disabled;
        private ImageView btn_camera_direction;
        private ImageView btn_camera_bird;

        private TextView crane_watch_count;

        // 유저정보 CP, SP
        private TextView crane_total_point;
        private ImageView btn_cp_chage;

        // 무료 티켓정보
        private TextView crane_total_ticket;

        // 플레이 UI
        private View btn_ticketinfo_play_ui;
        private ImageView btn_useTicket_play_ui;
        private ImageView btn_useSP_play_ui;
        private ImageView btn_useSP_disabled_play_ui;
        private TextView crane_total_point_play_ui;
        private TextView crane_total_ticket_play_ui;

        private View space_left_bottom;

        private View space_ticket_info;
        private ImageView space_timercontinue;
        private View crane_playtimer_layout;

    /*
     * ------------------------------------------------------------------------
     *  [END]
     *    UI Components : Player(front mode)
     * ------------------------------------------------------------------------
     */

	/*
	 * ------------------------------------------------------------------------
	 *  [START]
	 *    플레이 정보
	 * ------------------------------------------------------------------------
	 */

        public static final int BTN_DIV_X = 0;
        public static final int BTN_DIV_Y = 1;
        public static final int BTN_DIV_Z = 2;
        public static final int BTN_DIV_CATCH = 3;
        private PaymentType paymentType = PaymentType.point;

        private int NOW_MACHINE_ID = 4;
        private boolean IS_LEFT = false;

        private String JOYSTICK_DIRECTION = "", JOYSTICK_MOVE_UP = "UP", JOYSTICK_MOVE_RIGHT_UP = "RIGHT_UP", JOYSTICK_MOVE_RIGHT = "RIGHT", JOYSTICK_MOVE_RIGHT_DOWN = "RIGHT_DOWN", JOYSTICK_MOVE_DOWN = "DOWN", JOYSTICK_MOVE_LEFT_DOWN = "LEFT_DOWN", JOYSTICK_MOVE_LEFT = "LEFT", JOYSTICK_MOVE_LEFT_UP = "LEFT_UP";
        private boolean IS_MOVING = false;
        private String JOYSTICK_PREV_DIRECTION = "";

        private boolean IS_NO_STOCK = false;

        private boolean m_bLockStatus = false;
        private boolean m_bMiniStart = false;
        private Handler delayHandlerDownStopSE = new Handler();

    /*
     * ------------------------------------------------------------------------
     *  [END]
     *    플레이 정보
     * ------------------------------------------------------------------------
     */

    /******** 카메라 제어정보 *********/
    private int camera_direction = 0;
    private boolean is_cameraEnable = true;

    /*
     * ------------------------------------------------------------------------
     *  [START]
     *    카메라/플레이어 제어
     * ------------------------------------------------------------------------
     */

        private SurfaceView mSurfaceView;
        private MediaPlayer mVideoStreamPlayer;
        private boolean waitingClick = false;

        private boolean scaledFlagLand = false;
        private boolean scaledFlagPort = false;

        // 방향제어
        private float layoutScaleMul;

        // 동작제어
        private boolean is_firstZ = true;
        private int control_level = 1;
        private boolean is_timeout = false;
        private boolean is_xWaiting = false;
        private boolean is_showSetting = false;
        private boolean is_endControl = false;

        // 카메라 알고리즘을 위한 정보
        private SurfaceHolder.Callback scallback = null;

        private int screenWidth = 0;  // 전체 스크린 너비
        private int screenHeight = 0;  // 전체 스크린 높이

        // 버튼 깜빡임 처리 (0: X 버튼, 1: Y 버튼)
        public Handler btnHandler = new Handler()
        {
            public void handleMessage(Message msg)
            {
                if( is_timeout )
                    return;

                if( msg.what == 0 )
                {
                    if( (Integer)crane_btn_move_x.getTag() == 1 )
                    {
                        if( IS_LEFT )
                            crane_btn_move_x.setImageResource(DrawableBtnCtrlLeftOnAct);
                        else
                            crane_btn_move_x.setImageResource(DrawableBtnCtrlRightOnAct);
                        crane_btn_move_x.setTag(2);
                    }
                    else
                    {
                        if( SocketNetworkService.property.machineInfo.move_type.equals("L") )
                            crane_btn_move_x.setImageResource(DrawableBtnCtrlLeftOnNor);
                        else
                            crane_btn_move_x.setImageResource(DrawableBtnCtrlRightOnNor);
                        crane_btn_move_x.setTag(1);
                    }
                    btnHandler.sendEmptyMessageDelayed(0, 500);
                }
                else if( msg.what == 1 )
                {
                    if( is_endControl )
                    {
                        Log.d("Armiwa", "is_endControl");
                        is_endControl = false;
                        return;
                    }

                    if( crane_btn_move_y != null )
                    {
                        if( (Integer)crane_btn_move_y.getTag() == 1 )
                        {
                            crane_btn_move_y.setImageResource(DrawableBtnCtrlUpOnAct);
                            crane_btn_move_y.setTag(2);
                        }
                        else
                        {
                            crane_btn_move_y.setImageResource(DrawableBtnCtrlUpOnNor);
                            crane_btn_move_y.setTag(1);
                        }
                    }
                    btnHandler.sendEmptyMessageDelayed(1, 500);
                }
            }
        };

    /*
     * ------------------------------------------------------------------------
     *  [END]
     *    카메라/플레이어 제어
     * ------------------------------------------------------------------------
     */

    /*
     * ------------------------------------------------------------------------
     *  [START]
     *    다이얼로그/경고창
     * ------------------------------------------------------------------------
     */

        // 공통 다이얼로그
        private Dialog_Alert alert = null;
        private boolean is_dialog_lock = false;
        private String alert_msg = null;

        // 다이얼로그 타입 정보
        private int NOW_ALERT_TYPE = 0;     // 마지막 다이얼로그 종류(카운트용 핸들러에서 체크 용도)

        private DialogNoticeWebpage dialog_game_charge = null;
        private boolean isOpenChargeDialog = false;

        private final int UPDATE_CONTINUE_TIME_LIMIT = 1000;
        private final int BREAK_CONTINUE_TIME_LIMIT_UNLOCK = 9001;

        private Handler instantUIHandler = new Handler()
        {
            public void handleMessage(Message msg)
            {
                switch( msg.what )
                {
                case BREAK_CONTINUE_TIME_LIMIT_UNLOCK:     // 플레이어가 유예시간안에 이어하기 실패 후 이후 처리
                    Log.d("## instantUIHandler","BREAK_CONTINUE_TIME_LIMIT_UNLOCK");
                    instantUIHandler.removeMessages(UPDATE_CONTINUE_TIME_LIMIT);
                    instantUIHandler.removeMessages(BREAK_CONTINUE_TIME_LIMIT_UNLOCK);
                    breakContinueCountDown();
                    break;

                case UPDATE_CONTINUE_TIME_LIMIT:
                    --continueTimeLimit;
                    Log.d("Armiwa","instantUIHandler :: "+continueTimeLimit);

                    if( continueTimeLimit >= 0 )
                    {
                        // ------------------------------------------
                        // 이어하기 타이머 변경
                        // ------------------------------------------
                        crane_continue_timelimit.setText(String.format("%d", continueTimeLimit));
                        crane_continue_timelimit2.setText(String.format("%d", continueTimeLimit));

                        // ------------------------------------------
                        // 이어하기 모달 안내창
                        // ------------------------------------------
                        if( alert != null && alert.isShowing() )
                        {
                            int minute = (continueTimeLimit/60)%60;
                            int sec = (continueTimeLimit)%60;
                            switch( NOW_ALERT_TYPE )
                            {
                            case 8:
                                alert.updateMessage(
                                        MLString.localized("#waiting_resume_player")
                                                +String.format("%2d:%2d", minute, sec)
                                );
                                break;

                            case 9:
                                alert.updateMessage(
                                        MLString.localized("#mess_player_charge")
                                                +String.format("%2d:%2d", minute, sec)
                                );
                                break;

                            case 6:
                                if( curPlayMode == 0 )
                                {
                                    alert.updateMessage(
                                            String.format(MLString.localized("#game_ordering_cp"), MLString.localized("#game_cp_unit"))
                                                    +"\n\n"
                                                    +String.format("%d %s", SocketNetworkService.instance.getWaitPeople(), MLString.localized("#dialog_continue_reserve_no"))
                                                    +String.format("%d", continueTimeLimit));
                                }
                                else
                                {
                                    alert.updateMessage(
                                            String.format(MLString.localized("#game_ordering_cp"), MLString.localized("#game_cp_unit"))
                                                    +"\n"
                                                    +String.format("%d", continueTimeLimit));
                                }
                                break;
                            }



                        }

                        instantUIHandler.removeMessages(UPDATE_CONTINUE_TIME_LIMIT);
                        instantUIHandler.sendEmptyMessageDelayed(UPDATE_CONTINUE_TIME_LIMIT, 1000);
                    }
                    else
                    {
                        // 이어하기 타임리밋 종료 -> 자동으로 유예해제 요청
                        instantUIHandler.removeMessages(UPDATE_CONTINUE_TIME_LIMIT);
                        continueCountDownComplete();
                    }
                    break;

                default:
                    Log.d("## instantUIHandler", "unknown:"+msg.what);
                }
            }
        };


    /*
     * ------------------------------------------------------------------------
     *  [END]
     *    다이얼로그/경고창
     * ------------------------------------------------------------------------
     */

    /*
     * ------------------------------------------------------------------------
     *  [START]
     *    플레이 횟수 제어
     * ------------------------------------------------------------------------
     */

        // Socket Interface
        private Handler socketInterfaceHandler = new Handler();
        private Runnable currentHandlePostRunnable = null;

        private int continueCount = 0;

        // 네트워크 응답 대기 (마지막 응답 후 5.1초 초과시 연결 아이콘 변경)
        private Date m_timeoutLast = new Date();
        private int m_timeoutCount = 0;

        private Handler networkHandler = new Handler()
        {
            public void handleMessage(Message msg)
            {
                super.handleMessage(msg);
                if( msg.what == 0 )
                {
                    if( diffSeconds(m_timeoutLast, new Date()) > 5.1 )
                    {
                        Log.d("Armiwa", "\uc548\ud14c\ub098 3\uac1c \ube75\ube75 \ucc98\ub9ac");
                        setMultiLangImage(icon_connection, "@v_icon_connection_goo");
                        m_timeoutCount = 1;
                        removeCallbacksAndMessages(null);
                    }
                    else
                    {
                        sendEmptyMessageDelayed(0, 1000);
                    }
                }
            }
        };

        private boolean is_firstCharge = true;

        // 결제
        private int paymentCount = 0;


        Animation.AnimationListener animListener = new Animation.AnimationListener()
        {
            @Override
            public void onAnimationEnd(Animation animation)
            {
                int temp = (Integer)crane_count_img.getTag();
                switch(temp)
                {
                    case 3:
                        crane_count_img.setTag(2);
                        startAnimation(500, R.drawable.cd_2_03);
                        break;

                    case 2:
                        crane_count_img.setTag(1);
                        startAnimation(500, R.drawable.cd_1_03);
                        break;

                    case 1:
                        crane_count_img.setTag(0);
                        startAnimation(500, R.drawable.cd_start_03);
                        break;

                    case 0:
                    {
                        Handler handler = new Handler();
                        handler.postDelayed(
                            new Runnable()
                            {
                                public void run()
                                {
                                    startPlay();
                                }
                            },500);
                    }
                        break;

                    case 10:
                        crane_count_layout.setVisibility(View.GONE);
                        break;
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation)
            {}

            @Override
            public void onAnimationStart(Animation animation)
            {}
        };

        private Handler paymentHandler = new Handler()
        {
            public void handleMessage(Message msg)
            {
                super.handleMessage(msg);
                Log.d("Armiwa","PaymentCount :: "+paymentCount);

                if( msg.what == 0 )
                {
                    if( paymentCount == 5 )
                    {
                        didShowAlert(1);

                        removeMessages(0);
                        return;
                    }

                    ++paymentCount;
                    sendEmptyMessageDelayed(0, 1000);
                }
            }
        };

        boolean isClosingAct = false;

    /*
     * ------------------------------------------------------------------------
     *  [END]
     *    플레이 횟수 제어
     * ------------------------------------------------------------------------
     */

    /*
     * ------------------------------------------------------------------------
     * 	[START]
     * 	  기기별 분기 설정 - 기기 및 장소 변경시 수정 필요 !!
     * ------------------------------------------------------------------------
     */

        public Activity_Game()
        {
            super();

            DrawableBtnCameraSide = R.drawable.v_btn_camera_side;
            DrawableBtnCameraFront = R.drawable.v_btn_camera_front;
            DrawableBtnCtrlLeftDisable = R.drawable.v_btn_ctrlleft_disable;
            DrawableBtnCtrlLeftOnAct = R.drawable.v_btn_ctrlleft_on_act;
            DrawableBtnCtrlLeftOnNor = R.drawable.v_btn_ctrlleft_on_nor;
            DrawableBtnCtrlRightDisable = R.drawable.v_btn_ctrlright_disable;
            DrawableBtnCtrlRightOnAct = R.drawable.v_btn_ctrlright_on_act;
            DrawableBtnCtrlRightOnNor = R.drawable.v_btn_ctrlright_on_nor;
            DrawableBtnCtrlUpDisable = R.drawable.v_btn_ctrlup_disable;
            DrawableBtnCtrlUpOnAct = R.drawable.v_btn_ctrlup_on_act;
            DrawableBtnCtrlUpOnNor = R.drawable.v_btn_ctrlup_on_nor;
            DrawableBtnCtrlZDisable = R.drawable.v_btn_ctrldown_disable;
            DrawableBtnCtrlZOnAct = R.drawable.v_btn_ctrlup_on_act;
            DrawableBtnCtrlZOnNor = R.drawable.v_btn_ctrldown_on_nor;
            DrawableBtnSoundOn = R.drawable.v_btn_sound_on;
            DrawableBtnSoundOff = R.drawable.v_btn_sound_off;
            DrawableBtnVibOn = R.drawable.v_btn_vib_on;
            DrawableBtnVibOnOnce = R.drawable.v_btn_vib_once;
            DrawableBtnVibOff = R.drawable.v_btn_vib_off;
        }

    /*
     * ------------------------------------------------------------------------
     *  [END]
     *    기기별 분기 설정 - 기기 및 장소 변경시 수정 필요 !!
     * ------------------------------------------------------------------------
     */

    public static String getAuth()
    {
        return sAuth;
    }

    public static void setAuth( String auth )
    {
        sAuth = auth;
    }

	@Override
	protected void onStart()
	{
		super.onStart();
        refreshUserCP();
        Log.d("Armiwa", TAG+" onStart");

        delay(1500, ()->{
            findViewById(R.id.btn_ReturnList).setOnClickListener(this);
        });
	}

private void continueCountDownComplete()
    {
        continueTimeLimit = 0;
        if( alert != null && alert.isShowing() )
            alert.dismiss();

        SocketNetworkService.property.isMyResume = false;
        SocketNetworkService.property.limit = 0;

        int waitPeople = SocketNetworkService.instance.getWaitPeople();
        switch( curPlayMode )
        {
        case 0:
        {
            if( waitPeople > 0 )
            {
                changeViewerMode();
            }
            else
            {
                handleByPlayStatus(6);
            }
        }
        break;

        case 15:
        {
            if( waitPeople > 1 )
            {
                changeViewerMode();
            }
            else
            {
                handleByPlayStatus(6);
            }
        }
        break;
        }

        if( curPlayMode == 0 || curPlayMode == 2 )
        {
            SocketNetworkService.instance.getSocketHelper().giveupPlay(SocketNetworkService.property.serviceList.service_product_id);
        }
    }

    private void breakContinueCountDown()
    {
        continueTimeLimit = 0;
        if( alert != null && alert.isShowing() )
            alert.dismiss();

        SocketNetworkService.property.isMyResume = false;
        SocketNetworkService.property.limit = 0;

        switch( curPlayMode )
        {
        case 0:
        case 2:
        case 15:
            SocketNetworkService.instance.getSocketHelper().giveupPlay(SocketNetworkService.property.serviceList.service_product_id);
            changeViewerMode();
            break;

        }
    }

}
