package com.valnorex.rakuten;

import android.content.Intent;
import android.graphics.Point;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import com.valnorex.rakuten.Service.SocketNetworkService;
import com.valnorex.rakuten.dialog.Dialog_Alert;
import com.valnorex.rakuten.global.MLString;
import com.valnorex.rakuten.global.PaymentType;
import java.lang.reflect.Method;

public class Activity_Game extends Activity_Base implements View.OnClickListener, View.OnTouchListener {
    private ViewGroup crane_count_layout;
    private ImageView btn_start, btn_reservation, btn_continue, btn_useSP, btn_useTicket, btn_reserving, btn_reserve_full, btn_countdown_start;
    private ImageView btn_useSP_disabled;
    private ImageView space_timercontinue;
    private View text_preparation, text_play_now, text_crane_viewer_continue, text_play_ui;
    private View text_reserve, text_reserving, text_countdown_start;
    private static boolean PRIZEOUT_GOTOPRIZELIST;

    private ImageView btn_useSP_play_ui;
    private ImageView btn_useTicket_play_ui;
    private ImageView btn_useSP_disabled_play_ui;

    private boolean isReserved;
    private PaymentType paymentType;

    public static int curPlayMode;

    private int NOW_ALERT_TYPE;
    private int continueTimeLimit;
    private boolean is_firstCharge; //첫 게임충전 처리

    private String messageFromCO;

    private Dialog_Alert alert;
    private String alert_msg;


    // AlertDialog
    private void didShowAlert(final int alertType) {
        dismissViewProgress();
        dismissAlert();

        crane_count_layout.setVisibility(View.GONE);
        Log.d("Armiwa", "didShowAlert alertType=" + alertType);

        String msg = "", cancel_Title = "", confirm_Title = MLString.localized("#btn_confirm");
        boolean isUseCancelBtn = false;
        boolean isClose = false;
        Dialog_Alert.AlertResultListener listener = null;

        cancel_Title = MLString.localized("#btn_cancel");

        NOW_ALERT_TYPE = alertType;
        switch (alertType) {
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

            case 6:
                isUseCancelBtn = true;
                msg += String.format(MLString.localized("#game_ordering_cp"), MLString.localized("#game_cp_unit")) + "\n";
                confirm_Title = MLString.localized("#dialog_confirm_charge");

                listener = new Dialog_Alert.AlertResultListener() {
                    @Override
                    public void onConfirmAlertResult() {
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

        if (MyApplication.isActivityVisible()) {
            dismissViewProgress();
            alert.show();
        }

        // send Result event
        if (isClose == true) {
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

    private boolean isEnoughTicket() {
        int ticket = globals.prefs.getUserTicketCount();
        if (SocketNetworkService.property.serviceList.price_ticket > ticket) {
            return false;
        }
        return true;
    }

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

    public float px2dp(int px) {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        return px / metrics.density;
    }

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

}
