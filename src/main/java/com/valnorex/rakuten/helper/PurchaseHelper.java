/*
 * Handles the server side of in-app purchases once the billing flow returns. startPurchase or
 * monitoringUnconsumedItem turns purchase data into a VO_purchase, copies it into the billing
 * helper's shared purchaseInfo and posts it to PURCHASE_ITEM. On success the purchase token is
 * consumed with the billing helper, the purchase may be tracked with Tapjoy and AppsFlyer, and
 * CONSUME_ITEM is posted. A CONSUME_ITEM success sets the user's CP to 0, notifies the
 * PurchaseCallback and removes the saved order id. Later steps read purchaseInfo rather than their
 * own arguments, so they depend on the order of these calls.
 */
package com.valnorex.rakuten.helper;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.appsflyer.AppsFlyerLib;
import com.valnorex.rakuten.Activity_Base;
import com.valnorex.rakuten.JsonParse.ResponseBase;
import com.valnorex.rakuten.R;
import com.valnorex.rakuten.global.Connects;
import com.valnorex.rakuten.global.Globals;
import com.valnorex.rakuten.global.URLs;
import com.valnorex.rakuten.utils.UtilLog;
import com.valnorex.rakuten.vo.VO_purchase;
import com.tapjoy.Tapjoy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.a.c.p;

public class PurchaseHelper {
    /**
     * The activity is used for strings, posting to the UI thread, network calls and starting the
     * email chooser.
     */
    private Activity_Base context;
    private RakutenBillHelper rakutenBillHelper;
    private Globals globals;

    private PurchaseCallback purchaseCallback;

    private VO_purchase currentPurchaseData;

    public PurchaseHelper( Activity_Base activity) {
        this.context = activity;
        globals = Globals.getInstance(activity);
        rakutenBillHelper = RakutenBillHelper.getInstance(activity);
    }

    /**
     * Skips empty item codes. orderId comes from the shared purchaseInfo, so this must follow
     * RequestPurchaseItemData for the same purchase; response_status carries the consume result,
     * which is 0 on every path shown.
     */
    private void RequestConsumeItem(final String item_code, int response_status) {
        if (!TextUtils.isEmpty(item_code)) {
            HashMap<String, String> params = new HashMap<>();
            params.put("user_key", "" + globals.prefs.getUserId());
            params.put("user_name", globals.prefs.getUserNick());
            params.put("partner_code", Activity_Base.getPartnerCode() + "");
            params.put("item_code", item_code);
            params.put("pg_type", "1");
            params.put("orderId", rakutenBillHelper.purchaseInfo.getOrderId());
            params.put("response_status", String.valueOf(response_status));
            processPurchase(URLs.CONSUME_ITEM, params);
        }
    }

    /**
     * When generateObject returns null, nothing is sent and no message is shown.
     */
    private void RequestPurchaseItem(String msg_purchase) {
        VO_purchase purchaseObj = VO_purchase.generateObject(msg_purchase);
        if (purchaseObj != null)
            RequestPurchaseItemData(purchaseObj);
    }

    private void RequestPurchaseItemData(VO_purchase purchaseObj){
        // Later steps read these copies: consumeItem takes the token, RequestConsumeItem the order
        // id, the tracking check the package name, and the error email the time and order id.
        rakutenBillHelper.purchaseInfo.setOrderId(purchaseObj.orderId);
        rakutenBillHelper.purchaseInfo.setPackageName(purchaseObj.packageName);
        rakutenBillHelper.purchaseInfo.setProductId(purchaseObj.productId);
        rakutenBillHelper.purchaseInfo.setPurchaseTime(purchaseObj.purchaseTime);
        rakutenBillHelper.purchaseInfo.setPurchaseToken(purchaseObj.purchaseToken);
        rakutenBillHelper.purchaseInfo.setDeveloperPayload(purchaseObj.developerPayload);
        HashMap<String, String> params = new HashMap<>();
        params.put("orderId", purchaseObj.getOrderId());
        params.put("packageName", purchaseObj.getPackageName());
        params.put("productId", purchaseObj.getProductId());
        params.put("purchaseTime", purchaseObj.getPurchaseTime());
        params.put("purchaseToken", purchaseObj.getPurchaseToken());
        params.put("developerPayload", purchaseObj.getDeveloperPayload());
        params.put("user_key", "" + globals.prefs.getUserId());
        params.put("user_name", globals.prefs.getUserNick());

        processPurchase(URLs.PURCHASE_ITEM, params);
    }

