package com.valnorex.rakuten.OAuth;

import com.valnorex.rakuten.Activity_Base;
import com.valnorex.rakuten.Activity_Web;

/**
 * Yahoo! ログイン: 素の代役（stand-in）。サインインサービスは作り直さないので、ログインは常に
 * キャンセルとして答え、ログイン画面もセッションも持たない。
 */
public class YahooLogin {

    public static void loginRequest(Activity_Base activity, Activity_Web.RequestCallback callback) {
        if (callback != null) callback.failure("cancel");
    }

    public static void logout() {
        // 保持しているセッションはない
    }

    public static void closeYActivity() {
        // 開いているログイン画面はない
    }
}
