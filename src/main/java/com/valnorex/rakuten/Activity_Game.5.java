package com.valnorex.rakuten;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import com.valnorex.rakuten.Service.SocketNetworkService;
import com.valnorex.rakuten.dialog.DialogNoticeWebpage;
import com.valnorex.rakuten.global.ApiRequester;
import com.valnorex.rakuten.global.Constants;
import com.valnorex.rakuten.global.PaymentType;
import com.valnorex.rakuten.global.URLs;
import com.valnorex.rakuten.global.Values;
import com.valnorex.rakuten.helper.CountDownTimerHelperForGame;
import com.valnorex.rakuten.helper.SocketHelper;
import com.valnorex.rakuten.utils.LangUtil;

import escape.media.MediaPlayer;
import java.util.Date;

public class Activity_Game extends Activity_Base implements View.OnClickListener, View.OnTouchListener {
    private static final String TAG;
    private static boolean PRIZEOUT_GOTOPRIZELIST;

    /** Images */
    private ImageView icon_connection;

    private ImageView btn_start, btn_continue, btn_starting, btn_continuing;
    private ImageView btn_countdown_start;

    private boolean isPayable;   //결제 지연 처리
    private String NOW_PLAY_TYPE;
    private MediaPlayer mVideoStreamPlayer;

    public static int curPlayMode;
    private boolean is_endControl;
    private boolean is_timeout;

    private static String sAuth;
    public Handler newsHandler;
    private Date m_timeoutLast;
    private int m_timeoutCount;
    private Handler networkHandler;
    boolean isClosingAct;

    private Runnable currentHandlePostRunnable;
    private Handler instantUIHandler;
    public Handler btnHandler;
    private Handler paymentHandler;
    private boolean isOpenChargeDialog;
    private DialogNoticeWebpage dialog_game_charge;
    private boolean IS_NO_STOCK;

    private int continueTimeLimit;

    private int paymentCount;
    private int screenHeight;
    private int screenWidth;
    HorizontalScrollView news_scroll;

    private TextView crane_total_point_play_ui;
    private TextView crane_total_ticket_play_ui;
    private TextView crane_total_point;
    private TextView crane_total_ticket;

    private boolean isPlayer;

    public void setUserCPtoView() {
        String cp = String.valueOf(globals.prefs.getUserCP());
        crane_total_point.setText(cp);
        if(this.isLandscapeOrientation() && crane_total_point_play_ui != null)
            crane_total_point_play_ui.setText(cp);

        int ticketCount = globals.prefs.getUserTicketCount();
        crane_total_ticket.setText(String.valueOf(ticketCount));
        if(this.isLandscapeOrientation() && crane_total_ticket_play_ui != null)
            crane_total_ticket_play_ui.setText(String.valueOf(ticketCount));

        updateViewPaymentType();
    }

    private PaymentType paymentType;

    private CountDownTimerHelperForGame countDownTimerHelper; //게임 카운트 다운
    private TextView crane_play_time;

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
        news_scroll.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return false;
            }
        });
        if (globals.contents.newsList.size() > 0) {
            newsHandler.removeCallbacksAndMessages(null);
            newsHandler.sendEmptyMessageDelayed(0, 2000);
        }
    }

    final void delay(long delay, final Runnable r) {
        Handler handler = new Handler();
        handler.postDelayed( r, delay );
    }

    private void startPaymentTimer() {
        Log.d("Armiwa", "startPaymentTimer");
        btn_start.setVisibility(View.GONE);
        btn_continue.setVisibility(View.GONE);
        btn_countdown_start.setVisibility(View.GONE);
        btn_starting.setVisibility(View.VISIBLE);
        btn_continuing.setVisibility(View.VISIBLE);
        paymentHandler.sendEmptyMessageDelayed(0, 1000);
    }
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
        String url = Constants.WEBVIEW_HOST
                + String.format("/%s%s?sc=%s&pi=%s",
                lang, URLs.OVERLAY_GIFT_INFO.getValue(),
                SocketNetworkService.property.serviceList.service_code,
                Integer.valueOf(SocketNetworkService.property.serviceList.product_idx));

        DialogNoticeWebpage dialog = new DialogNoticeWebpage(this, url);
        dialog.activity_game = this;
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
        if(instantUIHandler == null)
            return;
        isClosingAct = true;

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
        SocketNetworkService.setSocketReceiverInterface(null);
        SocketNetworkService.setSocketConnectInterface(null);
        SocketHelper socketHelper = SocketNetworkService.instance.getSocketHelper();

        if (curPlayMode == 0 && continueTimeLimit < SocketNetworkService.property.continue_time_limit) {
            socketHelper.giveupPlay(SocketNetworkService.property.serviceList.service_product_id);
        }

        if (instantUIHandler != null)
            instantUIHandler.removeMessages(1000);
        if (currentHandlePostRunnable != null)
            instantUIHandler.removeCallbacks(currentHandlePostRunnable);

        instantUIHandler = null;
        if (soundHelper != null) {
            soundHelper.stopAll();
        }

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
        return new SurfaceHolder.Callback() {
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                Log.d( "Armiwa surfaceChanged", "surfaceChanged : format = " + format + ", width = " + width + ", height = " + height);
                try {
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
                            final static int MEDIA_INFO_VIDEO_RENDERING_START = 4;
                            final static int MEDIA_ERROR_TIMEOUT = 99; // return what

                            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                                if(what==MEDIA_ERROR_TIMEOUT) {
                                    Log.d(TAG+"_video", "Timeout from MediaPlayer");
                                    Date now = new Date();
                                    double elapsed_time = diffSeconds(m_timeoutLast, now);
                                    if(Double.valueOf(elapsed_time) < 1.1)
                                        m_timeoutCount++;
                                    else
                                        m_timeoutCount = 1;
                                    networkHandler.sendEmptyMessageDelayed(0, 1000);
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
    private double diffSeconds(Date early, Date now) {
        return (now.getTime()-early.getTime())/1000;
    }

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
        isPayable = false;
        new Handler().postDelayed(() -> {
            isPayable = true;
        }, 5000);
        SocketNetworkService.instance.getSocketHelper()
                .requestPay(sAuth, paymentType, SocketNetworkService.property.serviceList.service_product_id);
    }

    private void refreshUserCP(){
        ApiRequester.requestAPIUserPoint(globals, this);
    }

}