    /**
     * Posts to the UI thread so the toast and the email chooser run there whatever thread calls
     * this; sendMail is false only from startPurchase's error branches.
     */
    private void afterPurchaseProcess(final boolean sendMail, final String msg){
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                globals.makeToast(msg);
                if (sendMail)
                    sendMail();
            }
        });
    }

    /**
     * The body lists the nickname, the billing response code and the order id, with a blank line
     * after each of the first two.
     */
    private String getEmailCn() {
        String strCn = globals.prefs.getUserNick() + "\n\n";
        String strResult = rakutenBillHelper.purchaseInfo.getResponseCode() + "\n\n";

        strCn = "決済エラー報告\n\n" + "◆内容：下記内容は変更せずに送信下さい。◆\n" + "*ニックネーム\n" + strCn
                + "*決済結果\n" + strResult + "*オーダID\n" + rakutenBillHelper.purchaseInfo.getOrderId();

        return strCn;
    }

    /**
     * The subject is the purchase time plus "_pg-error", so a time of 1500 gives "1500_pg-error".
     */
    private String getEmailTitle() {
        String strCn = rakutenBillHelper.purchaseInfo.getPurchaseTime() + "_pg-error";
        return strCn;
    }

    /**
     * Only logs the server's reply; no path retries or notifies the user.
     */
    private void processConsumeNG(final String item_code, String orderId, int response_status) {
        HashMap<String, String> params = new HashMap<>();
        params.put("user_key", "" + globals.prefs.getUserId());
        params.put("item_code", item_code);
        params.put("partner_code", Activity_Base.getPartnerCode() + "");
        params.put("orderId", orderId);
        params.put("response_status", String.valueOf(response_status));

        UtilLog.info("URLs : " + URLs.CONSUME_NG.getValue() + ", params : " + params);
        globals.connects.getDataBackground(context, URLs.CONSUME_NG, params, false, false, false, new Connects.HttpCallback() {
            @Override
            public void onHttpFinished(URLs urls, ResponseBase result, String responseMessage) {
                UtilLog.info("Result : " + result.result);
            }

            @Override
            public void onHttpFailed(URLs urls, String responseMessage, String errorCode, ResponseBase responseBase) {
                UtilLog.info("Failed");
            }

            @Override
            public void onHttpTimeout(URLs urls, String responseMessage) {
                UtilLog.info("Timeout");
            }
        });
    }

    /**
     * params is final so the callbacks can read productId and orderId from the same map that was
     * sent.
     */
    private void processPurchase(final URLs url, final HashMap<String, String> params){
        UtilLog.info("URLs : " + url.getValue() + ", params : " + params);
        globals.connects.getDataBackground(context, url, params, false, false, false, new Connects.HttpCallback() {
            @Override
            public void onHttpFinished(URLs urls, ResponseBase result, String responseMessage) {
                UtilLog.info("Result : " + result.result);

                if (urls == URLs.PURCHASE_ITEM) {

                    // Consumes with the token in the shared purchaseInfo, not in params, so it
                    // relies on that state still holding this purchase.
                    int res_consume = rakutenBillHelper.consumeItem(rakutenBillHelper.purchaseInfo.getPurchaseToken());
                    if (res_consume == 0) {
                        String item_code = params.get("productId");

                        // Each charge bundle whose item_code equals productId gets the tracking
                        // and consume steps below; with no match, nothing more is sent.
                        for(Bundle b : globals.getChargeArr()){
                            final String b_item_code = b.getString("item_code", "");
                            if(b_item_code.equals(item_code)) {
                                final VO_purchase purchase = VO_purchase.searchOrderID(params.get("orderId"));
                                if(!rakutenBillHelper.purchaseInfo.getPackageName().equals("com.valnorex.rakuten_test")) {
                                    // Tracking runs only outside the test package and only when no
                                    // saved record exists or its logic step is 0; updateLogic(1)
                                    // then moves the record on, so a retry that finds step 1 skips
                                    // tracking.
                                    if (purchase == null || purchase.getLogic_step() == 0) {
                                        // item_price must parse as a number; an empty or
                                        // non-numeric price makes parseDouble throw.
                                        final double per_charge = Double.parseDouble(b.getString("item_price", ""));
                                        //tapjoy sdk 購入トラッキング
                                        Tapjoy.trackPurchase(item_code, "JPY", per_charge, "");
                                        //appsflyer 購入トラッキング
                                        Map<String, Object> eventValue = new HashMap<String, Object>();
                                        eventValue.put("af_revenue", per_charge);
                                        eventValue.put("af_content_type", "Purchase");
                                        eventValue.put("af_content_id", b_item_code);
                                        eventValue.put("af_currency", "JPY");
                                        AppsFlyerLib.getInstance().trackEvent(context, "af_purchase", eventValue);
                                    }
                                }
                                if (purchase != null)
                                    purchase.updateLogic(1);

                                RequestConsumeItem(item_code, res_consume);

                                // Reached only when item_code is empty, the case
                                // RequestConsumeItem ignores, so the order is still reported
                                // through CONSUME_NG.
                                if(TextUtils.isEmpty(item_code)){
                                    processConsumeNG(item_code, rakutenBillHelper.purchaseInfo.getOrderId(), res_consume);
                                }
                            }
                        }
                    } else {
                        // A non-zero consume result skips the server consume call and reports the
                        // error through a toast and the error email.
                        final String msg = context.getString(R.string.charge_err_consume);
                        afterPurchaseProcess(true, msg);
                    }
                } else if (urls == URLs.CONSUME_ITEM) {
                    final String user_point = String.valueOf(0);
                    try {
                        Log.d("test_tanaka", "processPurchase: user_point="+user_point);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    // CP is set to 0 after a successful consume, whatever the item.
                    globals.prefs.setUserCP(0);

                    if(purchaseCallback != null)
                        purchaseCallback.onSuccessConsume();

                    // The order id is removed only here and when CONSUME_ITEM fails with code
                    // 1325.
                    VO_purchase.removeOrderID(params.get("orderId"));
                }
            }

            @Override
            public void onHttpFailed(URLs urls, String responseMessage, String errorCode, ResponseBase responseBase) {
                UtilLog.info("Failed");
                // Every failure shows the server message and opens the email chooser before any
                // code-specific handling.
                afterPurchaseProcess(true, responseMessage);

                // Code 1324 on PURCHASE_ITEM still goes on to CONSUME_ITEM with status 0; code
                // 1325 on CONSUME_ITEM drops the saved order id.
                if (errorCode.equals("1324") && URLs.PURCHASE_ITEM.equals(urls)) {
                    String item_code = params.get("productId");
                    RequestConsumeItem(item_code, 0);
                } else if (errorCode.equals("1325") && URLs.CONSUME_ITEM.equals(urls)) {
                    VO_purchase.removeOrderID(params.get("orderId"));
                }
            }

            @Override
            public void onHttpTimeout(URLs urls, String responseMessage) {
                UtilLog.info("Timeout");
                afterPurchaseProcess(true, responseMessage);
            }
        });
    }

    //课金交易后未核销的处理
    public void monitoringUnconsumedItem() {
        // Retries two sources: each item from getPurchasedItemsList("inapp"), then each
        // VO_purchase from p.fetchAll; an exception on one item is reported and the loop goes on.
        ArrayList<String> items_purchase = rakutenBillHelper.getPurchasedItemsList("inapp");

        if (items_purchase != null && items_purchase.size() > 0) {
            for (String item_purchase : items_purchase) {
                try {
                    RequestPurchaseItem(item_purchase);
                } catch (Exception e) {
                    e.printStackTrace();

                    String msg = context.getString(R.string.charge_err_data);
                    afterPurchaseProcess(true, msg);
                }
            }
        }

        List<VO_purchase> purchaseObjs = p.fetchAll(VO_purchase.class);
        // These go straight to RequestPurchaseItemData, without the try/catch used above.
        for(VO_purchase purchaseObj: purchaseObjs)
            RequestPurchaseItemData(purchaseObj);
    }

    //支付出问题时调用
    public void sendMail() {
        // Opens a chooser so the user picks the mail app; the recipient comes from the
        // payment_email string resource.
        Intent email = new Intent(android.content.Intent.ACTION_SEND);
        email.setType("plain/text");
        email.putExtra(android.content.Intent.EXTRA_EMAIL,new String[]{context.getString(R.string.payment_email)});//相对方email地址, mail address
        email.putExtra(android.content.Intent.EXTRA_SUBJECT, getEmailTitle());//邮件主题, email title
        email.putExtra(android.content.Intent.EXTRA_TEXT, getEmailCn());//邮件内容, email body
        context.startActivity(Intent.createChooser(email, "Send email"));
    }

    public void setPurchaseCallback(PurchaseCallback callback){
        purchaseCallback = callback;
    }

    //选完item之后的流程
    public void startPurchase(Intent data){
        // A missing RESPONSE_CODE extra defaults to 6, which falls to the final error branch.
        rakutenBillHelper.purchaseInfo.setResponseCode(data.getIntExtra("RESPONSE_CODE", 6));
        rakutenBillHelper.purchaseInfo.setPurchaseData(data.getStringExtra("INAPP_PURCHASE_DATA"));
        rakutenBillHelper.purchaseInfo.setDataSignature(data.getStringExtra("INAPP_DATA_SIGNATURE"));

        UtilLog.info("responseCode : " + rakutenBillHelper.purchaseInfo.getResponseCode());
        UtilLog.info("purchaseData : " + rakutenBillHelper.purchaseInfo.getPurchaseData());
        UtilLog.info("dataSignature : " + rakutenBillHelper.purchaseInfo.getDataSignature());

        // Code 0 sends this purchase to the server; code 7 instead resends every item the billing
        // helper lists, and only a null list counts as an error, so an empty list sends and shows
        // nothing.
        if (rakutenBillHelper.purchaseInfo.getResponseCode() == 0) {
            RequestPurchaseItem(rakutenBillHelper.purchaseInfo.getPurchaseData());
        } else if (rakutenBillHelper.purchaseInfo.getResponseCode() == 7) {

            ArrayList<String> items_purchase = rakutenBillHelper.getPurchasedItemsList("inapp");

            if (items_purchase != null) {
                for (String item_purchase : items_purchase) {
                    RequestPurchaseItem(item_purchase);
                }
            } else {
                //失败，支付异常
                String msg = context.getString(R.string.charge_err_something);
                afterPurchaseProcess(false, msg);
            }
        } else {
            //失败，支付异常
            String msg = context.getString(R.string.charge_err_something);
            afterPurchaseProcess(false, msg);
        }
    }

    /**
     * Of these, only onSuccessConsume is called by this class.
     */
    public interface PurchaseCallback{
        void onSuccessPurchase();
        void onFailPurchase();
        void onSuccessConsume();
        void onFailConsume();
    }
}
