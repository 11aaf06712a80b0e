/*
 * Asks the server for the user's point balance and handles the reply in one of two ways.
 * requestProcess builds the shared request: the user id and partner code as strings, plus the mail
 * address encrypted by ApiCrypter and hex-encoded. If encryption throws, no request is sent and a
 * localized network error toast is shown instead. Replies hop back with runOnUiThread before
 * touching the screen. One overload only triggers a screen move on success; the other stores the
 * returned points and ticket list in Prefs and refreshes the game screen.
 */
package com.valnorex.rakuten.global;

import android.util.Log;
import android.widget.Toast;

import com.valnorex.rakuten.Activity_Base;
import com.valnorex.rakuten.Activity_Game;
import com.valnorex.rakuten.JsonParse.ResponseBase;
import com.valnorex.rakuten.JsonParse.UserPointApiResponse;
import com.valnorex.rakuten.utils.ApiCrypter;
import com.valnorex.rakuten.utils.UtilLog;
import com.google.gson.Gson;

import java.util.HashMap;

public class  ApiRequester {
    /**
     * The activity serves as the Context for the request and the error toast, so it must still be
     * alive when this is called.
     */
    private static void requestProcess(Globals globals, Activity_Base activity, Connects.HttpCallback callback) {
        URLs reqUrl = URLs.USERPOINT;
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", "" + globals.prefs.getUserId());
        params.put("partner_code",""+Activity_Base.getPartnerCode());

        try {
            params.put("user_key", ApiCrypter.bytesToHex(new ApiCrypter().encrypt(globals.prefs.getMailAddress())));
        } catch (Exception e) {
            e.printStackTrace();
            // A null map is the signal to skip the request below, so a map without user_key is
            // never sent.
            params = null;
        }

        if (params != null) {
            // only the parameter names are logged, the user key stays out of the log
            UtilLog.info("URLs : " + reqUrl.getValue() + ", params : " + params.keySet());
            globals.connects.getDataBackground(activity, reqUrl, params
                    , false, false, false, callback);
        } else {
            Toast.makeText(activity, MLString.localized("#err_network"), Toast.LENGTH_SHORT).show();
        }
    }

    public static void requestAPIUserPoint(final Globals globals, final Activity_Base activity, final moveActivityCallback callback) {
        requestProcess(globals, activity, new Connects.HttpCallback() {

            @Override
            public void onHttpFinished(URLs url, ResponseBase res, String jsonResponseStr) {
                // A null response or any result other than 200 ends here without notice, and the
                // timeout and failure handlers are empty, so the caller gets no signal on error.
                if (res == null) {
                    return;
                } else if (res.result == 200) {
                    try {
                        if (callback != null) {
                            activity.runOnUiThread(() -> callback.moveActivity());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onHttpTimeout(URLs url, String postParams) {
            }

            @Override
            public void onHttpFailed(URLs url, String errorMsg, String postParams, ResponseBase recvMsg) {
            }
        });
    }

    public static void requestAPIUserPoint(Globals globals, Activity_Game activity) {

        requestProcess(globals, activity, new Connects.HttpCallback() {
            @Override
            public void onHttpFinished(URLs url, ResponseBase res, String jsonResponseStr) {
                Log.d("Armiwa", "requestAPIUserPoint json :: " + jsonResponseStr.toString());
                if (res == null) {
                    return;
                } else if (res.result == 200) {
                    // The same JSON is parsed a second time into the point response type, because
                    // res is only typed as ResponseBase.
                    UserPointApiResponse userPointResult = new Gson().fromJson(jsonResponseStr, UserPointApiResponse.class);
                    try {
                        Log.d("Armiwa", "requestAPIUserPoint :: " + userPointResult.user_point);

                        // Points are saved before the ticket list; if either call throws, the
                        // screen is not refreshed.
                        globals.prefs.setUserCP(userPointResult.user_point);

                        //UserTicketList 재설정
                        globals.prefs.setUserTicketList(userPointResult.getUserTicketInfoList());
                        activity.runOnUiThread(() ->activity.setUserCPtoView());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onHttpTimeout(URLs url, String postParams) {
            }

            @Override
            public void onHttpFailed(URLs url, String errorMsg, String postParams, ResponseBase recvMsg) {
            }
        });
    }

    public interface moveActivityCallback {
        void moveActivity();
    }
}
