/*
 * Wraps a billing service reached through an Intent bind. setServiceConnection must run before
 * bindService, because bindService hands mServiceConn to Context.bindService. Once connected, the
 * callback stores the service stub in mService and reports to the registered listener through
 * onSuccess or onFail, based on isSupportBill. Every query and purchase method calls through
 * mService, so they only work between onServiceConnected and onServiceDisconnected. One shared
 * instance holds the context, the listener, the cached detail list and purchaseInfo. unbindService
 * releases the connection and clears it, so setServiceConnection can build a new one.
 */
package com.valnorex.rakuten.helper;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;

import com.a.a.a.a_2;
import com.valnorex.rakuten.global.Globals;
import com.valnorex.rakuten.utils.UtilLog;
import com.valnorex.rakuten.vo.VO_purchase;

import java.util.ArrayList;

/**
 * Rakuten Billing Helper
 */
public class RakutenBillHelper {

    /**
     * Created on the first getInstance call with that call's context; deleteInstance clears it so
     * the next getInstance builds a fresh helper.
     */
    private static RakutenBillHelper mInstance = null;

    /**
     * Detail bundles from the latest list query; set to null by the async query when its response
     * code is not 0.
     */
    private ArrayList<Bundle> detailList;
    /**
     * Set in onServiceConnected and cleared in onServiceDisconnected; every remote call
     * dereferences it.
     */
    private a_2 mService;
    /**
     * Built once by setServiceConnection and handed to bindService and unbindService.
     */
    private ServiceConnection mServiceConn;
    private RakutenBillListener rakutenBillListener;
    private Globals globals;

    private Context context;
    /**
     * Passed as the first argument of every remote call.
     */
    private int apiVersion = 3;

    public final String TYPE_INAPP = "inapp";
    public final String TYPE_SUBS = "subs";

    public static final String RESPONSE_BUY_INTENT = "BUY_INTENT";
    public static final String RESPONSE_INAPP_SIGNATURE = "INAPP_DATA_SIGNATURE";
    public static final String RESPONSE_INAPP_PURCHASE_DATA = "INAPP_PURCHASE_DATA";

    /**
     * Sent with every remote call in place of the context's own package name.
     */
    private String PACKAGE_NAME = "com.calvotor.segacatcher";

    /**
     * Codes passed to RakutenBillListener.onFail: NOAPP when no matching service exists,
     * NOT_SUPPORT_BILL when the support check returns nonzero.
     */
    public static final int RAKUTEN_LICENSE_RESULT_NOAPP = 2045;
    public static final int RAKUTEN_LICENSE_RESULT_NOT_SUPPORT_BILL = 2046;
    /**
     * Request code for the purchase flow, so the calling Activity can match the result in
     * onActivityResult.
     */
    public static final int REQUEST_BUY_ITEM = 12546;

    /**
     * Receives the item code on each purchaseItem call.
     */
    public VO_purchase purchaseInfo = new VO_purchase();

    private RakutenBillHelper(Context context) {
        super();
        this.context = context;
        globals = Globals.getInstance(this.context);
    }

    public static void deleteInstance() {
        mInstance = null;
    }

