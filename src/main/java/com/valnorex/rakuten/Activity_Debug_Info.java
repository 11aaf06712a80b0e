/*
 * Debug screen that routes all nine of its buttons through one click handler. It switches the UI
 * language among four supported languages and writes build and user details into the shared
 * DebugInfo log. It also redisplays that log and throws a deliberate crash. On creation it applies
 * the user's saved language and shows the current log contents.
 */
package com.valnorex.rakuten;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.valnorex.rakuten.global.Globals;
import com.valnorex.rakuten.global.MLString;
import com.valnorex.rakuten.global.Prefs;
import com.valnorex.rakuten.utils.DebugInfo;
import com.valnorex.rakuten.utils.LangUtil;
import com.google.firebase.iid.FirebaseInstanceId;

public class Activity_Debug_Info extends AppCompatActivity implements View.OnClickListener{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before the findViewById calls below, which look up views in this layout.
        setContentView(R.layout.debug_info);

        ((Button) findViewById(R.id.btn_back)).setOnClickListener(this);
        ((Button) findViewById(R.id.btnUnregist)).setOnClickListener(this);
        ((Button) findViewById(R.id.btnSystemInfo)).setOnClickListener(this);
        ((Button) findViewById(R.id.btnReflesh)).setOnClickListener(this);
        ((Button) findViewById(R.id.btJa)).setOnClickListener(this);
        ((Button) findViewById(R.id.btEn)).setOnClickListener(this);
        ((Button) findViewById(R.id.btZhHans)).setOnClickListener(this);
        ((Button) findViewById(R.id.btZhHant)).setOnClickListener(this);
        ((Button) findViewById(R.id.btnCrash)).setOnClickListener(this);

        //localize ui
        this.setLang(LangUtil.getUserSettingLang());

        //log
        this.refleshLog();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
    @Override
    protected void onPause()
    {
        super.onPause();
        // Sets the fade animations used for the transition away from this screen.
        overridePendingTransition(R.anim.activity_fadein_enter, R.anim.activity_fadeout_exit);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btnSystemInfo:
                this.setSystemInfoToLog();
                break;
            case R.id.btnReflesh:
                this.refleshLog();
                break;
            case R.id.btJa:
                this.setLang(LangUtil.SUPPORT_LANG.ja);
                break;
            case R.id.btEn:
                this.setLang(LangUtil.SUPPORT_LANG.en);
                break;
            case R.id.btZhHans:
                this.setLang(LangUtil.SUPPORT_LANG.zhHans);
                break;
            case R.id.btZhHant:
                this.setLang(LangUtil.SUPPORT_LANG.zhHant);
                break;
            // Writes a marker to the log first so the crash can be matched to this button; the
            // uncaught exception thrown on the UI thread then ends the app.
            case R.id.btnCrash:
                DebugInfo.log("","##crash test");
                throw new RuntimeException("Test Crash");
            default:
                break;
        }
    }
    /**
     * Applies the language through MLString and shows the enum constant's name in tvCurrentLang,
     * both for the saved setting at startup and for each language button.
     */
    private void setLang(LangUtil.SUPPORT_LANG l){
        MLString.chageLang(this, l);
        ((TextView) findViewById(R.id.tvCurrentLang)).setText(l.toString());
    }

    private void setSystemInfoToLog(){
        Globals in_global;
        in_global = Globals.getInstance(this);
        // When debug info display is disabled nothing is logged and the on-screen log is left
        // unchanged.
        if(in_global.methods.isEnabelViewDebugInfo()) {
            DebugInfo.log("build::", "release / com.calvotor.segacatcher");
            DebugInfo.log("user id =", String.valueOf(Prefs.getInstance().getUserId()));
            DebugInfo.log("nick name =", in_global.prefs.getUserNick());
            DebugInfo.log("ver =", "2.0.1 26");
            DebugInfo.log("guid =", in_global.prefs.getGUID());
            DebugInfo.log("token =", FirebaseInstanceId.getInstance().getToken());
            // Redisplays the log so the lines just written appear right away.
            this.refleshLog();
        }
    }
    /**
     * Replaces the on-screen text with the whole current DebugInfo log, not just entries added
     * since the last call.
     */
    private void refleshLog(){
        ((TextView) findViewById(R.id.tvDebugInfo)).setText(DebugInfo.getLogText());
    }
}
