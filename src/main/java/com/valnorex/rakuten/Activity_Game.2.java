package com.valnorex.rakuten;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;
import com.valnorex.rakuten.Service.SocketNetworkService;
import com.valnorex.rakuten.global.PaymentType;
import com.valnorex.rakuten.helper.CountDownTimerHelperForGame;
import com.valnorex.rakuten.utils.UtilLog;
import java.util.Date;

public class Activity_Game extends Activity_Base implements View.OnClickListener,View.OnTouchListener {

    private static String sAuth;

    private boolean is_cameraEnable;

    private int     camera_direction;
    private boolean IS_LEFT=false;
    private int     NOW_MACHINE_ID = 0;
    private int continueCount;
    private Date m_timeoutLast;
    private int m_timeoutCount=0;

    public static int curPlayMode;
    private int control_level = 0;

    private boolean useRequestTime=false;
    private String NOW_PLAY_TYPE;

    private int screenWidth;
    private int screenHeight;

    private ViewGroup crane_count_layout;
    private ImageView btn_camera_direction;
    private ImageView btn_camera_bird;
    private ImageView btn_joystick;
    private TextView  crane_play_time;

    private SurfaceView mSurfaceView;
    private SurfaceHolder.Callback scallback;
    private TextView crane_reserve_total_no;
    private View     crane_playtimer_layout;
    private ImageView crane_btn_move_x;
    private ImageView crane_btn_move_y;
    private ImageView crane_btn_move_z;
    private ImageView btn_continuing;
    private ImageView btn_continue;
    private ImageView btn_starting;
    private ImageView btn_reservation;
    private ImageView btn_countdown_start;
    private ImageView btn_cp_chage;
    private View layout_countdown_start;
    private CountDownTimerHelperForGame countDownTimerHelper;

    private View layout_preparation;
    private View layout_play_now;
    private View layout_reserve;
    private View layout_reserve_full;
    private View layout_reserving;
    private View layout_play_ui;
    private View space_left_bottom;

    private View crane_viewer_continue_layout;
    private TextView crane_continue_timelimit;
    private TextView crane_continue_timelimit2;

    HorizontalScrollView news_scroll;
    TextView news_title;
    
    boolean isClosingAct=false;
    
    private int continueTimeLimit;

    private Runnable currentHandlePostRunnable;
    
    private View text_countdown_start;
    private View text_preparation;
    private View text_play_now;
    private View text_play_ui;
    private View text_crane_viewer_continue;
    private View text_reserve;
    private View text_reserving;

    private View space_ticket_info;

    private TextView crane_total_point;
    private TextView crane_total_ticket;
    private TextView crane_total_ticket_play_ui;
    private TextView text_reserve_value_on_continue;
    private TextView text_reserve_value_on_continue2;
    private TextView text_reserve_value_on_continue3;
    private TextView text_reserve_value;
    private TextView text_reserve_value2;
    private TextView text_reserve_value3;
    private TextView crane_watch_count;
    private TextView crane_game_value;
    private TextView crane_total_point_play_ui;
    
    private ImageView crane_count_img;
    private ImageView icon_connection;
    private ImageView btn_reserving;
    private ImageView btn_reserve_full;
    private ImageView space_timercontinue;

    private ImageView btn_sound;
    private ImageView btn_vib;
    private ImageView btn_start;

    private View space_cp;
    private ImageView space_cp_s;

    private TextView text_view_playprice ;
    private TextView text_view_playticket ;

	private boolean isRequestChangeOrientation;

	private View btn_ticketinfo_play_ui;
	private ImageView btn_useSP;
	private ImageView btn_useSP_play_ui;
	private ImageView btn_useTicket;
	private ImageView btn_useSP_disabled_play_ui;
	private ImageView btn_useSP_disabled;
	private ImageView btn_useTicket_play_ui;

    public Handler btnHandler;

    private View btn_ticket_info;


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        updateConfigureResourceID();
        addTracker( "ゲーム画面" );
        showViewProgress();

