/*
 * Runs the live crane-game screen for one machine: it shows the machine's video stream and lets
 * the user watch, reserve a turn, pay with points or tickets, and steer the crane with X/Y/Z
 * buttons or a joystick. onCreate binds views in setLayout, registers socket callbacks in setInit
 * and picks the first mode. After that, most changes arrive as SocketNetworkService callbacks that
 * post to the main thread and call handleByPlayStatus, which swaps the visible panels and records
 * the mode code in the static curPlayMode. Taps in onClick and presses in onTouch send commands
 * through the socket helper and move control_level through the X, Y and Z stages. Several Handlers
 * keep timed state: the continue countdown, the payment watchdog, the button flicker and a
 * network-health check fed by video timeouts. Leaving goes through CloseHandler and closeActivity,
 * which report an exit reason, detach the socket interfaces and finish.
 */
package com.valnorex.rakuten;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import com.valnorex.rakuten.JsonParse.PlayTicketInfo;
import com.valnorex.rakuten.Service.SocketNetworkService;
import com.valnorex.rakuten.dialog.DialogNoticeWebpage;
import com.valnorex.rakuten.dialog.Dialog_Alert;
import com.valnorex.rakuten.global.ApiRequester;
import com.valnorex.rakuten.global.Constants;
import com.valnorex.rakuten.global.MLString;
import com.valnorex.rakuten.global.PaymentType;
import com.valnorex.rakuten.global.URLs;
import com.valnorex.rakuten.global.Values;
import com.valnorex.rakuten.helper.CountDownTimerHelperForGame;
import com.valnorex.rakuten.helper.SocketHelper;
import com.valnorex.rakuten.utils.LangUtil;
import com.valnorex.rakuten.utils.UtilLog;

