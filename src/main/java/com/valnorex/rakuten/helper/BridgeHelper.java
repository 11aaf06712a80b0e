package com.valnorex.rakuten.helper;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

public class BridgeHelper {
    private Context context;
    private Handler handler = new Handler();

    public BridgeHelper(Context context, WebView web){
        this.context = context;
    }

    @JavascriptInterface
    public void closeSubWeb(){
        handler.post(()->{
            ((Activity)context).finish();
        });
    }
}