        currentHandlePostRunnable = createPostInitTimeLimit();
        if ( isLandscapeOrientation() ) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
        	setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_PORTRAIT );
        }
        
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);

        getWindow().setFormat(PixelFormat.TRANSPARENT);

        setContentView(R.layout.activity_game);

    	continueCount = SocketNetworkService.property.continue_count_limit;
    	if(SocketNetworkService.property.serviceList == null){
    		CloseHandler(false);
    		return;
    	}
        setTimer();

        useRequestTime=false;
        setLayout();
    	
    	setInit();
    	
    	if(getIntent().getIntExtra("g_status", 6)==1)
    		handleByPlayStatus(6);
    	else 
    		changeViewerMode();

        continueTimeLimit = SocketNetworkService.property.limit;

        setPaymentType(PaymentType.point);

        scaleingPlayUi();
    	isClosingAct = false;
    }

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

        updateConfigureResourceID();
        
		setContentView(R.layout.activity_game);
		
		setLayout();
		setInit();
		soundHelper.stopEffectSound();


        Log.d("Armiwa","onConfigurationChanged curlPlayMode :: "+curPlayMode+", control_level="+control_level);

		findViewById(R.id.btn_ReturnList).setOnClickListener(this);

		handleByPlayStatus(curPlayMode);

		refreshUserCP();

        //操作レバー表示を切り替える
        btnHandler.removeMessages(0);
        btnHandler.removeMessages(1);
        btnHandler.removeMessages(2);
        btnHandler.removeMessages(3);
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
		scaledFlagLand = false;
		scaledFlagPort = false;
		scaleingPlayUi();
	}

	private boolean scaledFlagLand;
	private void scaleingPlayUi(){
		if( globals.methods.isTablet(this) == false ) return;

		if( isLandscape ){
			scaleingTabletLandscapePlayUi();
		}else{
			scaleingTabletPortraitPlayUi();
		}
	}
	private void scaleingTabletLandscapePlayUi() {
		if( scaledFlagLand ) return;
		if( isLandscape == false || globals.methods.isTablet(this) == false) return;

		scaledFlagLand = true;
		final View mainContents = findViewById( R.id.main_contents );
		ViewTreeObserver vto = mainContents.getViewTreeObserver();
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
				int margin= getViewById( R.id.crane_surface_layout ).getLeft()/2;
				ViewGroup.MarginLayoutParams mlp =
						(ViewGroup.MarginLayoutParams) right_area_root.getLayoutParams();
				mlp.setMargins(mlp.leftMargin,mlp.topMargin,margin,mlp.bottomMargin);
				right_area_root.setLayoutParams(mlp);

				ViewTreeObserver obs = mainContents.getViewTreeObserver();
				if (Build.VERSION.SDK_INT >= 16) {
					obs.removeOnGlobalLayoutListener(this);
				} else {
					obs.removeGlobalOnLayoutListener(this);
				}
			}
		});
	}
	private boolean scaledFlagPort;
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
				float scale = (float) mainAreaWidth / (float) topArea.getWidth();
				topArea.setPivotY(0);
				topArea.setScaleX(scale);//幅いっぱいに広げる
				topArea.setScaleY(scale);

				int playUiHeight = playUi.getHeight();
				int playUiWidth = playUi.getWidth();

				int bottomAreaHeight = bottomArea.getHeight();
				int bottomAreaWidth = bottomArea.getWidth();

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
        space_ticket_info.setVisibility(View.GONE);
        screenWidth = globals.methods.getScreenWidth(this);
        screenHeight = globals.methods.getScreenHeight(this);
        if(curPlayMode > -1){
        	layout_preparation.setVisibility(View.GONE);
		}


		hideVisibleReserveLayout();

        textLayoutAllHidden();
        changeLang();
    }

	private void setInit(){
		
        UtilLog.info("authkey : " + (sAuth != null ? "****" : "null"));

        SocketNetworkService.setSocketReceiverInterface( createSocketReceiverInterface() );
        SocketNetworkService.setSocketConnectInterface( createSocketConnectInterface() );

        setNews();
        notifyChangeValues();

        procAllDisableButton();

        mSurfaceView.getHolder().removeCallback(scallback);
        scallback=CreateSurfaceHolder();
        mSurfaceView.getHolder().addCallback(CreateSurfaceHolder());

        TextView gift_name = (TextView)getViewById(R.id.gift_name);
        if(gift_name != null ){
        	gift_name.setText(SocketNetworkService.property.serviceList.service_title);
        }
        setMultiLangImage(icon_connection, "@v_icon_connection_goo");
	}

    private void startPlay(){
        soundHelper.stopAll();
        soundHelper.playGamer();
        countDownTimerHelper.stopTimer();
        countDownTimerHelper.startTimer(SocketNetworkService.property.play_time_limit);

        m_timeoutLast = new Date();
        m_timeoutCount = 0;
        handleByPlayStatus(2);
    }

    private void notifyChangeValues(){


        int dai_no = 0;
        try {
            dai_no = Integer.parseInt(SocketNetworkService.property.machineInfo.no.replace("dai_", ""));
            int machineId = SocketNetworkService.property.serviceList.machine_id;
            boolean isTopCamera = SocketNetworkService.property.is_topCamera;
            btn_camera_bird.setVisibility(isTopCamera ? View.VISIBLE : View.GONE);
            NOW_MACHINE_ID = machineId;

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
        if(SocketNetworkService.property.serviceList.price_ticket == 0){
            text_view_playticket.setText("--");
        }else{
            text_view_playticket.setText(""+SocketNetworkService.property.serviceList.price_ticket);
        }



        setUserCPtoView();
    }

}