import escape.media.MediaPlayer;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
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
        /**
         * Tag 1 means the normal up image is showing and 2 means the active one. btnHandler
         * message 1 flips between them every 500 ms while the Y stage waits for a press.
         */
        private ImageView crane_btn_move_y;
        /**
         * Down/catch button. Its enabled and disabled images come from DrawableBtnCtrlZOnNor and
         * DrawableBtnCtrlZDisable, which change with the play type and with whether the first Z
         * press has happened.
         */
        private ImageView crane_btn_move_z;
        /**
         * Joystick pad, shown instead of the X and Y buttons when NOW_PLAY_TYPE is JOYSTICK.
         * procJoyStickButtonState attaches or removes this activity as its touch listener and
         * swaps its enabled and disabled artwork.
         */
        private ImageView btn_joystick;

        // 관람 대기중정보
        private View text_preparation;
        /**
         * Explanatory text blocks used on tablets in portrait. textLayoutAllHidden hides all of
         * them, and each visibleLayout method then shows the one that matches the current mode.
         */
        private View text_crane_viewer_continue;

        // 이어하기 View
        private ImageView btn_continuing;
        /**
         * setLayout hides this panel whenever curPlayMode is above -1, and most mode layouts set
         * it GONE again.
         */
        private View layout_preparation;

        /**
         * visibleLayoutContinue makes this VISIBLE. Most other layouts hide it: GONE in landscape,
         * INVISIBLE in portrait.
         */
        private View crane_viewer_continue_layout;         // 이어하기시 UI
        /**
         * Sound toggle. setVolume shows the off image when the mute preference is set or the
         * volume level is 0, and the on image otherwise.
         */
        private ImageView btn_sound;
        /**
         * Vibration button. Each tap adds 1 to the stored pattern, and updateBtnViveResource maps
         * patterns 0, 1 and 2 to the off, once and on images.
         */
        private ImageView btn_vib;

        // 접속 상태 아이콘
        /** Images */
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
        /**
         * Play style chosen from machine_id in notifyChangeValues: JOYSTICK, CLENA, GONE or
         * POCHITORE, else DEFAULT. It decides which controls appear, which Z artwork is used and
         * which stop command the game timer sends at the end.
         */
        private String              NOW_PLAY_TYPE = "DEFAULT";

        /**
         * Static flag set when the user confirms a prize-out alert (types 7 and 11). closeActivity
         * combines it with IS_NO_STOCK to choose the exit message it sends to the server.
         */
        private static boolean      PRIZEOUT_GOTOPRIZELIST = false;

        /**
         * Static auth value. It is handed to the video player before streaming starts and to
         * requestPay on every payment. setInit logs only whether it is null, with the value
         * masked.
         */
        private static String       sAuth = "";

        //결제 지연 처리
        private boolean             isPayable = false;

        /**
         * Set in processPrizeOut when the winner's name equals the user's nickname.
         * closeActivity(true) returns it to the caller as the isPlayer result extra.
         */
        private boolean             isPlayer = false;

        /**
         * True after the user asks for a turn, or when the reservation callback reports a positive
         * wait number. It selects the reserving panel and the back-button alert. It is cleared
         * when the turn comes up, the reservation is cancelled, or the server reports -1.
         */
        private boolean             isReserved = false;

        // 이어하기 남은 시간(초)
        private int                 continueTimeLimit = 0;

        // 메세지
        private String              messageFromCO = "";

        /**
         * Set when the user taps the screen-change button; cleared once onConfigurationChanged has
         * rebuilt the layout.
         */
        private boolean             isRequestChangeOrientation = false;
        /**
         * Defers a CP charge request. Tapping the question button in play mode 2 sets it, and the
         * next entry into continue mode 0 sends requestCPChargeRequest and clears it. Ready and
         * countdown-ready clear it without sending.
         */
        private boolean             useRequestTime = false;

        int news_idx = 0;
        TextView news_title;
        HorizontalScrollView news_scroll;
        /**
         * Drives the news ticker. setNews posts message 0 after 2 seconds when the news list is
         * non-empty, and onDestroy clears its queue.
         */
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
        /**
         * Drawable IDs live in fields so one code path can draw every control.
         * updateConfigureResourceID swaps camera, sound and vibration art by orientation and Z art
         * by play type. The Z socket callbacks switch Z to the down-stop images.
         */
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
        /**
         * Start button in the countdown-ready panel. onClick handles it exactly like the continue
         * button: it pays and starts the round.
         */
        private ImageView btn_countdown_start;

        private View text_play_ui;              // Player UI Parts 컨테이너(공통)
        private View text_reserve;              // 예약 컨테이너
        private View text_reserving;            // 예약중 컨테이너

        // 예약 공통 Text
        private TextView text_reserve_value;
        /**
         * The second and third queue labels are null-checked before setWaitPeopleText writes them.
         * The third shows wait number and queue length as n/m.
         */
        private TextView text_reserve_value2;
        private TextView text_reserve_value3;
        /**
         * Total queue length shown on the reserve panel.
         */
        private TextView crane_reserve_total_no;

        // 예약중일 때 Text
        private TextView text_reserve_value_on_continue;
        /**
         * Queue labels on the continue panel. Of these three, setWaitPeopleText null-checks only
         * the third before writing.
         */
        private TextView text_reserve_value_on_continue2;
        private TextView text_reserve_value_on_continue3;

        // 이어하기 남은시간 Text
        private TextView crane_continue_timelimit;
        /**
         * Second copy of the continue countdown. instantUIHandler writes both labels on each tick,
         * and the continue and countdown-ready layouts seed both.
         */
        private TextView crane_continue_timelimit2;

        // 이용권 UI
        private View space_cp;
        /**
         * Small CP frame; its localized image is set for phone landscape.
         */
        private ImageView space_cp_s;
        /**
         * While a payment is pending, btn_start and btn_continue are replaced by btn_starting and
         * btn_continuing. startPaymentTimer and endPaymentTimer toggle the pairs.
         */
        private ImageView btn_start, btn_starting;
        private ImageView btn_continue;
        private ImageView btn_reservation;
        private ImageView btn_reserve_full;
        private ImageView btn_reserving;

        // 카운트 다운
        private TextView crane_play_time;
        /**
         * Overlay for the start countdown and the prize animation. Alerts, the play layout and the
         * continue layouts hide it again.
         */
        private ViewGroup crane_count_layout;
        /**
         * Its tag carries the countdown step (3, 2, 1, 0), or 10 for the prize animation.
         * animListener reads the tag to choose what follows when a frame ends.
         */
        private ImageView crane_count_img;
        //게임 카운트 다운
        private CountDownTimerHelperForGame    countDownTimerHelper;

        // 게임 정보
        private TextView text_view_playprice;
        /**
         * Play price in points and in tickets. A ticket price of 0 is shown as --.
         */
        private TextView text_view_playticket;
        private TextView crane_game_value;                  // 기계 특별 정보

        // 필요 포인트 / 티겟정보
        private View btn_ticket_info;
        /**
         * Payment toggles. In point mode btn_useSP is visible and tapping it switches to tickets;
         * in ticket mode btn_useTicket is visible and tapping it switches back. btn_useSP_disabled
         * stands in for btn_useSP when tickets cannot be used.
         */
        private ImageView btn_useTicket;
        private ImageView btn_useSP;
        private ImageView btn_useSP_disabled;
        private ImageView btn_camera_direction;
        /**
         * Bird-view camera button. notifyChangeValues makes it visible when the service reports a
         * top camera and GONE otherwise.
         */
        private ImageView btn_camera_bird;

        /**
         * Viewer count, refreshed by notifyChangeValues on each session update.
         */
        private TextView crane_watch_count;

        // 유저정보 CP, SP
        private TextView crane_total_point;
        /**
         * Opens the purchase page. updateBtnChangeResource removes its click listener and shows
         * disabled art during the countdown and play layouts.
         */
        private ImageView btn_cp_chage;

        // 무료 티켓정보
        private TextView crane_total_ticket;

        // 플레이 UI
        private View btn_ticketinfo_play_ui;
        /**
         * Play-UI copies of the payment controls and balances. They can be null, so most uses
         * check first, and setUserCPtoView writes them only in landscape.
         */
        private ImageView btn_useTicket_play_ui;
        private ImageView btn_useSP_play_ui;
        private ImageView btn_useSP_disabled_play_ui;
        private TextView crane_total_point_play_ui;
        private TextView crane_total_ticket_play_ui;

        /**
         * Bottom-left area. It is made INVISIBLE during landscape play and VISIBLE in the other
         * layouts, and it is null-checked before each use.
         */
        private View space_left_bottom;

        /**
         * Ticket details popup. It starts GONE, toggles on the ticket-info buttons, and closes on
         * any touch the activity itself receives.
         */
        private View space_ticket_info;
        /**
         * Frame image behind the continue timer; changeLang sets its localized artwork.
         */
        private ImageView space_timercontinue;
        /**
         * Play timer box. It is shown during play in landscape and set INVISIBLE in landscape by
         * the ready, viewer, continue and countdown-ready layouts.
         */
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
        /**
         * Current payment method. setPaymentType forces it to point whenever the ticket price is 0
         * or less, or the user holds fewer tickets than the price.
         */
        private PaymentType paymentType = PaymentType.point;

        /**
         * Holds 4 until notifyChangeValues reads machine_id. IDs 4 and 9 change how joystick Z
         * presses and releases are handled in onTouch.
         */
        private int NOW_MACHINE_ID = 4;
        // 左ボタンを使うかどうか
        private boolean IS_LEFT = false;

        /**
         * Direction names passed to moveJoyStick on the socket helper. JOYSTICK_DIRECTION holds
         * the current one and is empty once the stick is released.
         */
        private String JOYSTICK_DIRECTION = "", JOYSTICK_MOVE_UP = "UP", JOYSTICK_MOVE_RIGHT_UP = "RIGHT_UP", JOYSTICK_MOVE_RIGHT = "RIGHT", JOYSTICK_MOVE_RIGHT_DOWN = "RIGHT_DOWN", JOYSTICK_MOVE_DOWN = "DOWN", JOYSTICK_MOVE_LEFT_DOWN = "LEFT_DOWN", JOYSTICK_MOVE_LEFT = "LEFT", JOYSTICK_MOVE_LEFT_UP = "LEFT_UP";
        /**
         * True while a joystick move command is active. It stops ACTION_MOVE from resending the
         * same move, and is cleared by stopJoyStick or a direction change.
         */
        private boolean IS_MOVING = false;
        /**
         * Last direction seen. checkChangeDirection compares against it so that a change forces a
         * fresh move command.
         */
        private String JOYSTICK_PREV_DIRECTION = "";

        /**
         * Set from processPrizeOut. After the prize animation it selects alert 7 over 11, it picks
         * the exit message, and it suppresses the no-signal alert.
         */
        private boolean IS_NO_STOCK = false;

        /**
         * True while the server holds a lock (charge, abnormal end, maintenance or prize out).
         * Reservation callbacks are ignored while it is set.
         */
        private boolean m_bLockStatus = false;
        /**
         * True only while mode 3 (countdown) is current, because handleByPlayStatus clears it on
         * every call and sets it in that case. Reservation callbacks are skipped meanwhile.
         */
        private boolean m_bMiniStart = false;
        /**
         * Holds the delayed down-stop sound for machine 9, so that startGeminiDownStopSE can clear
         * a pending copy.
         */
        private Handler delayHandlerDownStopSE = new Handler();

    /*
     * ------------------------------------------------------------------------
     *  [END]
     *    플레이 정보
     * ------------------------------------------------------------------------
     */

    /******** 카메라 제어정보 *********/
    private int camera_direction = 0;
    /**
     * False between asking the server for a camera change and the sessionCameraChange reply. The
     * direction and bird buttons ignore taps meanwhile.
     */
    private boolean is_cameraEnable = true;

    /*
     * ------------------------------------------------------------------------
     *  [START]
     *    카메라/플레이어 제어
     * ------------------------------------------------------------------------
     */

        private SurfaceView mSurfaceView;
        /**
         * Created on the first surfaceChanged and reused afterwards. onResume starts it, onPause
         * pauses it and onDestroy releases it.
         */
        private MediaPlayer mVideoStreamPlayer;
        /**
         * Debounce flag used by waitButtonClick.
         */
        private boolean waitingClick = false;

        /**
         * Make tablet scaling run once per orientation. onConfigurationChanged clears both flags
         * before scaling again.
         */
        private boolean scaledFlagLand = false;
        private boolean scaledFlagPort = false;

        // 방향제어
        private float layoutScaleMul;

        // 동작제어
        private boolean is_firstZ = true;
        /**
         * Control stage: 1 waits for X, 2 for Y, 3 for Z, and 4 means Z has been pressed.
         * onConfigurationChanged uses it to restore the right buttons after a rotation.
         */
        private int control_level = 1;
        /**
         * Set when the play timer ends or the server reports a timeout. Flicker, touches and most
         * stage callbacks then do nothing until continue or countdown-ready resets it.
         */
        private boolean is_timeout = false;
        /**
         * Set by initXWaiting; cleared when the continue or countdown-start button pays.
         */
        private boolean is_xWaiting = false;
        /**
         * When true, control touches and the start and reservation taps are ignored.
         */
        private boolean is_showSetting = false;
        /**
         * Set after the last control of a round (Y release on DEFAULT or POCHITORE) or when time
         * runs out. Touches are then swallowed, and a pending Y flicker message clears it and
         * stops.
         */
        private boolean is_endControl = false;

        // 카메라 알고리즘을 위한 정보
        private SurfaceHolder.Callback scallback = null;

        /**
         * Screen size in pixels; the web popups anchor at half of each value.
         */
        private int screenWidth = 0;  // 전체 스크린 너비
        private int screenHeight = 0;  // 전체 스크린 높이

        // 버튼 깜빡임 처리 (0: X 버튼, 1: Y 버튼)
        public Handler btnHandler = new Handler()
        {
            // Main-thread flicker loop. While a button waits to be pressed, message 0 flickers X
            // and message 1 flickers Y every 500 ms, each reposting itself until
            // removeCallbacksAndMessages clears the queue.
            public void handleMessage(Message msg)
            {
                // A timed-out round ends the flicker: the message is dropped and not reposted.
                if( is_timeout )
                    return;

                if( msg.what == 0 )
                {
                    // Tag 1 means the normal image is up, so switch to the active image for the
                    // machine's direction; the next tick switches back.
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
                        // move_type "L" is the same test that IS_LEFT caches, so both branches
                        // pick the matching left or right artwork.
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
                    // is_endControl stops the Y flicker once: the flag is cleared and the chain
                    // ends without reposting.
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
            // Drives the continue countdown. Message 1000 ticks once a second and lowers
            // continueTimeLimit; message 9001 cancels the countdown after an abnormal-end unlock.
            public void handleMessage(Message msg)
            {
                switch( msg.what )
                {
                case BREAK_CONTINUE_TIME_LIMIT_UNLOCK:     // 플레이어가 유예시간안에 이어하기 실패 후 이후 처리
                    Log.d("## instantUIHandler","BREAK_CONTINUE_TIME_LIMIT_UNLOCK");
                    // Both message types are removed first, so no queued tick can lower the
                    // counter after the countdown has been broken.
                    instantUIHandler.removeMessages(UPDATE_CONTINUE_TIME_LIMIT);
                    instantUIHandler.removeMessages(BREAK_CONTINUE_TIME_LIMIT_UNLOCK);
                    breakContinueCountDown();
                    break;

                case UPDATE_CONTINUE_TIME_LIMIT:
                    // Decrement first, then test. From a limit of 3 the labels show 2, 1 and 0,
                    // and the fourth tick reaches -1 and completes, so N seconds finish after N+1
                    // ticks.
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
                            // Split into minutes and seconds for the alert text. 75 seconds gives
                            // 1 and 15, printed with %2d as " 1:15".
                            int minute = (continueTimeLimit/60)%60;
                            int sec = (continueTimeLimit)%60;
                            // The alert type on screen decides which text is refreshed. Types 8
                            // and 9 are the lock alerts; 6 is the low-CP prompt, which adds the
                            // queue count only in mode 0.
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

                        // Removing before re-sending keeps at most one tick pending, even if
                        // another path queued one.
                        instantUIHandler.removeMessages(UPDATE_CONTINUE_TIME_LIMIT);
                        instantUIHandler.sendEmptyMessageDelayed(UPDATE_CONTINUE_TIME_LIMIT, 1000);
                    }
                    else
                    {
                        // 이어하기 타임리밋 종료 -> 자동으로 유예해제 요청
                        instantUIHandler.removeMessages(UPDATE_CONTINUE_TIME_LIMIT);
                        // Time ran out: the user is treated as not continuing.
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

        /**
         * Health check armed by each video timeout report. Every second it checks how long it has
         * been since the last timeout.
         */
        private Handler networkHandler = new Handler()
        {
            public void handleMessage(Message msg)
            {
                super.handleMessage(msg);
                if( msg.what == 0 )
                {
                    // More than 5.1 seconds without a timeout puts the goo icon back and sets the
                    // streak to 1, then stops polling until the next timeout arms it.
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

        //첫 게임충전 처리
        private boolean is_firstCharge = true;

        // 결제
        private int paymentCount = 0;


        /**
         * Chains countdown frames. On each end it reads the image tag, shows the next frame 500 ms
         * later, and after the start frame calls startPlay. Tag 10 marks the prize animation and
         * only hides the overlay.
         */
        Animation.AnimationListener animListener = new Animation.AnimationListener()
        {
            @Override
            public void onAnimationEnd(Animation animation)
            {
                int temp = (Integer)crane_count_img.getTag();
                switch(temp)
                {
                    // The tag counts down 3, 2, 1, 0. startCountDownAnims begins at 1, so a normal
                    // start shows the 1 frame, then the start frame, then play.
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

                    // Last frame: the round starts 500 ms after the start image finishes.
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

        /**
         * Payment watchdog. startPaymentTimer sends message 0 after 1 second and each message adds
         * 1 to paymentCount. With no server reply, the sixth message, about 6 seconds after
         * paying, finds 5 and shows payment error alert 1.
         */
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

                        // Stop after the error alert; a server reply instead goes through
                        // endPaymentTimer, which removes the message and resets the count.
                        removeMessages(0);
                        return;
                    }

                    ++paymentCount;
                    sendEmptyMessageDelayed(0, 1000);
                }
            }
        };

        /**
         * Set as soon as a close is scheduled; onClick then ignores every tap.
         */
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
            // Defaults are the portrait (v_) images. updateConfigureResourceID replaces them for
            // landscape and for the machine's Z style.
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

    /**
     * Set this before the video surface appears and before any payment, because both read sAuth at
     * that moment.
     */
    public static void setAuth( String auth )
    {
        sAuth = auth;
    }

	@Override
	protected void onStart()
	{
		super.onStart();
        // Requests the user's point balance from the API each time the activity starts.
        refreshUserCP();
        Log.d("Armiwa", TAG+" onStart");

        // The return-to-list button is wired 1.5 seconds after start, so taps in that window do
        // nothing.
        delay(1500, ()->{
            findViewById(R.id.btn_ReturnList).setOnClickListener(this);
        });
	}

/**
 * Runs when the continue countdown passes zero. It closes the alert, clears the resume flag and
 * server limit, then sends the user to watching or to ready, depending on how many people are
 * queued.
 */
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
            // In continue mode, anyone queued sends this user to viewer mode; with nobody queued
            // the screen goes to ready (mode 6).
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
            // In countdown-ready mode the threshold is above 1: with 1 queued the screen goes to
            // ready, with 2 or more it becomes the viewer.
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

        // This check runs after the switch, so it sees the mode the switch set. For example, a
        // call made in mode 2 still reads 2 here and sends giveupPlay, while a mode 0 call that
        // went to ready reads 6.
        if( curPlayMode == 0 || curPlayMode == 2 )
        {
            SocketNetworkService.instance.getSocketHelper().giveupPlay(SocketNetworkService.property.serviceList.service_product_id);
        }
    }

    /**
     * Used when the server unlocks after an abnormal end. It drops the countdown, and in continue,
     * play or countdown-ready mode it also gives up the play and switches to viewing.
     */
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

    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here. The layout is inflated before setLayout binds views, serviceList is
        // checked before anything reads it, and the game timer exists before setLayout and
        // handleByPlayStatus call stopTimer on it.
        super.onCreate(savedInstanceState);
        // Pick Z, camera and sound art for the current play type and orientation before any view
        // uses them.
        updateConfigureResourceID();
        addTracker( "ゲーム画面" );
        showViewProgress();

        // Fallback that shows the connection error if it runs. The video info listener removes it
        // from instantUIHandler once the first frame renders.
        currentHandlePostRunnable = createPostInitTimeLimit();
        // Locks the activity to the orientation the device is in right now.
        if ( isLandscapeOrientation() ) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
        	setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_PORTRAIT );
        }
        
        // Keeps the screen on, and turns it on, while the game is open.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);

        getWindow().setFormat(PixelFormat.TRANSPARENT);

        setContentView(R.layout.activity_game);

    	// Copies the allowed number of continues; processFail counts it down.
    	continueCount = SocketNetworkService.property.continue_count_limit;
    	// Without a service list nothing else can be set up, so the activity schedules its own
    	// close and stops here.
    	if(SocketNetworkService.property.serviceList == null){
    		CloseHandler(false);
    		return;
    	}
        // The timer must exist before the mode handling below, which stops it.
        setTimer();

        useRequestTime=false;
        setLayout();
    	
    	setInit();
    	
    	// g_status 1 from the caller opens in ready mode (6); any other value, or no extra, opens
    	// as viewer through changeViewerMode.
    	if(getIntent().getIntExtra("g_status", 6)==1)
    		handleByPlayStatus(6);
    	else 
    		changeViewerMode();

        // Read after the mode is chosen. A positive server limit later makes onResume show
        // continue mode.
        continueTimeLimit = SocketNetworkService.property.limit;

        // Start on points; setPaymentType keeps point anyway when tickets cannot cover the price.
        setPaymentType(PaymentType.point);

        scaleingPlayUi();
    	isClosingAct = false;
    }

	/**
	 * Rebuilds the screen for the new orientation: re-inflates and rebinds, re-registers the
	 * socket interfaces, re-applies the current mode, then restores the round's control state from
	 * control_level.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

        // Orientation-dependent drawables must be updated before setLayout and the mode layouts
        // read them.
        updateConfigureResourceID();
        
		setContentView(R.layout.activity_game);
		
		setLayout();
		setInit();
		soundHelper.stopEffectSound();


        Log.d("Armiwa","onConfigurationChanged curlPlayMode :: "+curPlayMode+", control_level="+control_level);

		// Wired at once here, without onStart's 1.5-second delay, because the new layout brings a
		// fresh button.
		findViewById(R.id.btn_ReturnList).setOnClickListener(this);

		// Replay the current mode so the new views match it.
		handleByPlayStatus(curPlayMode);

		refreshUserCP();

        //操作レバー表示を切り替える
        btnHandler.removeMessages(0);
        btnHandler.removeMessages(1);
        btnHandler.removeMessages(2);
        btnHandler.removeMessages(3);
        // Level 1 resumes X flicker and level 2 resumes Y flicker. Level 3 replays the socket
        // callback that enabled Z for the play type. Level 4 and above keep everything disabled,
        // as setInit left it.
        if(control_level == 1){
            startBtnFlicker(true);
        }else if(control_level == 2){
            startBtnFlicker(false);
        }else if(control_level == 3){
            switch (NOW_PLAY_TYPE){
                case "JOYSTICK":
                    createSocketReceiverInterface().machineStatusWaitingFront(null);
                    break;
                case "CLENA":
                    createSocketReceiverInterface().procForMovingZ(null);
                    break;
                case "GONE":
                    createSocketReceiverInterface().procForZWaiting(null);
                    break;
                default:
                    procAllDisableButton();
                    break;
            }
        }

		isRequestChangeOrientation = false;
		// Clear the once-only flags so the new orientation's tablet scaling runs.
		scaledFlagLand = false;
		scaledFlagPort = false;
		scaleingPlayUi();
	}

	/**
	 * Only tablets are scaled; isLandscape picks the landscape or portrait variant.
	 */
	private void scaleingPlayUi(){
		if( globals.methods.isTablet(this) == false ) return;

		if( isLandscape ){
			scaleingTabletLandscapePlayUi();
		}else{
			scaleingTabletPortraitPlayUi();
		}
	}
	/**
	 * Scales the landscape tablet layout after the view tree has been laid out, since view sizes
	 * are still 0 before that.
	 */
	private void scaleingTabletLandscapePlayUi() {
		if( scaledFlagLand ) return;
		if( isLandscape == false || globals.methods.isTablet(this) == false) return;

		scaledFlagLand = true;
		final View mainContents = findViewById( R.id.main_contents );
		ViewTreeObserver vto = mainContents.getViewTreeObserver();
		// The listener removes itself at the end, so it runs for a single layout pass. If the
		// views are missing it returns early and stays registered for the next pass.
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
		{
			@Override
			public void onGlobalLayout()
			{
				View right_area_root= getViewById( R.id.right_area );
				View top_contents= getViewById( R.id.top_contents );
				if( top_contents == null || right_area_root == null ) return;
				Point dispSize = getDisplaySize();
				float dispWdp= px2dp( dispSize.x );
				float dispHdp= px2dp( dispSize.y );
				// Displays of at least 1280x768 dp scale both areas by 1.3 and give the top 20 px
				// vertical margins. Displays of at least 1024x768 dp also scale by 1.3 but set
				// only a 10 px bottom margin.
				if( dispWdp >= 1280 && dispHdp >= 768){

					top_contents.setScaleX(1.3f);
					top_contents.setScaleY(1.3f);
					ViewGroup.MarginLayoutParams mlp =
							(ViewGroup.MarginLayoutParams) top_contents.getLayoutParams();

					mlp.setMargins(mlp.leftMargin,20,mlp.rightMargin,20);
					top_contents.setLayoutParams(mlp);

					right_area_root.setScaleX(1.3f);
					right_area_root.setScaleY(1.3f);

				}
				else if( dispWdp >= 1024 && dispHdp >= 768){

					top_contents.setScaleX(1.3f);
					top_contents.setScaleY(1.3f);
					ViewGroup.MarginLayoutParams mlp =
							(ViewGroup.MarginLayoutParams) top_contents.getLayoutParams();
					mlp.setMargins(mlp.leftMargin,mlp.topMargin,mlp.rightMargin,10);
					top_contents.setLayoutParams(mlp);

					right_area_root.setScaleX(1.3f);
					right_area_root.setScaleY(1.3f);
				}
				// Right margin is half the video's left offset; a video starting at 200 px gives a
				// 100 px right margin.
				int margin= getViewById( R.id.crane_surface_layout ).getLeft()/2;
				ViewGroup.MarginLayoutParams mlp =
						(ViewGroup.MarginLayoutParams) right_area_root.getLayoutParams();
				mlp.setMargins(mlp.leftMargin,mlp.topMargin,margin,mlp.bottomMargin);
				right_area_root.setLayoutParams(mlp);

				ViewTreeObserver obs = mainContents.getViewTreeObserver();
				// removeOnGlobalLayoutListener exists from API 16; older versions use the older
				// method name.
				if (Build.VERSION.SDK_INT >= 16) {
					obs.removeOnGlobalLayoutListener(this);
				} else {
					obs.removeGlobalOnLayoutListener(this);
				}
			}
		});
	}
	/**
	 * Portrait tablet: widens the top info area to the full width and fits the control area into
	 * the height that remains.
	 */
	private void scaleingTabletPortraitPlayUi() {
		if( scaledFlagPort ) return;
		if( isLandscape || globals.methods.isTablet(this) == false)
			return;

		scaledFlagPort = true;
		final View playUi= findViewById(R.id.play_ui_contents);
		ViewTreeObserver vto = playUi.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
		{
			@Override
			public void onGlobalLayout() {
				View playUi = getViewById(R.id.play_ui_contents);
				View bottomArea = getViewById(R.id.control_area);
				View mainArea = getViewById(R.id.main_contets);
				View topArea = getViewById(R.id.information_area);
				if(playUi == null || bottomArea == null  || topArea == null || mainArea == null) return;

				int mainAreaHeight = mainArea.getHeight();
				int mainAreaWidth = mainArea.getWidth();

				int topAreaHeigh = topArea.getHeight();
				// Scale so the top area fills the main width. A 1200 px main area over a 1000 px
				// top area gives 1.2, with the pivot at the top so the area grows downward.
				float scale = (float) mainAreaWidth / (float) topArea.getWidth();
				topArea.setPivotY(0);
				topArea.setScaleX(scale);//幅いっぱいに広げる
				topArea.setScaleY(scale);

				int playUiHeight = playUi.getHeight();
				int playUiWidth = playUi.getWidth();

				int bottomAreaHeight = bottomArea.getHeight();
				int bottomAreaWidth = bottomArea.getWidth();

				// Subtract the extra height the top area gained. A 100 px top scaled by 1.2 grows
				// 20 px, so the play UI height passed to calcScale drops by 20.
				float scale2 = calcScale(
						playUiWidth, playUiHeight - (int) (scale * topAreaHeigh - topAreaHeigh),    // トップエリアの拡大分を差し引く
						bottomAreaWidth, bottomAreaHeight);

				bottomArea.setPivotY(0);
				bottomArea.setScaleX(scale2);
				bottomArea.setScaleY(scale2);


				ViewTreeObserver obs = playUi.getViewTreeObserver();
				if (Build.VERSION.SDK_INT >= 16) {
					obs.removeOnGlobalLayoutListener(this);
				} else {
					obs.removeGlobalOnLayoutListener(this);
				}
			}
		});

	}

    /**
     * Binds every view and click listener from the current layout. It runs again after each
     * rotation, so every view field is re-read here.
     */
    private void setLayout() {

        crane_game_value    = (TextView) getViewById(R.id.crane_game_value);
        crane_watch_count   = (TextView) getViewById(R.id.crane_watch_count);
        crane_total_point   = (TextView) getViewById(R.id.crane_total_point);
        crane_total_point_play_ui   = (TextView) getViewById(R.id.crane_total_point_play_ui);
        crane_total_ticket   = (TextView) getViewById(R.id.crane_total_ticket);
        crane_total_ticket_play_ui   = (TextView) getViewById(R.id.crane_total_ticket_play_ui);
        icon_connection     = (ImageView) getViewById(R.id.icon_connection);
        news_title          = (TextView)getViewById(R.id.news_title);
        news_scroll         = (HorizontalScrollView)getViewById(R.id.news_scroll);

        btn_camera_direction= (ImageView) getViewById(R.id.btn_camera_direction);
        btn_camera_direction.setOnClickListener(this);
        // A fresh layout starts with the camera buttons enabled.
        is_cameraEnable = true;
        btn_camera_bird= (ImageView) getViewById(R.id.btn_camera_bird);
        btn_camera_bird.setOnClickListener(this);
        crane_play_time= (TextView) getViewById(R.id.crane_play_time);

        findViewById(R.id.btn_question).setOnClickListener(this);

        crane_count_layout= (ViewGroup) getViewById(R.id.crane_count_layout);
        crane_count_layout.setOnClickListener(this);
        crane_count_img = (ImageView) getViewById(R.id.crane_count_img);
        
        space_cp   =  getViewById(R.id.space_cp);
        space_cp_s =  (ImageView)getViewById(R.id.space_cp_s);

        btn_start = (ImageView)getViewById(R.id.btn_start);
        btn_start.setOnClickListener(this);

        text_view_playprice   =  (TextView) getViewById(R.id.text_playprice);
        text_view_playticket  =  (TextView) getViewById(R.id.text_playticket);

        findViewById(R.id.btn_PrizeInfo).setOnClickListener(this);

        findViewById(R.id.btn_howtouse).setOnClickListener(this);

        btn_cp_chage = (ImageView)getViewById(R.id.btn_cp_chage);
        btn_cp_chage.setOnClickListener(this);
        crane_reserve_total_no = (TextView) getViewById(R.id.crane_reserve_total_no);
        btn_reservation = (ImageView)getViewById(R.id.btn_reservation);
        btn_reservation.setOnClickListener(this);

        crane_viewer_continue_layout = getViewById(R.id.crane_viewer_continue_layout);

        layout_countdown_start = getViewById(R.id.layout_countdown_start);

        crane_playtimer_layout = getViewById(R.id.crane_playtimer_layout);

        crane_btn_move_x = (ImageView)getViewById(R.id.crane_btn_move_x);
        crane_btn_move_y = (ImageView)getViewById(R.id.crane_btn_move_y);
        crane_btn_move_z = (ImageView)getViewById(R.id.crane_btn_move_z);
        btn_joystick = (ImageView)getViewById(R.id.crane_btn_joystick);
        
        btn_continue = (ImageView) getViewById(R.id.btn_continue);
        btn_continue.setOnClickListener(this);
        crane_continue_timelimit = (TextView) getViewById(R.id.crane_continue_timelimit);
        crane_continue_timelimit2 = (TextView) getViewById(R.id.crane_continue_timelimit2);
        
        mSurfaceView = (SurfaceView)getViewById(R.id.crane_surface);
        btn_continuing = (ImageView) getViewById(R.id.btn_continuing);
        btn_starting = (ImageView) getViewById(R.id.btn_starting);

        btn_countdown_start = (ImageView) getViewById(R.id.btn_countdown_start);
        btn_countdown_start.setOnClickListener(this);
        
        layout_preparation = getViewById(R.id.layout_preparation);
        layout_play_now = getViewById(R.id.layout_play_now);
        layout_reserve = getViewById(R.id.layout_reserve);
        layout_reserve_full = getViewById(R.id.layout_reserve_full);
        layout_reserving = getViewById(R.id.layout_reserving);
        layout_play_ui = getViewById(R.id.layout_play_ui);
        space_left_bottom = getViewById(R.id.space_left_bottom);

        text_reserve_value        = (TextView) getViewById(R.id.text_reserve_value);
        text_reserve_value2        = (TextView) getViewById(R.id.text_reserve_value2);
        text_reserve_value3        = (TextView) getViewById(R.id.text_reserve_value3);
        text_reserve_value_on_continue        = (TextView) getViewById(R.id.text_reserve_value_on_continue);
        text_reserve_value_on_continue2        = (TextView) getViewById(R.id.text_reserve_value_on_continue2);
        text_reserve_value_on_continue3        = (TextView) getViewById(R.id.text_reserve_value_on_continue3);
        text_preparation = getViewById(R.id.text_preparation);
        text_play_now = getViewById(R.id.text_play_now);
        text_play_ui = getViewById(R.id.text_play_ui);
        text_crane_viewer_continue = getViewById(R.id.text_crane_viewer_continue);
        text_reserve = getViewById(R.id.text_reserve);
        text_reserving = getViewById(R.id.text_reserving);
        text_countdown_start = getViewById(R.id.text_countdown_start);

        space_timercontinue = (ImageView)getViewById(R.id.space_timercontinue);
        btn_reserving   = (ImageView)getViewById(R.id.btn_reserving);
        btn_reserving.setOnClickListener(this);
        btn_reserve_full   = (ImageView)getViewById(R.id.btn_reserve_full);

        btn_sound= (ImageView) getViewById(R.id.btn_sound);
        btn_sound.setOnClickListener(this);

        findViewById(R.id.btn_screen_change).setOnClickListener(this);

		btn_vib = (ImageView) getViewById(R.id.btn_vib);
        btn_vib.setOnClickListener(this);
        // Set the vibration image from the saved pattern.
        updateBtnViveResource();

        setVolume();


        findViewById(R.id.btn_screen_change).setOnClickListener(this);

        btn_useSP = (ImageView)getViewById(R.id.btn_usesp);
        btn_useSP.setOnClickListener(this);
        btn_useTicket = (ImageView)getViewById(R.id.btn_useticket);
        btn_useTicket.setOnClickListener(this);

		btn_useSP_play_ui = (ImageView)getViewById(R.id.btn_usesp_play_ui);
		if(btn_useSP_play_ui != null) btn_useSP_play_ui.setOnClickListener(this);
		btn_useTicket_play_ui = (ImageView)getViewById(R.id.btn_useticket_play_ui);
		if(btn_useTicket_play_ui != null) btn_useTicket_play_ui.setOnClickListener(this);
		
		btn_useSP_disabled = (ImageView)getViewById(R.id.btn_usesp_disabled);
		btn_useSP_disabled_play_ui = (ImageView)getViewById(R.id.btn_usesp_disabled_play_ui);

        btn_ticket_info = getViewById(R.id.btn_ticketinfo);
        btn_ticket_info.setOnClickListener(this);
		btn_ticketinfo_play_ui = getViewById(R.id.btn_ticketinfo_play_ui);
		if(btn_ticketinfo_play_ui != null)  btn_ticketinfo_play_ui.setOnClickListener(this);

        space_ticket_info = getViewById(R.id.space_TicketInfo);
        // Ticket popup starts closed.
        space_ticket_info.setVisibility(View.GONE);
        screenWidth = globals.methods.getScreenWidth(this);
        screenHeight = globals.methods.getScreenHeight(this);
        // curPlayMode starts at 6, so on a normal start this hides the preparation panel.
        if(curPlayMode > -1){
        	layout_preparation.setVisibility(View.GONE);
		}


		// Start clean: reserve panels and tablet texts stay hidden until a mode layout shows them.
		hideVisibleReserveLayout();

        textLayoutAllHidden();
        // Localized images are set on the views bound above, so this runs last.
        changeLang();
    }

	/**
	 * Hooks this activity into SocketNetworkService and refreshes data. It runs on create and
	 * after each rotation, replacing the interfaces registered earlier.
	 */
	private void setInit(){
		
        // Logs only whether the key exists, never its value.
        UtilLog.info("authkey : " + (sAuth != null ? "****" : "null"));

        SocketNetworkService.setSocketReceiverInterface( createSocketReceiverInterface() );
        SocketNetworkService.setSocketConnectInterface( createSocketConnectInterface() );

        setNews();
        notifyChangeValues();

        // Every control starts disabled; the socket stage callbacks enable them step by step.
        procAllDisableButton();

        // The callback stored by the previous call is detached before a new one is added.
        mSurfaceView.getHolder().removeCallback(scallback);
        scallback=CreateSurfaceHolder();
        mSurfaceView.getHolder().addCallback(CreateSurfaceHolder());

        TextView gift_name = (TextView)getViewById(R.id.gift_name);
        if(gift_name != null ){
        	gift_name.setText(SocketNetworkService.property.serviceList.service_title);
        }
        // Connection icon starts on the goo image.
        setMultiLangImage(icon_connection, "@v_icon_connection_goo");
	}

    /**
     * Begins the round: switches to gamer sound, restarts the play timer from play_time_limit,
     * resets the timeout streak and shows the play layout.
     */
    private void startPlay(){
        soundHelper.stopAll();
        soundHelper.playGamer();
        countDownTimerHelper.stopTimer();
        countDownTimerHelper.startTimer(SocketNetworkService.property.play_time_limit);

        // Resetting the timeout clock keeps timeouts from before play out of the new streak.
        m_timeoutLast = new Date();
        m_timeoutCount = 0;
        handleByPlayStatus(2);
    }

    /**
     * Refreshes everything shown from SocketNetworkService: machine number, play type, viewer and
     * queue counts, prices, and the user's balance and payment buttons.
     */
    private void notifyChangeValues(){


        int dai_no = 0;
        try {
            // The machine number comes from the no value with its dai_ prefix removed. A
            // non-numeric value throws, which also skips the play-type selection below and keeps
            // the previous type.
            dai_no = Integer.parseInt(SocketNetworkService.property.machineInfo.no.replace("dai_", ""));
            int machineId = SocketNetworkService.property.serviceList.machine_id;
            boolean isTopCamera = SocketNetworkService.property.is_topCamera;
            btn_camera_bird.setVisibility(isTopCamera ? View.VISIBLE : View.GONE);
            NOW_MACHINE_ID = machineId;

            // Machine IDs 4, 5 and 9 use the joystick, 7 is CLENA, 6 is GONE, and 8 is POCHITORE
            // with the bird camera; other IDs keep the current type.
            if(machineId == 5 || machineId == 4 || machineId == 9){
                NOW_PLAY_TYPE="JOYSTICK";
            }else if(machineId == 7){
                NOW_PLAY_TYPE="CLENA";
            }else if(machineId == 6){
                NOW_PLAY_TYPE="GONE";
            }else if(machineId == 8){
				NOW_PLAY_TYPE="POCHITORE";
                camera_direction=2;
            }
            IS_LEFT = SocketNetworkService.property.machineInfo.move_type.equals("L");

            Log.d("Armiwa","dai_no :: " +dai_no);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        // Zero-padded three-digit number followed by dai_display upper-cased by %S; 7 and "a" give
        // "007A".
        crane_game_value.setText(String.format("%03d%S", dai_no, SocketNetworkService.property.serviceList.dai_display));
        crane_watch_count.setText(""+SocketNetworkService.instance.getViewingPeople());

        Log.d("Armiwa","\n================= notifyChangeValue Start =================");
        Log.d("Armiwa","machine_id :: "+SocketNetworkService.property.serviceList.machine_id);
        Log.d("Armiwa","waitpeoples::"+SocketNetworkService.instance.getWaitPeoplesText());
        Log.d("Armiwa","waitNumber"+SocketNetworkService.instance.getWaitNumberText());
        Log.d("Armiwa","waitpeoples::"+SocketNetworkService.instance.getWaitPeople());
        Log.d("Armiwa","waitNumber"+SocketNetworkService.instance.getWaitNumber());
        Log.d("Armiwa","================= notifyChangeValue End =================");


        setWaitPeopleText();
        text_view_playprice.setText(""+SocketNetworkService.property.serviceList.service_price);
        // A ticket price of 0 means tickets can't be used, shown as --.
        if(SocketNetworkService.property.serviceList.price_ticket == 0){
            text_view_playticket.setText("--");
        }else{
            text_view_playticket.setText(""+SocketNetworkService.property.serviceList.price_ticket);
        }



        // Also re-applies the payment buttons, since the ticket balance decides whether tickets
        // are allowed.
        setUserCPtoView();
    }

    /**
     * Negative counts from the service are clamped to 0 before being written to every queue label.
     */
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

        // A wait number of 2 with 5 queued shows "2/5".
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
        // Every call clears the countdown flag; only mode 3 sets it again below.
        m_bMiniStart = false;
        switch (arg) {
            case 6: {// CRANE_MODE_READY
                Log.d("Armiwa", "게임상태: CRANE_MODE_READY");
                // Ready mode allows payment again; continue and countdown-ready do the same.
                isPayable = true;
                useRequestTime = false;
                soundHelper.playViewer();
                crane_play_time.setText("00:00");
                countDownTimerHelper.stopTimer();
                // Stop any button flicker left over from the last round.
                btnHandler.removeCallbacksAndMessages(null);
                visibleLayoutIdle();
                break;
            }

            case 0: {// CRANE_MODE_CONTINUE_POPUP
                // A charge request deferred from the question button is sent on entering continue,
                // using the charge time limit.
                if (is_firstCharge && useRequestTime) {
                    useRequestTime = false;
                    is_firstCharge = false;
                    continueTimeLimit = SocketNetworkService.property.continue_charge_time_limit;
                    SocketNetworkService.instance.getSocketHelper().requestCPChargeRequest();
                }

                // Continue starts a new round, so the Z, timeout and end-of-control flags reset;
                // countdown-ready does the same below.
                is_firstZ = true;
                is_timeout = false;
                is_endControl = false;
                Log.d("Armiwa", "게임상태: CRANE_MODE_CONTINUE_POPUP");

                soundHelper.playViewer();
                countDownTimerHelper.stopTimer();
                btnHandler.removeCallbacksAndMessages(null);
                isPayable = true;
                visibleLayoutContinue();
                // POCHITORE machines are switched back to the front camera here.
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
                // Refresh Z art before showing the controls, since the play type may have changed
                // since creation.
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
                // Mode 8 shows the connection error, which closes the screen 3 seconds later.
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
        // Stored last, so everything called above still reads the previous mode.
        Activity_Game.curPlayMode = arg;
    }

    private boolean waitButtonClick() {
        return waitButtonClick(500);
    }

    /**
     * Returns true while a click window is open; otherwise opens a window of the given length and
     * returns false. With two taps 200 ms apart, the second returns true and is ignored.
     */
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
                // isPayable stays false for 5 seconds after each pay request, so repeated taps in
                // that span don't pay twice.
                if (isPayable) {
                    control_level = 1;
                    is_xWaiting = false;
                    startPaymentTimer();
                    procConsumeRequestPay();
                }
                // Paying also turns the camera back to front after 1 second.
                if (camera_direction != 0) {
                    changeCameraDirection(0, 1000);
                    Log.d("Armiwa", "camera change 4");
                }
                // Stops the continue countdown; 1000 is the tick message type.
                instantUIHandler.removeMessages(1000);
                break;

            case R.id.btn_cp_chage:
                // During continue, the first charge-page open also asks the server to hold the
                // machine, with the charge time limit.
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
                // Same first-charge hold as the charge button while continuing. In play mode the
                // request is deferred through useRequestTime.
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
                // Each tap flips the stored mute flag and mutes or restores the volume to match.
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
                // Toggles the ticket popup, refreshing its text before showing it.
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

                // A second tap while reserved does nothing; cancelling goes through the reserving
                // button.
                if (!isReserved) {

                    // In point mode, a balance below the price shows the charge prompt (alert 6)
                    // instead of reserving.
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

            // The visible SP button switches to tickets and the visible ticket button switches
            // back to points; setPaymentType may still force points.
            case R.id.btn_usesp:
            case R.id.btn_usesp_play_ui:
                setPaymentType(PaymentType.ticket);
                break;
            case R.id.btn_useticket:
            case R.id.btn_useticket_play_ui:
                setPaymentType(PaymentType.point);
                break;
            case R.id.btn_reserving:
                // The reserving button asks for confirmation (alert 13) before cancelling the
                // reservation.
                if (isReserved)
                    didShowAlert(13);
                break;

            case R.id.btn_PrizeInfo:
                showGiftInfo();
                break;

            case R.id.btn_ReturnList:
                // Leaving needs confirmation while a resume, a reservation, or a continue or
                // countdown-ready turn is pending. Alert 3 gives up the play and alert 4 also
                // gives up via giveupPlay; otherwise the screen closes at once.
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
                // Toggles between front and side; from bird view (2) it returns to front.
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
                // Already on bird view, so nothing to send.
                if (camera_direction == 2) return;
                if (is_cameraEnable) {
                    changeCameraDirection(2, 0);
                    Log.d("Armiwa", "camera change 4");
                }
                break;
            case R.id.btn_screen_shot: {
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH-mm-ss");
                Date curDate = new Date(System.currentTimeMillis());
                // Saves a PNG named by the current date and time in a fixed folder on external
                // storage. mkdir creates only the last directory level.
                File out_file = new File(Environment.getExternalStorageDirectory() + "/CloudCatcher/" + formatter.format(curDate) + ".png");
                out_file.getParentFile().mkdir();
                saveCapture(mSurfaceView, out_file);
                Toast.makeText(this, formatter.format(curDate), Toast.LENGTH_SHORT).show();
                break;
            }
            case R.id.btn_vib:
                // Adds 1 to the stored pattern; updateBtnViveResource then sets the image for 0, 1
                // or 2.
                globals.prefs.setVibePettern(globals.prefs.getVibePettern() + 1);
                updateBtnViveResource();
                break;

        }
    }

    /**
     * Touches that reach the activity itself, not a view that handles them, close the ticket
     * popup. The event is not consumed.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 티켓 정보창 바깥쪽 클릭시 창을 닫는다
        space_ticket_info.setVisibility(View.GONE);
        return false;
    }

    /**
     * Fills the ticket popup from stored ticket data and localized titles.
     */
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

    /**
     * One line per ticket from getFirst3Ticket. English text puts the count before the date; other
     * languages put the date first.
     */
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

    /**
     * Summary of tickets beyond those listed; empty when there are none.
     */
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

    /**
     * Stops every timer, sound, handler and the video before the socket service closes, so no
     * delayed message touches destroyed views.
     */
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

    /**
     * On resume: restarts BGM, closes the charge page's external app, returns to continue mode
     * while the server still holds a limit, and restarts the video.
     */
    @Override
    protected void onResume() {
        super.onResume();

        MyApplication.activityResumed();
        System.out.println("Armiwa onResume");

        Log.d("Armiwa", "Activity_Game onResume activity is visible :: " + MyApplication.isActivityVisible());

        if (!soundHelper.isPlayingBGM())
            soundHelper.restartBGM();


        closeChargeItems();

        // A positive limit means this user can still continue, so the continue layout is shown
        // again.
        if (SocketNetworkService.property.limit > 0) {
            handleByPlayStatus(0);
        }

        // Mode 2 (play) resumes sound with 1; every other mode uses 2.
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

    /**
     * Pauses BGM and video while hidden. The visibility flag cleared here also stops didShowAlert
     * from showing dialogs.
     */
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
        // Plays the prize animation, then 1 second after it ends shows alert 7 when there is no
        // stock or 11 otherwise. If the animation can't load, viewer mode follows 2 seconds later.
        try {
            Animation aniamtion = AnimationUtils.loadAnimation(Activity_Game.this,
                    R.anim.scale_prize_out);
            aniamtion.setAnimationListener(animListener);

            crane_count_img.setTag(10);
            crane_count_img.setScaleX((float) 0.8);
            crane_count_img.setScaleY((float) 0.8);
            // This replaces the listener set just above, so this animation ends in the delayed
            // alert rather than in animListener.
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
                        // No stock: alert 7 with the server's message. Otherwise alert 11 with its
                        // localized maintenance text.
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

    /**
     * Starts the countdown at frame 1. If loading the image fails, play still starts 2 seconds
     * later.
     */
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

    /**
     * After Delay ms, shows the overlay and plays the given animation on the count image. The
     * shared count-up animation also gets animListener re-attached.
     */
    private void startAnimation(int Delay, int Img, Animation Aniemax) {
        Handler handler = new Handler();
        handler.postDelayed(() -> {
            crane_count_layout.setVisibility(View.VISIBLE);
            crane_count_img.setImageResource(Img);
            crane_count_img.startAnimation(Aniemax);
            globals.anims.aniCountUp.setAnimationListener(animListener);
        }, Delay);
    }

    /**
     * Plays a count frame with the shared count-up animation, whose end is handled by
     * animListener.
     */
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

        // JOYSTICK keeps the pad and Z visible, with X and Z touchable. Other types disable
        // everything, show X, Y and Z, and leave only Z touchable.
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
        // Tag 1 and the normal image mark Z as ready for its press.
        crane_btn_move_z.setTag(1);
        crane_btn_move_z.setImageResource(DrawableBtnCtrlZOnNor);
    }

    /**
     * Turns off X, Y, Z and the joystick and stops the flicker. runOnUiThread runs it at once on
     * the main thread and posts it from any other thread.
     */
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
        // Starts the 500 ms flicker for the next stage: X when isX, otherwise Y. Joystick machines
        // get the pad enabled instead, with no flicker.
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
                // After the last control or a timeout, presses and releases are swallowed.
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
                        // Releasing X ends the X stage: its listener is removed and the camera
                        // turns to side view 1.3 seconds later for the Y move.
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
                        // Releasing Y ends the Y stage. On DEFAULT and POCHITORE this is the last
                        // control, so flicker stops and is_endControl is set.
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
                            // Turn back to front 1.3 seconds later, unless the camera already
                            // faces front or the machine is POCHITORE.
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

                        // On joystick machines other than 4, releasing Z does not stop the claw.
                        // Machine 9 only switches Z to its down-stop image after the first press.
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


                        // Machine 4 sends no stopZ on release; every other type reaching here
                        // stops the Z move.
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
                    // Offset from the pad centre in view pixels. Y grows downward, so negative y
                    // means up.
                    float x = event.getX() - (btn_joystick.getWidth() / 2);
                    float y = event.getY() - (btn_joystick.getHeight() / 2);
                    double theta = Math.atan2(y, x);
                    // fukaku is the absolute angle in degrees, from 0 to 180, so up and down both
                    // give 90 and are told apart by comparing x with y. For example, x=0, y=-40
                    // gives 90 with x>y, which is UP.
                    double fukaku = Math.abs((180 * theta) / Math.PI);

                    /* 持上の処理 */
                    if (soundHelper.is_yWaiting == false && (NOW_MACHINE_ID == 4 || NOW_MACHINE_ID == 9)) {
                        // On machines 4 and 9, the first drag while is_yWaiting is false also
                        // enables Z at level 3.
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

                    // Left needs more than 157.5 degrees; x=-40, y=3 gives about 176 with x<y.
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

                    // Right needs less than 22.5 degrees; x=40, y=5 gives about 7 with x>y.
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
                    if (fukaku < 157.5 && fukaku > 112.5 && x < 0 && y < 0) {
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
                        // x=30, y=-30 gives 45 degrees with x>0 and y<0, so right-up.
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
                // Drags on an exact sector boundary (22.5, 67.5, 112.5 or 157.5) send no command.
                break;
            case MotionEvent.ACTION_DOWN:
                if (is_endControl || is_timeout) return true;
                // Marks a held button, so stage callbacks can release it with a synthetic UP when
                // the machine moves on.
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

                        // Z press sound per type: CLENA plays the down-stop sound; GONE plays a
                        // rotate sound on the first press and down-stop afterwards.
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


                        // On joystick machines Z is the catch: the pad is disabled and CATCH is
                        // sent instead of moveZ.
                        if (NOW_PLAY_TYPE == "JOYSTICK") {
                            procJoyStickButtonState(false);

                            if (globals.prefs.getVibePettern() > 0) {
                                soundHelper.playVibe(1);
                            }
                            // Machine 9: the first press plays the down sound and queues the
                            // down-stop sound 2 seconds later; later presses play it at once.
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
        // Also clears any queued copy, so the down-stop sound plays once.
        soundHelper.playGeminiDownStopEffect();
        delayHandlerDownStopSE.removeCallbacksAndMessages(null);
    }

    /**
     * Joystick
     */
    private void moveJoyStick() {
        // Pattern 1 uses joystick vibration 2, and higher patterns use vibration 1; pattern 0
        // doesn't vibrate.
        if (globals.prefs.getVibePettern() == 1) {
            soundHelper.playJoyStickVibe(2);
        } else if (globals.prefs.getVibePettern() > 1) {
            soundHelper.playJoyStickVibe(1);
        }
        soundHelper.playJoyStickEffect();
        Log.d("Armiwa", "JOYSTICK " + JOYSTICK_DIRECTION + " MOVE");
        SocketNetworkService.instance.getSocketHelper().moveJoyStick(JOYSTICK_DIRECTION);
    }

    /**
     * Does nothing unless a move is active. Otherwise it centres the image, stops the feedback and
     * sends STOP.
     */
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

    /**
     * A direction change during a move clears IS_MOVING, so the caller sends a move in the new
     * direction. A first or unchanged direction is only recorded.
     */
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

    /**
     * Disables the camera buttons until sessionCameraChange confirms, records the direction, and
     * after delaytime ms sends side for 1, bird for 2, or front for any other value.
     */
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

    public void setUserCPtoView() {
        String cp = String.valueOf(globals.prefs.getUserCP());
        crane_total_point.setText(cp);
        // The play-UI copies are written only in landscape.
        if(this.isLandscapeOrientation() && crane_total_point_play_ui != null)
            crane_total_point_play_ui.setText(cp);

        int ticketCount = globals.prefs.getUserTicketCount();
        crane_total_ticket.setText(String.valueOf(ticketCount));
        if(this.isLandscapeOrientation() && crane_total_ticket_play_ui != null)
            crane_total_ticket_play_ui.setText(String.valueOf(ticketCount));

        updateViewPaymentType();
    }


    /**
     * Created once per activity; later calls keep the existing timer.
     */
    private void setTimer() { //게임제한시간 타이머
        if(countDownTimerHelper == null) {
            countDownTimerHelper = new CountDownTimerHelperForGame();
            countDownTimerHelper.setTimerListener(new CountDownTimerHelperForGame.TimerListener() {
                @Override
                public void onTimerTic(String time) {
                    crane_play_time.setText(time);
                }

                @Override
                public void onTimerFinished() {
                    Log.d("Armiwa", "onTimerFinished");
                    crane_play_time.setText("00:00");
                    if (btnHandler != null)
                        btnHandler.removeCallbacksAndMessages(null);
                    is_endControl = true;
                    is_timeout = true;
                    soundHelper.stopEffectSound();
                    procAllDisableButton();

                    if (NOW_PLAY_TYPE.equals("GONE") || NOW_PLAY_TYPE.equals("CLENA"))
                        SocketNetworkService.instance.getSocketHelper().stopZ();
                    else
                        SocketNetworkService.instance.getSocketHelper().stopY();
                }
            });
            countDownTimerHelper.stopTimer();
        }
    }

    /**
     * Server-side timeout: the same lock as the timer end, but without a stop command.
     */
    private void procTimeout() {
        countDownTimerHelper.stopTimer();
        crane_play_time.setText("00:00");
        if (btnHandler != null)
            btnHandler.removeCallbacksAndMessages(null);
        is_endControl = true;
        is_timeout = true;
        procAllDisableButton();
    }

    /** News Scroll */
    private void setNews() {
        // The news scroll never consumes touches.
        news_scroll.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return false;
            }
        });
        // An empty news list leaves the ticker idle.
        if (globals.contents.newsList.size() > 0) {
            newsHandler.removeCallbacksAndMessages(null);
            newsHandler.sendEmptyMessageDelayed(0, 2000);
        }
    }

    /**
     * Runs r after delay ms on the calling thread's looper.
     */
    final void delay(long delay, final Runnable r) {
        Handler handler = new Handler();
        handler.postDelayed( r, delay );
    }

    /**
     * Shows the -ing buttons while a payment is pending and arms the watchdog.
     */
    private void startPaymentTimer() {
        Log.d("Armiwa", "startPaymentTimer");
        btn_start.setVisibility(View.GONE);
        btn_continue.setVisibility(View.GONE);
        btn_countdown_start.setVisibility(View.GONE);
        btn_starting.setVisibility(View.VISIBLE);
        btn_continuing.setVisibility(View.VISIBLE);
        paymentHandler.sendEmptyMessageDelayed(0, 1000);
    }
    /**
     * Any payment reply restores the buttons, refreshes the balance, and stops and resets the
     * watchdog.
     */
    private void endPaymentTimer() {
        Log.d("Armiwa", "endPaymentTimer");
        btn_start.setVisibility(View.VISIBLE);
        btn_continue.setVisibility(View.VISIBLE);
        btn_countdown_start.setVisibility(View.VISIBLE);
        refreshUserCP();
        btn_starting.setVisibility(View.GONE);
        btn_continuing.setVisibility(View.GONE);
        paymentHandler.removeMessages(0);
        paymentCount = 0;
    }

    /**
     * Called for every prize-out, with or without stock: stops sound, timer and flicker, hides the
     * panels and plays the prize animation.
     */
    private void showNoStockPopOver(String productTitle) {
        soundHelper.stopAll();
        soundHelper.playPrizeEffect();
        crane_play_time.setText("00:00");
        countDownTimerHelper.stopTimer();
        btnHandler.removeCallbacksAndMessages(null);

        visibleGetPrize();
        Log.d("Armiwa", "showNoStockPopover message=" + productTitle);

        startPrizeAnims(productTitle);
    }

    private void showGiftInfo() {
        String lang = LangUtil.getUserSettingLang().toString();
        // URL is the host, then /lang and the gift path, with the service code as sc and the
        // product index as pi.
        String url = Constants.WEBVIEW_HOST
                + String.format("/%s%s?sc=%s&pi=%s",
                lang, URLs.OVERLAY_GIFT_INFO.getValue(),
                SocketNetworkService.property.serviceList.service_code,
                Integer.valueOf(SocketNetworkService.property.serviceList.product_idx));

        DialogNoticeWebpage dialog = new DialogNoticeWebpage(this, url);
        dialog.activity_game = this;
        // The popup helper gets the screen centre as its origin and 100 dp for width and height.
        dialog.popHelper.setViewLeft(screenWidth / 2);
        dialog.popHelper.setViewTop(screenHeight / 2);
        dialog.popHelper.setViewWidth(globals.methods.convertDPtoPX(100));
        dialog.popHelper.setViewHeight(globals.methods.convertDPtoPX(100));
        dialog.show();

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                Log.d("Armiwa", "onDissmiss");
                System.out.println("Armiwa on Dismiss");
                showFullScreen();
            }
        });
    }

    private void showAskView() {
        String dai = SocketNetworkService.property.getDaiNumber();
        String serTitle = SocketNetworkService.property.serviceList.service_title;
        // Machine number and service title are appended to the ask URL as extra query text.
        String url = Activity_Web.createAskWebViewURL(this, URLs.URL_ASK, "&dai="+dai+"&title="+serTitle);
        DialogNoticeWebpage dialog = new DialogNoticeWebpage(this, url);

        dialog.popHelper.setViewLeft(screenWidth / 2);
        dialog.popHelper.setViewTop(screenHeight / 2);
        dialog.popHelper.setViewWidth(globals.methods.convertDPtoPX(100));
        dialog.popHelper.setViewHeight(globals.methods.convertDPtoPX(100));
        dialog.show();
    }

    private void showLawView() {
        String url = Constants.WEBVIEW_HOST + URLs.OVERLAY_LAW.getValue();
        DialogNoticeWebpage dialog = new DialogNoticeWebpage(this, url);

        dialog.popHelper.setViewLeft(screenWidth / 2);
        dialog.popHelper.setViewTop(screenHeight / 2);
        dialog.popHelper.setViewWidth(globals.methods.convertDPtoPX(100));
        dialog.popHelper.setViewHeight(globals.methods.convertDPtoPX(100));
        dialog.show();
    }

    private void showHowToPlay() {
        String lang = LangUtil.getUserSettingLang().toString();
        String url = Constants.WEBVIEW_HOST + String.format("/%s%s", lang, URLs.HOT_TO_USE.getValue());
        DialogNoticeWebpage dialog = new DialogNoticeWebpage(this, url);
        dialog.popHelper.setViewLeft(screenWidth / 2);
        dialog.popHelper.setViewTop(screenHeight / 2);
        dialog.popHelper.setViewWidth(globals.methods.convertDPtoPX(100));
        dialog.popHelper.setViewHeight(globals.methods.convertDPtoPX(100));
        dialog.show();
    }

    /**
     * Acts only while the charge dialog is open.
     */
    private void closeChargeItems() {
        if (!isOpenChargeDialog)
            return;
        dialog_game_charge.closeStartedExternalApp();
    }

    private void showChargeItems() {
        Log.d("Armiwa", "showChargeItems");
        String lang = LangUtil.getUserSettingLang().toString();
        String url = Constants.WEBVIEW_HOST + "/" + lang + URLs.URL_PURCHASE.getValue();
        dialog_game_charge = new DialogNoticeWebpage(this, url);
        dialog_game_charge.popHelper.setViewLeft(screenWidth / 2);
        dialog_game_charge.popHelper.setViewTop(screenHeight / 2);
        dialog_game_charge.popHelper.setViewWidth(globals.methods.convertDPtoPX(100));
        dialog_game_charge.popHelper.setViewHeight(globals.methods.convertDPtoPX(100));

        isOpenChargeDialog = true;
        // When the purchase page closes, values and balance are refreshed from the service and the
        // API.
        dialog_game_charge.setOnDismissListener(dialog -> {
            notifyChangeValues();
            refreshUserCP();
            isOpenChargeDialog = false;
        });
        dialog_game_charge.show();
    }


    /**
     * 종료 사유를 서버에 전달한다.
     */
    private void closeActivity(boolean needFinishResult) {
        // instantUIHandler is set to null at the end of this method, so a second call returns
        // here.
        if(instantUIHandler == null)
            return;
        isClosingAct = true;

        // Exit reason. Mode 4 with no stock sends user-touch or app-timer text depending on
        // PRIZEOUT_GOTOPRIZELIST. Mode 4 with stock and no flag sends the prizeout text. Any other
        // case sends the mode name, or nil if the index is outside the name table.
        if (curPlayMode == 4 && IS_NO_STOCK && PRIZEOUT_GOTOPRIZELIST) {
            SocketNetworkService.instance.getSocketHelper().sendExitMessage("By user touch in stock 0");
        } else if (curPlayMode == 4 && IS_NO_STOCK && !PRIZEOUT_GOTOPRIZELIST) {
            SocketNetworkService.instance.getSocketHelper().sendExitMessage("By app timer in stock 0");
        } else if (curPlayMode == 4 && !IS_NO_STOCK && !PRIZEOUT_GOTOPRIZELIST) {
            SocketNetworkService.instance.getSocketHelper().sendExitMessage("By user touch in prizeout");
        } else {
            try {
                SocketNetworkService.instance.getSocketHelper().sendExitMessage("By user close in Status="
                        + Values.CRANE_MODE_STRING[curPlayMode]);
            } catch (Exception e) {
                e.printStackTrace();
                SocketNetworkService.instance.getSocketHelper().sendExitMessage("By user close in Status=nil");
            }
        }
        // Detach callbacks so no later socket event reaches the closing screen.
        SocketNetworkService.setSocketReceiverInterface(null);
        SocketNetworkService.setSocketConnectInterface(null);
        SocketHelper socketHelper = SocketNetworkService.instance.getSocketHelper();

        // In continue mode, once some continue time has passed, the play is given up; with a
        // 30-second limit and 25 seconds left, giveupPlay is sent.
        if (curPlayMode == 0 && continueTimeLimit < SocketNetworkService.property.continue_time_limit) {
            socketHelper.giveupPlay(SocketNetworkService.property.serviceList.service_product_id);
        }

        if (instantUIHandler != null)
            instantUIHandler.removeMessages(1000);
        if (currentHandlePostRunnable != null)
            instantUIHandler.removeCallbacks(currentHandlePostRunnable);

        // Nulling the handler blocks further CloseHandler calls and skips later ticks.
        instantUIHandler = null;
        if (soundHelper != null) {
            soundHelper.stopAll();
        }

        // Only the prize-out alert paths pass true, returning isPlayer with RESULT_OK.
        if(needFinishResult) {
            Intent resultIntent = new Intent();
            resultIntent.putExtra("isPlayer", isPlayer);
            setResult(RESULT_OK, resultIntent);
        }
        SocketNetworkService.property.isMyResume = false;
        Log.d("socket received", "inGame closeActivity");
        finish();
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();

    }

    /**
     * Only RESULT_OK reaches the base class; cancelled and other results return early.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (resultCode) {
            case RESULT_OK:
                break;
            case RESULT_CANCELED:
            default:
                return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * MediaPlayer 화면 콜백등등
     */
    private SurfaceHolder.Callback CreateSurfaceHolder() {
        // Video pipeline. The first surfaceChanged builds the stream player for this machine, and
        // later calls only attach the new surface.
        return new SurfaceHolder.Callback() {
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                Log.d( "Armiwa surfaceChanged", "surfaceChanged : format = " + format + ", width = " + width + ", height = " + height);
                try {
                    // After a rotation the player already exists, so only its display changes.
                    if (mVideoStreamPlayer != null) {
                        mVideoStreamPlayer.setDisplay(holder);
                    } else {
                        mVideoStreamPlayer = new MediaPlayer(getBaseContext());
                        Log.d( "Armiwa", "Application Context :: " + getApplicationContext().toString() );
                        Log.d( "Armiwa", "Base Context :: " + getBaseContext() );
                        mVideoStreamPlayer.setStreamingIP(SocketNetworkService.property.machineInfo);
                        mVideoStreamPlayer.setStreamingPort(SocketNetworkService.property.machineInfo);

                        mVideoStreamPlayer.setAuth(sAuth);

                        mVideoStreamPlayer.setHolePunch();
                        // Playback begins once preparation completes.
                        mVideoStreamPlayer.setOnPreparedListener(mp -> {
                            /* Start the MediaPlayer */
                            Log.d(TAG+"_video", "Video view has been prepared. Start video !!!");
                            mVideoStreamPlayer.start();
                        });
                        mVideoStreamPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                            public boolean onError(MediaPlayer mp, int what, int extra) {
                                Log.d(TAG+"_video", "onError " + what + ", " + extra);
                                return false;
                            }
                        });

                        mVideoStreamPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                            // Info codes handled below: 4 is the first rendered frame, 99 a stream
                            // timeout.
                            final static int MEDIA_INFO_VIDEO_RENDERING_START = 4;
                            final static int MEDIA_ERROR_TIMEOUT = 99; // return what

                            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                                if(what==MEDIA_ERROR_TIMEOUT) {
                                    Log.d(TAG+"_video", "Timeout from MediaPlayer");
                                    Date now = new Date();
                                    double elapsed_time = diffSeconds(m_timeoutLast, now);
                                    // Timeouts less than 1.1 seconds apart extend the streak; a
                                    // longer gap restarts it at 1.
                                    if(Double.valueOf(elapsed_time) < 1.1)
                                        m_timeoutCount++;
                                    else
                                        m_timeoutCount = 1;
                                    // Each timeout re-arms the one-second health check.
                                    networkHandler.sendEmptyMessageDelayed(0, 1000);
                                    // A streak of 2 shows nor, 5 shows bad, and 10 shows the
                                    // connection error unless a prize-out is on screen or stock
                                    // ran out.
                                    switch (m_timeoutCount) {
                                        case 2:
                                            Log.d("Armiwa", "안테나 2개");
                                            setMultiLangImage(icon_connection, "@v_icon_connection_nor");
                                            break;
                                        case 5:
                                            Log.d("Armiwa", "안테나 1개");
                                            setMultiLangImage(icon_connection, "@v_icon_connection_bad");
                                            break;
                                        case 10:
                                            Log.d("Armiwa", "신호없음. 경고!");
                                            if (curPlayMode != 4) {
                                                if (!IS_NO_STOCK) {
                                                    networkHandler.removeCallbacksAndMessages(null);
                                                    didShowAlert(2);
                                                }
                                            }
                                            break;

                                    }
                                    m_timeoutLast = now;
                                    Log.d("Armiwa", "m_timeoutCount = " + m_timeoutCount);
                                }
                                else if(what==MEDIA_INFO_VIDEO_RENDERING_START) {
                                    // First frame rendered: hide the progress view and cancel the
                                    // fallback error runnable.
                                    dismissViewProgress(); // 숨기기
                                    if (instantUIHandler != null && currentHandlePostRunnable != null)
                                        instantUIHandler.removeCallbacks(currentHandlePostRunnable);
                                }
                                Log.d(TAG+"_video", "Info from MediaPlayer:"+what+", "+extra);
                                return false;
                            }
                        });
                        mVideoStreamPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            public void onCompletion(MediaPlayer mp) {
                                Log.d(TAG+"_video", "Completion");
                            }
                        });
                        mVideoStreamPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
                            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                                Log.d(TAG+"_video", "onBufferingUpdate " + percent + "%");
                            }
                        });
                        mVideoStreamPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
                            public void onSeekComplete(MediaPlayer mp) {
                                Log.d(TAG+"_video", "onSeekComplete");
                            }
                        });
                        mVideoStreamPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
                            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                                Log.d(TAG+"_video Armiwa", "onVideoSizeChanged " + width + "x" + height);
                            }
                        });
                        mVideoStreamPlayer.setDisplay(holder);
                        mVideoStreamPlayer._prepare();
                    }
                } catch (Exception e) {
                    // Setup failure shows the message and closes the screen.
                    Toast.makeText(Activity_Game.this, e.getMessage(), Toast.LENGTH_LONG).show();
                    CloseHandler(false);
                }
            }

            public void surfaceCreated(SurfaceHolder holder) {
            }

            public void surfaceDestroyed(SurfaceHolder holder) {
            }
        };
    }
    /**
     * Seconds from early to now, computed from the two millisecond timestamps.
     */
    private double diffSeconds(Date early, Date now) {
        return (now.getTime()-early.getTime())/1000;
    }

    /**
     * Marks closing and schedules closeActivity after delayMillis on instantUIHandler. Does
     * nothing once closeActivity has nulled that handler.
     */
    private void CloseHandler(boolean needFinishResult, long delayMillis) {
        if (instantUIHandler == null)
            return;
        isClosingAct = true;
        instantUIHandler.postDelayed(createCloseHandleRunnable(needFinishResult), delayMillis);
    }

    private void CloseHandler(boolean needFinishResult) {
        if (instantUIHandler == null)
            return;
        isClosingAct = true;
        instantUIHandler.post(createCloseHandleRunnable(needFinishResult));
    }

    private Runnable createCloseHandleRunnable(boolean needFinishResult) {
        return () -> closeActivity(needFinishResult);
    }

    /**
     * Fallback for a stream that never renders: hides the progress view, forgets itself and shows
     * the connection error.
     */
    private Runnable createPostInitTimeLimit() {
        return () -> {
            dismissViewProgress();
            currentHandlePostRunnable = null;
            didShowAlert(2);
        };
    }

    /**
     * 결제를 5초 동안 block 시킨다.
     */
    private void procConsumeRequestPay() {
        // Blocks further payment for 5 seconds, then sends the pay request with the chosen method.
        isPayable = false;
        new Handler().postDelayed(() -> {
            isPayable = true;
        }, 5000);
        SocketNetworkService.instance.getSocketHelper()
                .requestPay(sAuth, paymentType, SocketNetworkService.property.serviceList.service_product_id);
    }

    /**
     * The balance arrives through ApiRequester, which is given the activity.
     */
    private void refreshUserCP(){
        ApiRequester.requestAPIUserPoint(globals, this);
    }

	/**
	 * Socket events arrive here. Most post to socketInterfaceHandler so view changes run on the
	 * main thread.
	 */
	private SocketNetworkService.SocketReceiverInterface createSocketReceiverInterface() {
		return new SocketNetworkService.SocketReceiverInterface() {
			@Override
			public void processPrizeOut(final Bundle data, final Boolean is_noStock) {
				Log.d("Armiwa", "processPrizeOut message=" + data.getString("message") + ", is_noStock=" + is_noStock);
				// Winner check by nickname; the result is returned later as the isPlayer extra.
				isPlayer = data.getString("name", "").equals(globals.prefs.getUserNick());
				IS_NO_STOCK = is_noStock;
				// Locks reservations until the prize-out unlock arrives.
				m_bLockStatus = true;
				socketInterfaceHandler.post(() -> {
					handleByPlayStatus(4);
					showNoStockPopOver(data.getString("message"));
				});
			}

			@Override
			public void processFail(Bundle b) {
				socketInterfaceHandler.post(() -> {
					Log.d("Armiwa", "processFail");
					int service_type = 0;
					try {
						service_type = SocketNetworkService.property.serviceList.service_type;
					} catch (NumberFormatException e) {
					}
					// A failed round offers a continue with the full continue time while continues
					// remain. A count of 1 lets the first failure continue (1 to 0) but not the
					// second (0 to -1); a count already below 0 goes straight to continue.
					continueTimeLimit = SocketNetworkService.property.continue_time_limit;
					if (service_type == 5) {
						if (continueCount < 0) {
							handleByPlayStatus(0);
						} else {
							continueCount--;
							if (continueCount < 0) {
							} else {
								handleByPlayStatus(0);
							}
						}
					} else {
						if (continueCount < 0) {
							handleByPlayStatus(0);
						} else {
							continueCount--;
							if (continueCount < 0) {
							} else {
								handleByPlayStatus(0);
							}
						}
					}
				});
			}

			@Override
			public void processCPChargeLock(Bundle b) {
				socketInterfaceHandler.post(() -> {
					m_bLockStatus = true;
					Log.d("Armiwa", "processCPChargeLock m_bLockStatus = " + m_bLockStatus + ", ::" + SocketNetworkService.instance.getWaitNumber());
					// Another player is charging: show alert 9 with the server's remaining time
					// and start the one-second ticks.
					continueTimeLimit = SocketNetworkService.instance.continueTimerValue;
					didShowAlert(9);
					instantUIHandler.sendEmptyMessageDelayed(1000, 1000);
				});
			}

			@Override
			public void processCPChargeUnlock(Bundle b) {
				socketInterfaceHandler.post(() -> {
					m_bLockStatus = false;
					Log.d("Armiwa", "processCPChargeUnlock m_bLockStatus = " + m_bLockStatus);
					instantUIHandler.removeMessages(1000);
					dismissAlert();
				});
			}

			@Override
			public void processGameAvailable(Bundle b) {
				Log.d("Armiwa", "processGameAvailable");
			}

			@Override
			public void processAbnormalEndLock(Bundle b) {
				socketInterfaceHandler.post(() -> {
					m_bLockStatus = true;
					Log.d("Armiwa", "processAbnormalEndLock m_bLockStatus = " + m_bLockStatus);
					didShowAlert(8);
					continueTimeLimit = SocketNetworkService.instance.continueTimerValue;
					Log.d("Armiwa", "ABNORMAL LOCK time_limt = " + continueTimeLimit);
					// Abnormal-end lock: show alert 8 with the server's time and tick at once.
					instantUIHandler.sendEmptyMessageDelayed(1000, 0);
				});

			}

			@Override
			public void processAbnormalEndUnLock(Bundle b) {
				socketInterfaceHandler.post(() -> {
					m_bLockStatus = false;
					Log.d("Armiwa", "processAbnormalEndUnLock m_bLockStatus = " + m_bLockStatus);
					// Unlock breaks the countdown through message 9001, which can give up the play
					// and switch to viewer.
					instantUIHandler.sendEmptyMessageDelayed(9001, 0);
					dismissAlert();
				});
			}

			@Override
			public void processPrizeoutUnlock(Bundle b) {
				socketInterfaceHandler.post(() -> {
					m_bLockStatus = false;
					Log.d("Armiwa", "processPrizeoutUnlock m_bLockStatus = " + m_bLockStatus);
					dismissAlert();
				});
			}

			@Override
			public void processTimeOut(Bundle b) {
				socketInterfaceHandler.post(() -> {
					Log.d("Armiwa", "processTimeOut");
					procTimeout();
				});
			}

			@Override
			public void processExitGame(Bundle data) {
				Log.d("Armiwa", "processExitGame");
				// Closes without posting here; CloseHandler posts to instantUIHandler itself.
				CloseHandler(false);
			}

			@Override
			public void processCantPlayAnymore5S(Bundle data) {
				socketInterfaceHandler.post(() -> {
					Log.d("Armiwa", "processCantPlayAnymore5S");
					messageFromCO = data.getString("message");
					didShowAlert(12);
				});
			}

			@Override
			public void processAdminMaintenanceLock(Bundle data) {
				socketInterfaceHandler.post(() -> {
					m_bLockStatus = true;
					Log.d("Armiwa", "processAdminMaintenanceLock m_bLockStatus = " + m_bLockStatus);
					didShowAlert(5);
				});
			}

			@Override
			public void processAdminMaintenanceUnlock(Bundle b) {
				socketInterfaceHandler.post(() -> {
					m_bLockStatus = false;
					Log.d("Armiwa", "processAdminMaintenanceUnlock m_bLockStatus = " + m_bLockStatus);
					dismissAlert();
				});
			}

			@Override
			public void paymentResponseOK(Bundle data) {
				socketInterfaceHandler.post(() -> {
					Log.d("Armiwa", "paymentResponseOK");
					endPaymentTimer();
					instantUIHandler.removeMessages(1000);
					// Payment succeeded, so continue state is cleared. A continuing player (mode
					// 0) starts play at once; a fresh start runs the countdown (mode 3).
					continueTimeLimit = 0;
					SocketNetworkService.property.isMyResume = false;
					is_firstCharge = true;
					SocketNetworkService.property.limit = 0;

					notifyChangeValues();
					if (curPlayMode == 0) {
						startPlay();
					} else {
						handleByPlayStatus(3);
					}
				});
			}

			@Override
			public void paymentResponseInUse(Bundle b) {
				socketInterfaceHandler.post(() -> {
					Log.d("Armiwa", "paymentResponseInUse");
					endPaymentTimer();
					globals.makeToast(b.getString("message", MLString.localized("#play_ready_waiting")));
					// The machine is in use, so return to watching.
					changeViewerMode();
				});
			}

			@Override
			public void paymentResponseNeedCP(Bundle b) {
				socketInterfaceHandler.post(() -> {
					Log.d("Armiwa", "paymentResponseNeedCP");
					endPaymentTimer();
					didShowAlert(6);
				});
			}

			@Override
			public void paymentResponseLimitTotalPlay(Bundle b) {
				socketInterfaceHandler.post(() -> {
					Log.d("Armiwa", "paymentResponseLimitTotalPlay");
					endPaymentTimer();
					globals.makeToast(MLString.localized("#charge_err_something"));
				});
			}

			@Override
			public void paymentResponseCPCharge(Bundle b) {
				socketInterfaceHandler.post(() -> {
					Log.d("Armiwa", "paymentResponseCPCharge");
					endPaymentTimer();
				});
			}

			@Override
			public void machineStatusError(Bundle b) {
				socketInterfaceHandler.post(() -> {
					Log.d("Armiwa", "machineStatusError");
					handleByPlayStatus(8);
					soundHelper.nextStepStop();
				});
			}

			@Override
			public void machineStatusWaitingFront(Bundle b) {
				socketInterfaceHandler.post(() -> {
					Log.d("Armiwa", "machineStatusWaitingFront");
					// Waiting-front ends the X stage. Joystick machines enable the pad and Z at
					// level 3; button machines release a still-held X and flicker Y.
					if (NOW_PLAY_TYPE == "JOYSTICK") {
						soundHelper.is_yWaiting = true;
					}
					soundHelper.nextStepStop();
					if (is_timeout) return;
					if (NOW_PLAY_TYPE == "JOYSTICK") {
						control_level = 3;
						crane_btn_move_x.setVisibility(View.GONE);
						crane_btn_move_y.setVisibility(View.GONE);
						btn_joystick.setVisibility(View.VISIBLE);
						crane_btn_move_z.setVisibility(View.VISIBLE);
						crane_btn_move_x.setOnTouchListener(Activity_Game.this);
						crane_btn_move_y.setOnTouchListener(null);
						crane_btn_move_z.setOnTouchListener(Activity_Game.this);
						crane_btn_move_z.setImageResource(DrawableBtnCtrlZOnNor);
						procJoyStickButtonState(true);
					} else {
						// Release a button still held down when the machine moves on
						if (soundHelper.isButtonDown) {
							// Synthetic UP at time 0, so onTouch runs the X release path.
							MotionEvent m = MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0);
							onTouch(crane_btn_move_x, m);
						}
						startBtnFlicker(false);
					}
				});
			}

			@Override
			public void procForZWaiting(Bundle b) {
				socketInterfaceHandler.post(() -> {
					Log.d("Armiwa", "procForZWaiting");
					soundHelper.nextStepStop();
					if (is_timeout) return;
					procAllDisableButton();
					crane_btn_move_x.setVisibility(View.VISIBLE);
					crane_btn_move_y.setVisibility(View.VISIBLE);
					crane_btn_move_z.setVisibility(View.VISIBLE);
					crane_btn_move_x.setOnTouchListener(null);
					crane_btn_move_y.setOnTouchListener(null);
					crane_btn_move_z.setOnTouchListener(Activity_Game.this);
					crane_btn_move_z.setImageResource(DrawableBtnCtrlZOnNor);
				});
			}

			@Override
			public void procForZMove(Bundle b) {
				socketInterfaceHandler.post(() -> {
					Log.d("Armiwa", "procForZMove");
					soundHelper.nextStepStop();
					// From here Z shows the down-stop images.
					DrawableBtnCtrlZDisable = R.drawable.v_btn_ctrl_downstop_disable;
					DrawableBtnCtrlZOnNor = R.drawable.v_btn_ctrl_downstop_nor;
					procAllDisableButton();
				});
			}

			@Override
			public void procForMovingZ(Bundle b) {
				socketInterfaceHandler.post(() -> {
					Log.d("Armiwa", "procForMovingZ");
					soundHelper.nextStepStop();
					if (is_timeout) return;
					// POCHITORE and DEFAULT get everything disabled. Joystick switches Z to the
					// down-stop art. CLENA and GONE enable Z with their current art.
					if (NOW_PLAY_TYPE == "POCHITORE" || NOW_PLAY_TYPE == "DEFAULT") {
						procAllDisableButton();
					} else if (NOW_PLAY_TYPE == "JOYSTICK") {
						crane_btn_move_x.setVisibility(View.GONE);
						crane_btn_move_y.setVisibility(View.GONE);
						procJoyStickButtonState(false);
						crane_btn_move_z.setVisibility(View.VISIBLE);
						crane_btn_move_x.setOnTouchListener(null);
						crane_btn_move_y.setOnTouchListener(null);
						crane_btn_move_z.setOnTouchListener(Activity_Game.this);
						DrawableBtnCtrlZDisable = R.drawable.v_btn_ctrl_downstop_disable;
						DrawableBtnCtrlZOnNor = R.drawable.v_btn_ctrl_downstop_nor;
						crane_btn_move_z.setTag(1);
						crane_btn_move_z.setImageResource(DrawableBtnCtrlZOnNor);
					} else {
						crane_btn_move_x.setVisibility(View.VISIBLE);
						crane_btn_move_y.setVisibility(View.VISIBLE);
						crane_btn_move_z.setVisibility(View.VISIBLE);
						crane_btn_move_x.setOnTouchListener(null);
						crane_btn_move_y.setOnTouchListener(null);
						crane_btn_move_z.setOnTouchListener(Activity_Game.this);
						crane_btn_move_z.setTag(1);
						crane_btn_move_z.setImageResource(DrawableBtnCtrlZOnNor);
					}
				});
			}

			@Override
			public void machineStatusMovingArm(Bundle data) {
				socketInterfaceHandler.post(() -> {
					Log.d("Armiwa", "machineStatusMovingArm");
					soundHelper.nextStepStop();
					if (is_timeout) return;
					// A held Y button is released with a synthetic UP before Z is set up.
					if (soundHelper.isButtonDown) {
						if (NOW_PLAY_TYPE != "JOYSTICK") {
							MotionEvent m = MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0);
							onTouch(crane_btn_move_y, m);
						}
					}
					switch (NOW_PLAY_TYPE) {
						case "GONE":
						case "CLENA":
							initCtrlZButton();
							break;
						case "JOYSTICK":
							initCtrlZButton();
							break;
						default:
							procAllDisableButton();
							break;
					}
				});
			}

			@Override
			public void stopCtrlZ(Bundle b) {
				socketInterfaceHandler.post(() -> {
					Log.d("Armiwa", "stopCtrlZ");
					soundHelper.nextStepStop();
					// Z finished: the camera returns to front after 1.3 seconds and all controls
					// turn off.
					if (camera_direction != 0) {
						changeCameraDirection(0, 1300);
						Log.d("Amriwa", "camera change 7");
					}
					procAllDisableButton();
				});
			}

			@Override
			public void initXWaiting(Bundle b) {
				socketInterfaceHandler.post(() -> {
					Log.d("Armiwa", "initXWaiting");
					soundHelper.nextStepStop();
					is_xWaiting = true;
					startBtnFlicker(true);
				});
			}

			@Override
			public void sessionViewingPeople(Bundle b) {
				socketInterfaceHandler.post(() -> {
					Log.d("Armiwa", "sessionViewingPeople");
					notifyChangeValues();
				});
			}

			@Override
			public void sessionGamerInUse(Bundle b) {
				socketInterfaceHandler.post(() -> {
					Log.d("Armiwa", "sessionGamerInUse");
					globals.makeToast(MLString.localized("#play_ready_waiting"));
					closeActivity(false);
				});
			}

			@Override
			public void sessionRemainingTime(Bundle b) {
				socketInterfaceHandler.post(() -> {
					// The server reports the remaining continue time; a positive value reopens
					// continue and drops the reservation.
					continueTimeLimit = SocketNetworkService.instance.continueTimerValue;
					if (continueTimeLimit > 0) {
						handleByPlayStatus(0);
						isReserved = false;
					}
				});
			}

			@Override
			public void sessionCameraChange(Bundle b) {
				socketInterfaceHandler.post(() -> {
					is_cameraEnable = true;
					Log.d("Armiwa", "sessionCameraChange :: " + b.getString("message"));
					// Server confirms the camera: 0 front, 1 side, 2 bird (which uses the front
					// icon). Camera taps are enabled again.
					switch (Integer.parseInt(b.getString("message"))) {
						case 0:
							camera_direction = 0;
							btn_camera_direction.setImageResource(DrawableBtnCameraFront);
							break;
						case 1:
							camera_direction = 1;
							btn_camera_direction.setImageResource(DrawableBtnCameraSide);
							break;
						case 2:
							camera_direction = 2;
							btn_camera_direction.setImageResource(DrawableBtnCameraFront);
							break;
					}
				});
			}

			@Override
			public void reservation(final Bundle param) {
				// Ignored while this user holds a resume.
				if (SocketNetworkService.property.isMyResume) return;
				socketInterfaceHandler.post(() -> {
					final int waitNum = SocketNetworkService.instance.getWaitNumber();
					final int waitPeople = SocketNetworkService.instance.getWaitPeople();
					Log.d("Armiwa", "\n================= reservation Start =================");
					Log.d("Armiwa", "waitNum :: " + waitNum);
					Log.d("Armiwa", "waitPeople :: " + waitPeople);
					Log.d("Armiwa", "isReserved :: " + isReserved);
					Log.d("Armiwa", "m_bLockStatus :: " + m_bLockStatus);
					Log.d("Armiwa", "================= reservation End =================");
					// Locked or counting down: only log it.
					if (m_bLockStatus || m_bMiniStart) {
						UtilLog.info("Armiwa >>>>>> statusLock=" + m_bLockStatus + ", m_bMiniStart=" + m_bMiniStart + " <<<<<<<");
					} else {
						// waitNum 0 with a reservation means the turn came, so countdown-ready
						// starts with the priority time. Without a reservation, only screens
						// outside play, continue and countdown update, to viewer or ready by queue
						// size.
						switch (waitNum) {
							case 0:
								dismissAlert();
								if (isReserved) {
									continueTimeLimit = SocketNetworkService.property.priority_time_limit;
									isReserved = false;
									handleByPlayStatus(15);
								} else {
									if (curPlayMode == 2 || curPlayMode == 7 ||
											curPlayMode == 0 || curPlayMode == 15) {
									} else {
										if (waitPeople > 0) {
											handleByPlayStatus(10);
										} else {
											handleByPlayStatus(6);
										}
									}
								}
								break;
							// -1 means no reservation: screens not in play, countdown or
							// countdown-ready go to viewer.
							case -1:
								isReserved = false;
								if (curPlayMode == 2 || curPlayMode == 3 || curPlayMode == 15) {
								} else {
									handleByPlayStatus(10);
								}
								break;
							// Positive means still queued: shown as a reserved viewer.
							default:
								isReserved = true;
								handleByPlayStatus(10);
								break;
						}
						notifyChangeValues();
					}
				});
			}

			@Override
			public void closeSocket(Bundle b) {
				socketInterfaceHandler.post(() -> {
					Log.d("Armiwa", "closeSocket");
					handleByPlayStatus(8);
				});
			}

			@Override
			public void auth(int authType, String gameinfo) {
				socketInterfaceHandler.post(() -> {
					Log.d("Armiwa", "auth");
					// authType 3 sends moveY twice, 500 ms apart; other types refresh the values.
					if (authType == 3) {
						SocketNetworkService.instance.getSocketHelper().moveY();
						new Handler().postDelayed(() -> SocketNetworkService.instance.getSocketHelper().moveY(), 500);
					} else {
						notifyChangeValues();
					}
				});
			}

			@Override
			public void update() {
				socketInterfaceHandler.post(() -> {
					Log.d("Armiwa", "update");
					// In viewer or resume mode, the queue labels refresh only when not reserved
					// and someone is waiting.
					if (curPlayMode == 10 || curPlayMode == 9) {
						if (!isReserved && (SocketNetworkService.instance.getWaitPeople() > 0)) {
							setWaitPeopleText();
						}
					}
				});
			}

			@Override
			public void processGamerInUse(Bundle data) {
			}
		};
	}

    // For socket Interface
    private SocketNetworkService.SocketConnectInterface createSocketConnectInterface() {
        // A lost or failed connection shows error mode on the UI thread; success does nothing
        // here.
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

    /**
     * At the viewer limit without a reservation, leave with a toast; otherwise enter viewer mode.
     */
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

    /**
     * Play layout: joystick or X/Y buttons, back button hidden, charging disabled, and the timer
     * shown in landscape.
     */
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

    /**
     * Countdown layout before play: joystick state reset, count overlay shown, and the play-now
     * panel only on landscape tablets.
     */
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



    /**
     * Hides the play, reserve and continue panels for the prize animation.
     */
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


    /**
     * Countdown-ready: shows the start panel with the priority time and starts the one-second
     * ticks.
     */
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

        // With time left, a pending tick is removed before the next one is queued.
        if (continueTimeLimit > 0) {
            instantUIHandler.removeMessages(1000);
        }
        instantUIHandler.sendEmptyMessageDelayed(1000, 1000);

        if (!isLandscapeOrientation() && globals.methods.isTablet(this)) {
            textLayoutAllHidden();
            text_countdown_start.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Continue layout: same timer handling as countdown-ready, with the continue panel visible.
     */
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

    /**
     * Viewer layout: reserve controls follow the reservation state, and the timer is hidden.
     */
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

    /**
     * Ready layout: play-now panel with start and charge enabled.
     */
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

    /**
     * Shows the reserving panel if reserved. Otherwise it shows reserve-full when the queue
     * reaches reserve_people_limit (with a limit of 5, at 5 waiting), or the normal reserve panel.
     */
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
            // Overwrites any existing file. Errors are logged, and the stream is closed in
            // finally.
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

    /**
     * Copies the drawing cache so the bitmap survives disabling the cache; returns null when the
     * view produced no cache.
     */
    public Bitmap getViewCapture(View view) {
        view.setDrawingCacheEnabled(true);
        Bitmap cache = view.getDrawingCache();

        if (cache == null)
            return null;

        Bitmap copyBitmap = Bitmap.createBitmap(cache);

        view.setDrawingCacheEnabled(false);
        return copyBitmap;
    }


    /**
     * Portrait tablets get a video as wide as the notice area and three quarters as tall; 800 px
     * wide gives 600 px.
     */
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



    /**
     * isDisable removes the click listener and sets disabled art; phone landscape keeps its
     * current image when disabled.
     */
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


    /**
     * Z art: joystick uses down before the first Z and down-stop after; CLENA always uses
     * down-stop; GONE uses rotate first, then down-stop; other types keep the current art. Camera,
     * sound and vibration art follow orientation.
     */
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


    /**
     * Does nothing unless an alert is showing; otherwise it closes the alert and resets the alert
     * state.
     */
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

    // AlertDialog
    private void didShowAlert(final int alertType) {
        // One alert at a time: any previous one is closed first.
        dismissViewProgress();
        dismissAlert();

        crane_count_layout.setVisibility(View.GONE);
        Log.d("Armiwa", "didShowAlert alertType=" + alertType);

        String msg = "", cancel_Title = "", confirm_Title = MLString.localized("#btn_confirm");
        boolean isUseCancelBtn = false;
        boolean isClose = false;
        Dialog_Alert.AlertResultListener listener = null;

        cancel_Title = MLString.localized("#btn_cancel");

        // Recorded so the countdown tick updates the matching text.
        NOW_ALERT_TYPE = alertType;
        switch (alertType) {
            // 1: payment timed out. Confirm sets error result 2 and closes.
            case 1:
                confirm_Title = MLString.localized("#back_prizelist");
                msg = MLString.localized("#payment_err_msg");

                listener = new Dialog_Alert.AlertResultListener() {
                    @Override
                    public void onConfirmAlertResult() {
                        Intent intent = new Intent();
                        intent.putExtra("isErr", true);
                        setResult(2, intent);
                        CloseHandler(false);
                    }

                    @Override
                    public void onCancelAlertResult() {

                    }
                };
                break;

            // 2: connection error. It also closes on its own 3 seconds later.
            case 2:
                isClose = true;
                msg = MLString.localized("#err_socket_connection");
                confirm_Title = MLString.localized("#back_prizelist");

                listener = new Dialog_Alert.AlertResultListener() {
                    @Override
                    public void onConfirmAlertResult() {
                        Intent intent = new Intent();
                        intent.putExtra("isErr", true);
                        setResult(2, intent);
                        CloseHandler(false);
                    }

                    @Override
                    public void onCancelAlertResult() {

                    }
                };
                break;

            // 3: confirm quitting, which gives up the play and closes after 1 second.
            case 3:
                isUseCancelBtn = true;
                msg = MLString.localized("#game_exit_game_yes_no");

                listener = new Dialog_Alert.AlertResultListener() {
                    @Override
                    public void onConfirmAlertResult() {
                        SocketNetworkService.instance.getSocketHelper().giveupPlay(SocketNetworkService.property.serviceList.service_product_id);
                        CloseHandler(false, 1000);
                    }

                    @Override
                    public void onCancelAlertResult() {
                        alert.cancel();
                    }
                };
                break;

            // 5: maintenance lock. It closes on its own after 3 seconds.
            case 5:
                isClose = true;
                msg = MLString.localized("#game_admin_lock");
                confirm_Title = MLString.localized("#back_prizelist");

                listener = new Dialog_Alert.AlertResultListener() {
                    @Override
                    public void onConfirmAlertResult() {
                        CloseHandler(false, 1000);
                    }

                    @Override
                    public void onCancelAlertResult() {

                    }
                };
                break;

            // 11: prize out with stock. Confirm closes with a result.
            case 11:
                msg = MLString.localized("#game_status_prizeout_maintenance_message");
                confirm_Title = MLString.localized("#back_prizelist");

                listener = new Dialog_Alert.AlertResultListener() {
                    @Override
                    public void onConfirmAlertResult() {
                        PRIZEOUT_GOTOPRIZELIST = true;
                        closeActivity(true);
                    }

                    @Override
                    public void onCancelAlertResult() {
                    }
                };
                break;

            // 8 and 9 get a countdown appended by instantUIHandler.
            case 8:
                msg = MLString.localized("#waiting_resume_player");
                confirm_Title = MLString.localized("#back_prizelist");
                listener = new Dialog_Alert.AlertResultListener() {
                    @Override
                    public void onConfirmAlertResult() {
                        CloseHandler(false, 1000);
                    }

                    @Override
                    public void onCancelAlertResult() {
                    }
                };
                break;

            case 9:
                msg = MLString.localized("#mess_player_charge");
                confirm_Title = MLString.localized("#back_prizelist");
                listener = new Dialog_Alert.AlertResultListener() {
                    @Override
                    public void onConfirmAlertResult() {
                        CloseHandler(false, 1000);
                    }

                    @Override
                    public void onCancelAlertResult() {

                    }
                };
                break;


            // 4 gives up the play and closes; 13 only cancels the reservation.
            case 4:
            case 13:
                isUseCancelBtn = true;
                msg = MLString.localized("#dialog_reserve_cancel");

                listener = new Dialog_Alert.AlertResultListener() {
                    @Override
                    public void onConfirmAlertResult() {
                        if (alertType == 4) {
                            SocketNetworkService.instance.getSocketHelper().giveupPlay(SocketNetworkService.property.serviceList.service_product_id);
                            CloseHandler(false, 1000);
                        } else {
                            SocketNetworkService.instance.requestCancelReservation();
                            isReserved = false;
                            showReserveButton();
                        }
                    }

                    @Override
                    public void onCancelAlertResult() {
                        alert.cancel();
                    }
                };


                break;

            // 6: not enough CP. Confirm opens the purchase page after 500 ms and, on the first
            // charge during continue, holds the machine.
            case 6:
                isUseCancelBtn = true;
                msg += String.format(MLString.localized("#game_ordering_cp"), MLString.localized("#game_cp_unit")) + "\n";
                confirm_Title = MLString.localized("#dialog_confirm_charge");

                listener = new Dialog_Alert.AlertResultListener() {
                    @Override
                    public void onConfirmAlertResult() {
                        // Debounced, so a double tap opens one page.
                        if (waitButtonClick()) return;
                        final Handler handler = new Handler();
                        handler.postDelayed(() -> showChargeItems(), 500);

                        if (curPlayMode == 0 && is_firstCharge && !SocketNetworkService.property.isMyResume) {
                            is_firstCharge = false;
                            continueTimeLimit = SocketNetworkService.instance.property.continue_charge_time_limit;
                            SocketNetworkService.instance.getSocketHelper().requestCPChargeRequest();
                        }
                    }

                    @Override
                    public void onCancelAlertResult() {

                    }
                };
                break;

            // 10 works like 6 but opens the page at once, marks the resume, and keeps the default
            // confirm title.
            case 10:
                isUseCancelBtn = true;
                msg += String.format(MLString.localized("#game_ordering_cp"), MLString.localized("#game_cp_unit")) + "\n";
                listener = new Dialog_Alert.AlertResultListener() {
                    @Override
                    public void onConfirmAlertResult() {
                        showChargeItems();
                        if (curPlayMode == 0 && is_firstCharge && !SocketNetworkService.instance.property.isMyResume) {
                            is_firstCharge = false;
                            SocketNetworkService.instance.property.isMyResume = true;
                            continueTimeLimit = SocketNetworkService.instance.property.continue_charge_time_limit;
                            SocketNetworkService.instance.getSocketHelper().requestCPChargeRequest();
                        }
                    }

                    @Override
                    public void onCancelAlertResult() {

                    }
                };
                break;

            // 7: prize out with no stock, showing alert_msg or a default text; it closes on its
            // own with a result after 3 seconds.
            case 7:
                isClose = true;
                if (alert_msg == null) {
                    alert_msg = MLString.localized("#game_status_prizeout_maintenance_message");
                }
                msg = alert_msg;
                alert_msg = null;
                confirm_Title = MLString.localized("#back_prizelist");
                listener = new Dialog_Alert.AlertResultListener() {
                    @Override
                    public void onConfirmAlertResult() {
                        PRIZEOUT_GOTOPRIZELIST = true;
                        closeActivity(true);
                    }

                    @Override
                    public void onCancelAlertResult() {
                    }
                };
                break;

            // 12: cannot play, showing the server message or a default text.
            case 12:
                isClose = true;
                msg = TextUtils.isEmpty(messageFromCO) ? MLString.localized("#dialog_cannot_play") : messageFromCO;
                confirm_Title = MLString.localized("#back_prizelist");
                listener = new Dialog_Alert.AlertResultListener() {
                    @Override
                    public void onConfirmAlertResult() {
                        closeActivity(false);
                    }

                    @Override
                    public void onCancelAlertResult() {
                    }
                };
                break;

            default:
                isUseCancelBtn = true;
                msg = "";
                break;
        }

        alert = new Dialog_Alert(this);
        alert.setMsg(msg);
        alert.setConfirmTitle(confirm_Title);
        alert.setCancelTitle(cancel_Title);
        alert.setIsUseCancelBtn(isUseCancelBtn);
        alert.setAlertListener(listener);
        // Not cancelable, and Back is swallowed, so only the buttons close it.
        alert.setCancelable(false);
        alert.setOnDismissListener(dialog -> NOW_ALERT_TYPE = 0);
        alert.setOnKeyListener((dialog, keyCode, event) -> {
            Log.d("Armiwa", "DialogAlert onKey keyCode=" + keyCode + ", keyEvent=" + event.toString());
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                Log.d("Armiwa", "DialogAlet backpress");
                return true;
            }
            return false;
        });

        // Shown only while the activity is visible; the auto-close below runs either way.
        if (MyApplication.isActivityVisible()) {
            dismissViewProgress();
            alert.show();
        }

        // send Result event
        if (isClose == true) {
            // 2 sets the error result first; 7 and 12 close with a finish result.
            switch (alertType) {
                case 2:
                    Intent intent = new Intent();
                    intent.putExtra("isErr", true);
                    setResult(2, intent);
                    CloseHandler(false, 3000);
                    break;

                case 7:
                case 12:
                    CloseHandler(true, 3000);
                    break;

                default:
                    CloseHandler(false, 3000);
            }
        }
    }


    // 결제방법 셋팅(보유포인트, )
    private void setPaymentType(PaymentType _paymentType) {
        // Forces points when the ticket price is 0 or less, or tickets are short (price 2 with 1
        // ticket). Point mode then shows the disabled SP button.
        boolean force_sp = false;
        if (SocketNetworkService.property.serviceList.price_ticket <= 0 || isEnoughTicket() == false) {
            _paymentType = PaymentType.point;
            force_sp = true;
        }

        btn_useSP_disabled.setVisibility(View.INVISIBLE);
        if (btn_useSP_disabled_play_ui != null)
            btn_useSP_disabled_play_ui.setVisibility(View.INVISIBLE);
        if (_paymentType == PaymentType.point) {
            btn_useSP.setVisibility(View.VISIBLE);
            if (btn_useSP_play_ui != null)
                btn_useSP_play_ui.setVisibility(View.VISIBLE);

            btn_useTicket.setVisibility(View.INVISIBLE);
            if (btn_useTicket_play_ui != null)
                btn_useTicket_play_ui.setVisibility(View.INVISIBLE);

            if (force_sp == true) {
                btn_useSP.setVisibility(View.INVISIBLE);
                if (btn_useSP_play_ui != null)
                    btn_useSP_play_ui.setVisibility(View.INVISIBLE);

                btn_useSP_disabled.setVisibility(View.VISIBLE);
                if (btn_useSP_disabled_play_ui != null)
                    btn_useSP_disabled_play_ui.setVisibility(View.VISIBLE);
            }
        } else {
            btn_useTicket.setVisibility(View.VISIBLE);
            btn_useSP.setVisibility(View.INVISIBLE);
            if (btn_useSP_play_ui != null)
                btn_useSP_play_ui.setVisibility(View.INVISIBLE);
            if (btn_useTicket_play_ui != null)
                btn_useTicket_play_ui.setVisibility(View.VISIBLE);

        }
        paymentType = _paymentType;
    }

    // 결제방법 UI셋팅
    private void updateViewPaymentType() {
        setPaymentType(paymentType);
    }

    /**
     * Enough when holding at least the price; 3 tickets cover a price of 3.
     */
    private boolean isEnoughTicket() {
        int ticket = globals.prefs.getUserTicketCount();
        if (SocketNetworkService.property.serviceList.price_ticket > ticket) {
            return false;
        }
        return true;
    }

    /**
     * Physical display size: getRealSize on API 17 and above, getRawWidth and getRawHeight by
     * reflection on API 13 to 16, otherwise 0,0.
     */
    public Point getDisplaySize() {
        Display deviceDisplay = getWindowManager().getDefaultDisplay();
        Point deviceDisplaySize = new Point(0, 0);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            deviceDisplay.getRealSize(deviceDisplaySize);
            return deviceDisplaySize;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            try {
                Method mGetRawW = Display.class.getMethod("getRawWidth");
                Method mGetRawH = Display.class.getMethod("getRawHeight");
                deviceDisplaySize.set((Integer) mGetRawW.invoke(deviceDisplay), (Integer) mGetRawH.invoke(deviceDisplay));
                return deviceDisplaySize;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return deviceDisplaySize;
    }

    /**
     * 1600 px at density 2 gives 800 dp.
     */
    public float px2dp(int px) {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        return px / metrics.density;
    }

    /**
     * Applies localized text and images in layers: common, then orientation, then device, then
     * device and orientation together.
     */
    public void changeLang() {
        changeLangCommon();

        boolean isLandscape = isLandscapeOrientation();

        if (isLandscape) {
            changeLangLand();
        } else {
            changeLangPort();
        }

        boolean isTablet = globals.methods.isTablet(this);
        if (isTablet == true) {
            changeLangTab();
        } else {
            changeLangPhone();
        }

        if (isLandscapeOrientation() == true) {
            if (isTablet == true) {
                changeLangTabLand();
            } else {
                changeLangPhoneLand();
            }
        } else {
            if (isTablet == true) {
                changeLangTabPort();
            } else {
                changeLangPhonePort();
            }
        }
    }

    private void changeLangCommon() {
        TextView txt_back = findViewById(R.id.btn_return_list_str);
        if (txt_back != null) txt_back.setText(MLString.localized("#back"));
    }

    private void changeLangTab() {
        Log.d("## Lang", "tab");
    }

    private void changeLangTabPort() {
        Log.d("## Lang", "tab port");
        setMultiLangImage(R.id.btn_question, "@v_ipad_btn_question");
        setMultiLangImage(R.id.space_play_price, "@v_ipad_space_playprice");
        setMultiLangImage(R.id.space_cp, "@v_ipad_space_cp");
        setMultiLangImage(space_timercontinue, "@v_ipad_space_timercontinue");
        setMultiLangImage(R.id.space_countdown_start, "@v_ipad_space_timercontinue");
        setMultiLangImage(btn_start, "@v_ipad_btn_start");
        setMultiLangImage(btn_reservation, "@v_ipad_btn_reservation");
        setMultiLangImage(btn_reserving, "@v_ipad_btn_reservation_cancel");
        setMultiLangImage(btn_reserve_full, "@v_ipad_btn_reservefull");
        setMultiLangImage(btn_continue, "@v_ipad_btn_continue");
        setMultiLangImage(btn_countdown_start, "@v_ipad_btn_start");
        setMultiLangImage(R.id.space_reserve, "@v_ipad_space_reserve");
        setMultiLangImage(R.id.space_reserveing, "@v_ipad_space_reserveing");
        setMultiLangImage(btn_useSP, "@v_ipad_btn_useSP");
        setMultiLangImage(btn_useSP_disabled, "@v_ipad_btn_useSP_disabled");
        setMultiLangImage(btn_useTicket, "@v_ipad_btn_useTicket");
        setMultiLangImage(R.id.btn_howtouse, "@v_ipad_btn_howtouse");
        setMultiLangImage(R.id.btn_PrizeInfo, "@v_ipad_btn_prizeinfo");
        setMultiLangImage(R.id.space_inventry, "@v_ipad_space_inventry");
    }

    private void changeLangTabLand() {
        Log.d("## Lang", "tab land");
        setMultiLangImage(R.id.btn_question, "@h_ipad_btn_question");
        setMultiLangImage(R.id.space_play_price, "@h_ipad_space_playprice");
        setMultiLangImage(R.id.space_cp, "@h_ipad_space_cp");
        setMultiLangImage(space_timercontinue, "@h_ipad_space_timercontinue");
        setMultiLangImage(R.id.space_countdown_start, "@h_ipad_space_timercontinue");
        setMultiLangImage(btn_start, "@h_ipad_btn_start");
        setMultiLangImage(btn_reservation, "@h_ipad_btn_reservation");
        setMultiLangImage(btn_reserving, "@h_ipad_btn_reservation_cancel");
        setMultiLangImage(btn_reserve_full, "@h_ipad_btn_reservefull");
        setMultiLangImage(btn_continue, "@h_ipad_btn_continue");
        setMultiLangImage(btn_countdown_start, "@h_ipad_btn_start");
        setMultiLangImage(R.id.space_reserve, "@h_ipad_space_reserve");
        setMultiLangImage(R.id.space_reserve_full, "@h_ipad_space_reserve_full");
        setMultiLangImage(R.id.space_reserveing, "@h_ipad_space_reserveing");
        setMultiLangImage(btn_useSP, "@h_ipad_btn_useSP");
        setMultiLangImage(btn_useSP_disabled, "@h_ipad_btn_useSP_disabled");
        setMultiLangImage(btn_useTicket, "@h_ipad_btn_useTicket");
        setMultiLangImage(R.id.btn_howtouse, "@h_ipad_btn_howtouse");
        setMultiLangImage(R.id.btn_PrizeInfo, "@h_ipad_btn_prizeinfo");
        setMultiLangImage(R.id.space_inventry, "@h_ipad_btn_prizeinfo");
        setMultiLangImage(R.id.space_inventry, "@h_ipad_space_inventry");
    }

    private void changeLangPhonePort() {
        Log.d("## Lang", "phone port");
        setMultiLangImage(R.id.btn_question, "@v_btn_question");
        setMultiLangImage(R.id.space_play_price, "@v_space_playprice");
        setMultiLangImage(R.id.space_cp, "@v_space_cp");
        setMultiLangImage(space_timercontinue, "@v_space_timercontinue");
        setMultiLangImage(R.id.space_countdown_start, "@v_space_timercontinue");
        setMultiLangImage(btn_start, "@v_btn_start");
        setMultiLangImage(btn_reservation, "@v_btn_reservation");
        setMultiLangImage(btn_reserving, "@v_btn_reservation_cancel");
        setMultiLangImage(btn_reserve_full, "@v_btn_reservefull");
        setMultiLangImage(btn_continue, "@v_btn_continue");
        setMultiLangImage(btn_countdown_start, "@v_btn_start");
        setMultiLangImage(R.id.space_reserve, "@v_space_reserve");
        setMultiLangImage(R.id.space_reserve_full, "@v_space_reserve_full");
        setMultiLangImage(R.id.space_reserveing, "@v_space_reserveing");
        setMultiLangImage(btn_useSP, "@v_btn_useSP");
        setMultiLangImage(btn_useSP_disabled, "@v_btn_useSP_disabled");
        setMultiLangImage(btn_useTicket, "@v_btn_useTicket");
        setMultiLangImage(R.id.btn_howtouse, "@v_btn_howtouse");
        setMultiLangImage(R.id.btn_PrizeInfo, "@v_btn_prizeinfo");
        setMultiLangImage(R.id.space_inventry, "@v_space_inventry");
    }

    /**
     * These text blocks are used only on portrait tablets, so other layouts return early.
     */
    private void textLayoutAllHidden() {
        if (isLandscapeOrientation() || !globals.methods.isTablet(this)) return;
        text_preparation.setVisibility(View.INVISIBLE);
        text_play_now.setVisibility(View.INVISIBLE);
        text_play_ui.setVisibility(View.INVISIBLE);
        text_crane_viewer_continue.setVisibility(View.INVISIBLE);
        text_reserve.setVisibility(View.INVISIBLE);
        text_reserving.setVisibility(View.INVISIBLE);
        text_countdown_start.setVisibility(View.INVISIBLE);
    }

    // Picks the largest scale that fits the original size into the display, minus a 120px margin
    private float calcScale(int displayWidth, int displayHeight, int original_width, int original_height) {
        // Fit by height with a 120 px margin, falling back to width when too wide. For a 800x1000
        // display and a 600x700 original, 880/700 is about 1.257; 754 exceeds 680, so the result
        // is 680/600, about 1.133.
        float scaleHeight = ((float) (displayHeight - 120) / original_height);
        if (displayWidth - 120 >= original_width * scaleHeight)
            return scaleHeight;
        else
            return (float) (displayWidth - 120) / original_width;
    }

    /**
     * Back is ignored on this screen.
     */
    @Override
    public void onBackPressed() {
    }

    private void changeLangPort() {
    }

    private void changeLangLand() {
    }

    private void changeLangPhoneLand() {
        Log.d("## Lang", "phone land");
        TextView btn_return_list_str = (TextView)findViewById(R.id.btn_return_list_str);
        if (btn_return_list_str != null) {
            // Phone landscape uses an image for the return button, so its text label is blanked.
            btn_return_list_str.setText("");
        }

        setMultiLangImage(R.id.btn_ReturnList, "@btn_returnlist");
        setMultiLangImage(R.id.btn_question, "@h_btn_question");
        setMultiLangImage(R.id.space_viewer, "@h_space_viewwes");
        setMultiLangImage(R.id.space_cp, "@h_space_cp");
        setMultiLangImage(space_cp_s, "@h_space_cp_s");
        setMultiLangImage(space_timercontinue, "@h_space_timercontinue");

        setMultiLangImage(R.id.space_countdown_start, "@h_space_timercontinue");

        setMultiLangImage(btn_start, "@h_btn_start");
        setMultiLangImage(btn_reservation, "@h_btn_reservation");
        setMultiLangImage(btn_reserving, "@h_btn_reservation_cancel");
        setMultiLangImage(btn_reserve_full, "@h_btn_reservefull");
        setMultiLangImage(btn_continue, "@h_btn_continue");
        setMultiLangImage(btn_countdown_start, "@h_btn_continuestart");
        setMultiLangImage(R.id.space_reserve, "@h_space_reserve");
        setMultiLangImage(R.id.space_reserve_full, "@h_space_reserve_full");
        setMultiLangImage(R.id.space_reserveing, "@h_space_reserveing");

        setMultiLangImage(btn_useSP, "@h_btn_useSP");
        setMultiLangImage(btn_useSP_disabled, "@h_btn_useSP_disabled");
        setMultiLangImage(btn_useTicket, "@h_btn_useTicket");

        setMultiLangImage(btn_useSP_play_ui, "@h_btn_useSP");
        setMultiLangImage(btn_useSP_disabled_play_ui, "@h_btn_useSP_disabled");
        setMultiLangImage(btn_useTicket_play_ui, "@h_btn_useTicket");


        setMultiLangImage(R.id.btn_howtouse, "@h_btn_howtouse");
        setMultiLangImage(R.id.btn_PrizeInfo, "@h_btn_prizeinfo");
        setMultiLangImage(R.id.space_cp, "@h_space_cp_l");
        setMultiLangImage(R.id.space_cp_s, "@h_space_cp_s");

    }

    private void changeLangPhone() {
    }

    public void showFullScreen() {
    }

}
