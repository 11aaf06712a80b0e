package com.valnorex.rakuten;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class Activity_Game extends Activity_Base implements View.OnTouchListener, View.OnClickListener {
    private ImageView btn_start;
    private ImageView btn_continue;
    private ImageView btn_reservation;
    private ImageView btn_reserving;
    private ImageView btn_reserve_full;
    private ImageView btn_countdown_start;
    private ImageView btn_useSP;
    private ImageView btn_useSP_play_ui;
    private ImageView btn_useSP_disabled;
    private ImageView btn_useSP_disabled_play_ui;
    private ImageView btn_useTicket;
    private ImageView btn_useTicket_play_ui;
    private ImageView space_cp_s;
    private ImageView space_timercontinue;

    // Picks the largest scale that fits the original size into the display, minus a 120px margin
    private float calcScale(int displayWidth, int displayHeight, int original_width, int original_height) {
        float scaleHeight = ((float) (displayHeight - 120) / original_height);
        if (displayWidth - 120 >= original_width * scaleHeight)
            return scaleHeight;
        else
            return (float) (displayWidth - 120) / original_width;
    }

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
