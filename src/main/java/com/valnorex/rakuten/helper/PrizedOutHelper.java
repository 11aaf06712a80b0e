package com.valnorex.rakuten.helper;

import android.content.Context;
import android.content.Intent;

import com.valnorex.rakuten.dialog.Dialog_Alert;
import com.valnorex.rakuten.global.Globals;
import com.valnorex.rakuten.global.MLString;

public class PrizedOutHelper {
    private Context context;
    private Globals globals;

    public PrizedOutHelper(Context context) {
        this.context = context;
        globals = Globals.getInstance(context);
    }

    public void alertPrizedOut(Intent intent) {
        if(intent == null){
            return;
        }

        if (intent.getBooleanExtra("isPlayer", false)) {
            Dialog_Alert retry = new Dialog_Alert(context);
            retry.setMsg(MLString.localized("#game_prized_out"));
            retry.setConfirmTitle(MLString.localized("#btn_confirm"));
            retry.setIsUseCancelBtn(false);
            retry.popHelper.setViewLeft(globals.methods.getScreenWidth() / 2 - globals.methods.convertDPtoPX(50));
            retry.popHelper.setViewTop(globals.methods.getScreenHeight() / 2 - globals.methods.convertDPtoPX(50));
            retry.popHelper.setViewWidth(globals.methods.convertDPtoPX(100));
            retry.popHelper.setViewHeight(globals.methods.convertDPtoPX(100));
            retry.show();
        } else {
            Dialog_Alert retry = new Dialog_Alert(context);
            retry.setMsg(MLString.localized("#game_prized_out_other"));
            retry.setConfirmTitle(MLString.localized("#btn_confirm"));
            retry.setIsUseCancelBtn(false);
            retry.popHelper.setViewLeft(globals.methods.getScreenWidth() / 2 - globals.methods.convertDPtoPX(50));
            retry.popHelper.setViewTop(globals.methods.getScreenHeight() / 2 - globals.methods.convertDPtoPX(50));
            retry.popHelper.setViewWidth(globals.methods.convertDPtoPX(100));
            retry.popHelper.setViewHeight(globals.methods.convertDPtoPX(100));
            retry.show();
        }

    }

}