    /**
     * Later calls return the existing instance and ignore their context argument.
     */
    public static RakutenBillHelper getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new RakutenBillHelper(context);
        }
        return mInstance;
    }

    public void bindService () {
        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        // Restricting the intent to one package makes the lookup and the bind target only that
        // package's service.
        serviceIntent.setPackage("com.android.vending");

        try {
            // An empty query result means no service answers the action, so the listener gets
            // NOAPP and no bind is attempted.
            if (!context.getPackageManager().queryIntentServices(serviceIntent, 0).isEmpty()) {
                context.bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE);
            } else {
                if(rakutenBillListener != null) {
                    rakutenBillListener.onFail(RAKUTEN_LICENSE_RESULT_NOAPP);
                }
            }
        } catch (NullPointerException e) {
            // A NullPointerException during lookup or bind is reported to the listener the same
            // way as a missing service.
            if(rakutenBillListener != null) {
                rakutenBillListener.onFail(RAKUTEN_LICENSE_RESULT_NOAPP);
            }
        }
    }

    public int consumeItem(String billId) {

        // 6 is returned unchanged only when the remote call throws RemoteException; a null
        // mService throws NullPointerException out of the method instead.
        int response = 6;

        try {
            response = mService.b(apiVersion, PACKAGE_NAME, billId);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return response;
    }

    /*
    * 상품의 정보 리스트를 반환합니다.
    * **/
    public AsyncTask<Integer, Integer, Bundle> executeTaskGetPurchasableItemsList(final int isSuccess, final int isFailure, final Handler handler) {
        // doInBackground runs the remote calls off the main thread, and onPostExecute turns the
        // result into handler messages on the main thread.
        AsyncTask<Integer, Integer, Bundle> task = new AsyncTask<Integer, Integer, Bundle>() {
            @Override
            protected Bundle doInBackground(Integer... integers) {
                Bundle bundle = null;
                try {
                    mService.a(apiVersion, PACKAGE_NAME, TYPE_INAPP, "");
                    getPurchasedItemsList(TYPE_INAPP);

                    ArrayList<String> sku = new ArrayList<String>();
                    // Only this one hard-coded item ID is placed in the query list.
                    sku.add("itm_01010120170117191226");

                    Bundle querySkus = new Bundle();
                    querySkus.putStringArrayList("ITEM_ID_LIST", sku);
                    bundle = mService.a(apiVersion, PACKAGE_NAME, TYPE_INAPP, querySkus);
                    UtilLog.info("getPurchasableItemsList bundle : " + bundle);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                return bundle;
            }

            @Override
            protected void onPostExecute(Bundle bundle) {
                if (handler != null) {
                    // A null bundle means the remote call threw, so only the failure message is
                    // sent.
                    if (bundle == null) {
                        handler.sendEmptyMessage(isFailure);
                        return;
                    }
                    // A nonzero code still sends isSuccess but clears detailList, so receivers
                    // must check detailList for null.
                    int response = bundle.getInt("RESPONSE_CODE");
                    switch (response) {
                        case 0:
                            detailList = bundle.getParcelableArrayList("DETAILS_LIST");
                            break;
                        default:
                            detailList = null;
                            break;
                    }
                    handler.sendEmptyMessage(isSuccess);
                }
            }
        };
        // The 0 argument only satisfies execute; doInBackground never reads its parameters.
        return task.execute((Integer) 0);
    }

    /*
    * 상품의 정보 리스트를 반환합니다.
    * **/
    public ArrayList<Bundle> getPurchasableItemsList() {
        try {
            // The cast selects the Bundle overload; on RemoteException the method returns whatever
            // detailList already held.
            Bundle bundle = mService.a(apiVersion, PACKAGE_NAME, TYPE_INAPP, (Bundle) null);
            UtilLog.info("getPurchasableItemsList bundle : " + bundle);
            bundle.getInt("RESPONSE_CODE");
            detailList = bundle.getParcelableArrayList("DETAILS_LIST");
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return detailList;
    }

    /**
     * Returns an empty list on RemoteException, and null if the bundle lacks the purchase data
     * key, because getStringArrayList returns null for a missing key.
     */
    public ArrayList<String> getPurchasedItemsList(String type) {
        ArrayList<String> purchaseDataList = new ArrayList<String>();
        try {
            Bundle bundle = mService.a(apiVersion, PACKAGE_NAME, type, (String) null);

            UtilLog.info("getItemList bundle : " + bundle);
            int response = bundle.getInt("RESPONSE_CODE");
            UtilLog.info("getItemList responseCode : " + response);
            bundle.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
            purchaseDataList = bundle.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
            bundle.getStringArrayList("INAPP_DATA_SIGNATURE_LIST ");
            bundle.getString("INAPP_CONTINUATION_TOKEN");

        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return purchaseDataList;
    }

    /**
     * onServiceConnected treats 0 as supported; 6 comes back if the call throws RemoteException.
     */
    public int isSupportBill() {

        int response = 6;

        try {
            response = mService.a(apiVersion, PACKAGE_NAME, TYPE_INAPP);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return response;
    }

    /*
    * 상품 구매요청 처리 (String type : "inapp") */
    public void purchaseItem(Context context, String packageCode, String developerPayload) {
        try {
            // set item code
            purchaseInfo.setItemCode(packageCode);

            // get pendingIntent
            Bundle buyIntentBundle = mService.a(apiVersion, PACKAGE_NAME, purchaseInfo.getItemCode(), "inapp", developerPayload);
            // The returned bundle's BUY_INTENT PendingIntent is launched, so the context must be
            // an Activity or the cast throws ClassCastException. The result arrives in that
            // Activity's onActivityResult under REQUEST_BUY_ITEM, and the three zeros are unboxed
            // into the flag arguments.
            PendingIntent pendingIntent = (PendingIntent) buyIntentBundle.getParcelable("BUY_INTENT");
            ((Activity) context).startIntentSenderForResult(
                    pendingIntent.getIntentSender(),
                    REQUEST_BUY_ITEM,
                    new Intent(),
                    Integer.valueOf(0),
                    Integer.valueOf(0),
                    Integer.valueOf(0)
            );

        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (IntentSender.SendIntentException e) {
            e.printStackTrace();
        }
    }

    public void setRakutenBillListener(RakutenBillListener listener) {
        rakutenBillListener = listener;
    }

    /**
     * Builds the connection only when none exists, so repeated calls keep the same callback
     * object.
     */
    public void setServiceConnection() {
        if (mServiceConn == null) {
            mServiceConn = new ServiceConnection() {
                @Override
                public void onServiceDisconnected(ComponentName name) {
                    mService = null;
                }

                @Override
                public void onServiceConnected(ComponentName name, IBinder service) {
                    // Runs on the main thread, and the support check inside it is a synchronous
                    // remote call.
                    mService = a_2.a_3.a(service);
                    if (isSupportBill() == 0) {
                        if (rakutenBillListener != null) {
                            rakutenBillListener.onSuccess();
                        }
                    } else {
                        if (rakutenBillListener != null) {
                            rakutenBillListener.onFail(RAKUTEN_LICENSE_RESULT_NOT_SUPPORT_BILL);
                        }
                    }
                }
            };
        }
    }

    public void unbindService() {
        if (mServiceConn != null) {
            // The connection is cleared after unbinding, so a second unbindService call does
            // nothing.
            context.unbindService(mServiceConn);
            mServiceConn = null;
        }
    }

    /**
     * onSuccess fires after a connected service reports 0 from the support check; onFail carries
     * RAKUTEN_LICENSE_RESULT_NOAPP or RAKUTEN_LICENSE_RESULT_NOT_SUPPORT_BILL.
     */
    public interface RakutenBillListener {
        public void onSuccess();
        public void onFail(int response);
    }
}
