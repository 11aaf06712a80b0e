/*
 * Runs an Android foreground service that holds one socket connection to a machine controller
 * through SocketHelper and turns each incoming (message type, value, bundle) triple into a call on
 * a static SocketReceiverInterface. Connection events are passed on to a static
 * SocketConnectInterface. A caller must register the receiver and store the ServiceList and
 * MachineInfo in the shared static property before starting the service, because onStartCommand
 * reads the controller address from there. After a successful connect the service sends an auth
 * request. The answer is handed to the receiver, which can feed it to setAuthMessageConfig to fill
 * the limits that isPlayLimit and the timer values use. Wait and viewing counts live as strings on
 * SocketHelper and are parsed on demand by the getters at the end.
 */
package com.valnorex.rakuten.Service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;

import com.valnorex.rakuten.Activity_Game;
import com.valnorex.rakuten.JsonParse.MachineInfo;
import com.valnorex.rakuten.JsonParse.ServiceList;
import com.valnorex.rakuten.R;
import com.valnorex.rakuten.global.Globals;
import com.valnorex.rakuten.global.MLString;
import com.valnorex.rakuten.helper.SocketHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds its listeners per instance, while the receiver, the connect interface and property are
 * static and so outlive any single service instance.
 */
public class SocketNetworkService extends Service {

    /**
     * Assigned in onCreate, so code outside can reach the running service without binding to it.
     */
    public static SocketNetworkService instance = null;
    /**
     * Request code for the notification's PendingIntent; with FLAG_UPDATE_CURRENT a later start
     * reuses the PendingIntent with this code and replaces its extras.
     */
    public static final int SERVICE_INTENT_UNIQUE_CODE = 99887766;

    // message types delivered by SocketHelper
    private static final int MACHINE_STATUS_VALUE = 1;
    private static final int GAME_ERROR_VALUE = 2;
    /**
     * Answer to the auth request, forwarded unchanged as auth(value, message).
     */
    private static final int ENVIRONMENT_SETTING_VALUE = 5;
    private static final int PRIZE_OUT_VALUE = 6;
    /**
     * Besides being dispatched, the value of this type is also stored in property.g_status.
     */
    private static final int NOTIFYMESSAGE_VALUE = 11;
    private static final int PAYMENT_RESPONSE_VALUE = 13;
    private static final int RESERVATION_RESPONSE_VALUE = 15;
    private static final int DISCONNECT_VALUE = 16;

    /**
     * Created lazily in onStartCommand; onDestroy and the wait and viewing getters use it without
     * a null check, so they require onStartCommand to have run past that point.
     */
    private SocketHelper socketHelper;
    /**
     * Both listeners are built once and reused on later onStartCommand calls, so SocketHelper
     * always gets the same objects.
     */
    private SocketHelper.SocketConnectListener connectListener = null;
    private SocketHelper.SocketReceiveListener receiveListener = null;

    /**
     * Each callback corresponds to one message type and value pair handled in onReceived, and
     * update() is called again after every received message, whether or not a specific callback
     * fired.
     */
    public interface SocketReceiverInterface {
        void update();
        void reservation(Bundle bundle);
        void closeSocket(Bundle bundle);
        /**
         * Gets the value and the bundle's "message" string of an environment setting message.
         */
        void auth(int code, String msg);

        void sessionRemainingTime(Bundle bundle);
        void sessionGamerInUse(Bundle bundle);
        void sessionViewingPeople(Bundle bundle);
        void sessionCameraChange(Bundle bundle);

        /**
         * Also called with a null bundle when onStartCommand finds no controller IP or port, so
         * implementations must accept null.
         */
        void processFail(Bundle bundle);
        void processExitGame(Bundle bundle);
        void processAdminMaintenanceLock(Bundle bundle);
        void processAdminMaintenanceUnlock(Bundle bundle);
        void processGameAvailable(Bundle bundle);
        void processGamerInUse(Bundle bundle);
        /**
         * isNoStock is true for prize-out values 3112 and 3114, and false for 3113.
         */
        void processPrizeOut(Bundle bundle, Boolean isNoStock);
        void processPrizeoutUnlock(Bundle bundle);
        void processCPChargeLock(Bundle bundle);
        void processCPChargeUnlock(Bundle bundle);
        void processAbnormalEndLock(Bundle bundle);
        void processAbnormalEndUnLock(Bundle bundle);
        void processCantPlayAnymore5S(Bundle bundle);
        void processTimeOut(Bundle bundle);

        void paymentResponseOK(Bundle bundle);
        void paymentResponseCPCharge(Bundle bundle);
        void paymentResponseNeedCP(Bundle bundle);
        void paymentResponseInUse(Bundle bundle);
        void paymentResponseLimitTotalPlay(Bundle bundle);

        void machineStatusError(Bundle bundle);
        void machineStatusWaitingFront(Bundle bundle);
        void machineStatusMovingArm(Bundle bundle);

        void initXWaiting(Bundle bundle);
        void procForZWaiting(Bundle bundle);
        void procForZMove(Bundle bundle);
        void procForMovingZ(Bundle bundle);
        void stopCtrlZ(Bundle bundle);
    }

    /**
     * Called from SocketHelper's connect listener; on success the auth request is sent before
     * onSocketConnectSuccess runs.
     */
    public interface SocketConnectInterface {
        void onSocketConnectSuccess();
        void onSocketNoConnect();
        void onSocketCutConnect();
    }

    /**
     * Static so an activity can register before the service exists; a new instance sees the
     * receiver set earlier.
     */
    private static SocketReceiverInterface receiveInterface;
    private static SocketConnectInterface connectInterface;

    /**
     * Calls update() at once so a newly attached receiver can refresh from the current state;
     * passing null detaches it, and later messages are then only logged.
     */
    public static  void setSocketReceiverInterface(SocketReceiverInterface socketReceiverInterface) {
        receiveInterface = socketReceiverInterface;
        if(receiveInterface != null) {
            receiveInterface.update();
        }
    }

    public static void setSocketConnectInterface(SocketConnectInterface socketConnectInterface) {
        connectInterface = socketConnectInterface;
    }

    /**
     * Stores the selection into the shared property; this must happen before onStartCommand, which
     * reads controller_ip and controller_port from machineInfo.
     */
    public static void setBundleData(ServiceList serviceList, MachineInfo machineInfo, boolean b) {
        property.setServiceList(serviceList);
        property.setMachineInfo(machineInfo);
    }

    /**
     * Static and set at class load, so every service instance and caller shares the same limits
     * and counters.
     */
    public static SocketControlProperty property = new SocketControlProperty();

    /**
     * Holds the current service and machine, the limits from the auth config, and play counters
     * from payment answers.
     */
    public static class SocketControlProperty {
        public ServiceList serviceList;
        public MachineInfo machineInfo;
        /**
         * Last NOTIFYMESSAGE value received, including values the switch does not handle.
         */
        public int g_status;

        //auth
        public int priority_time_limit; //ゲーム優先
        public int continue_count_limit; //連続プレイ回数制限
        public int play_time_limit; //プレイ時間制限
        public int resume_time_limit; //abnormal logout
        public int continue_charge_time_limit; //CP Charge
        public int watch_people_limit; //view people limit
        public int reserve_people_limit; //reserve people limit

        /**
         * Both counters are written from the bundle of a successful payment answer (payment value
         * 1).
         */
        public int total_playcount;
        public int continue_playcount;
        /**
         * Set to true when a notify message with value 510 or 511 arrives.
         */
        public boolean isMyResume = false;
        public boolean is_topCamera = false;
        public int continue_time_limit; //CP Charge session timeout time limit

        /**
         * Parsed from the message text of notify 510 or 511, the same number that goes into
         * continueTimerValue.
         */
        public int limit;

        public void setServiceList(ServiceList serviceList) {
            this.serviceList = serviceList;
        }

        public void setMachineInfo(MachineInfo machineInfo) {
            this.machineInfo = machineInfo;
        }

        /**
         * Reads the limits in order with getInt, which throws on a missing or non-numeric key, so
         * fields before the bad key keep their new values and the rest keep their old ones; the
         * exception is only printed. top_camera is optional: an absent key or JSON null gives
         * false, so {"top_camera":null,...} leaves is_topCamera false.
         */
        public void setAuthMessageConfig(String config) {
            try {
                JSONObject obj = new JSONObject(config);
                priority_time_limit = obj.getInt("priority_time_limit");
                continue_count_limit = obj.getInt("continue_count_limit");
                totalplay_count_limit = obj.getInt("totalplay_count_limit");
                play_time_limit = obj.getInt("play_time_limit");
                resume_time_limit = obj.getInt("resume_time_limit");
                continue_charge_time_limit = obj.getInt("continue_charge_time_limit");
                watch_people_limit = obj.getInt("watch_people_limit");
                reserve_people_limit = obj.getInt("reserve_people_limit");
                continue_time_limit = obj.getInt("continue_time_limit");

                if(obj.isNull("top_camera")) {
                    is_topCamera = false;
                } else {
                    is_topCamera = obj.getBoolean("top_camera");
                }
                Log.d("Armiwa","is_top="+is_topCamera+", "+obj.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        /**
         * Drops the "dai_" prefix from machineInfo.no and appends dai_display, so no "dai_12" with
         * dai_display "A" gives "12A"; both machineInfo and serviceList must be set.
         */
        public String getDaiNumber() {
            return machineInfo.no.replace("dai_", "") + serviceList.dai_display;
        }

        /**
         * Filled by setAuthMessageConfig along with the other limits.
         */
        public int totalplay_count_limit ;

        /**
         * True when either counter has reached its limit: continue 3 against limit 3 gives true
         * even if the total is below its limit. Before any config all values are 0, so 0 >= 0
         * makes this true.
         */
        public boolean isPlayLimit() {
            boolean continuePlay = continue_playcount >= continue_count_limit;
            boolean totalPlay = total_playcount >= totalplay_count_limit;

            return continuePlay || totalPlay;
        }
    }

    /**
     * Bound clients get the outer service object itself and call its public methods directly.
     */
    public class MyBinder extends Binder {
        public SocketNetworkService getServiceInstance() {
            return SocketNetworkService.this;
        }
    }

    public SocketNetworkService() {
        super();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before any onStartCommand, so instance can exist while socketHelper is still null.
        instance = this;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        // Tears down the connection only if the socket is still open.
        if(!socketHelper.isSocketClosed()) {
            stopService(null);
        }
        super.onDestroy();
    }

    /**
     * Overrides ContextWrapper.stopService, so calling stopService on this object with any intent
     * removes the foreground notification, closes the socket and clears the wait and viewing
     * values instead of asking the system to stop a service. The intent is ignored and the result
     * is always true.
     */
    public boolean stopService(Intent name) {
        stopForeground(true);
        socketHelper.closeSocket();
        clearSocketParam();
        return true;
    }

    /**
     * Created with the instance, so onBind always returns the same binder.
     */
    private MyBinder binder = new MyBinder();

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d("socket received", "onStartCommand");


        if(socketHelper == null) {
            socketHelper = SocketHelper.getInstance(this);
        }

        if(receiveListener == null) {
            receiveListener = createSocketReceiveListener();
        }

        if(connectListener == null) {
            connectListener = createSocketConnectListener();
        }

        // Without a registered receiver it neither connects nor goes to the foreground;
        // START_NOT_STICKY keeps the system from recreating the service for this start.
        if(receiveInterface == null) {
            return START_NOT_STICKY;
        }
        // The controller IP and port must both be non-empty strings; otherwise the receiver gets
        // processFail(null) and no connection is tried.
        if(property ==null || property.machineInfo ==null || property.machineInfo.controller_ip ==null || property.machineInfo.controller_ip.length()==0 || property.machineInfo.controller_port == null || property.machineInfo.controller_port.length() == 0) {
            receiveInterface.processFail(null);
            return START_NOT_STICKY;
        }
        // Listeners are attached before connectSocket so events from this connection attempt reach
        // the dispatch code below.
        socketHelper.setSocketConnectListener(connectListener);
        socketHelper.setSocketReceiveListener(receiveListener);
        socketHelper.setIP(property.machineInfo.controller_ip, property.machineInfo.controller_port);
        socketHelper.connectSocket();

        // From Android O on, a notification needs a channel; on older versions the empty channel
        // id is ignored by NotificationCompat.
        String channelId = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? createNotificationChannel("my_service", "My Background Service") : "";

        Intent nfIntent = new Intent(this, Activity_Game.class);
        // Tapping the notification opens Activity_Game.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, SERVICE_INTENT_UNIQUE_CODE, nfIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        Notification notification = new NotificationCompat.Builder(this, channelId)
                .setContentTitle(MLString.localized("#app_name"))
                .setContentText(MLString.localized("#connect_socket"))
                .setSmallIcon(R.drawable.smallicon)
                .setAutoCancel(false)
                .setContentIntent(pendingIntent).build();
        // Uses the icon's resource id as the notification id; startForeground needs any nonzero
        // id, and reusing the same one updates the existing notification.
        startForeground(R.drawable.smallicon, notification);

        // START_STICKY lets the system recreate the service after it is killed. In a new process
        // the static receiver is null again, so that restart stops at the receiveInterface check.
        return START_STICKY;
    }

    @RequiresApi(Build.VERSION_CODES.O)
    private String createNotificationChannel(String channelId, String channelName){
        NotificationChannel chan = new NotificationChannel(channelId,
                channelName, NotificationManager.IMPORTANCE_NONE);
        chan.setLightColor(Color.BLUE);
        chan.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
        NotificationManager service = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        service.createNotificationChannel(chan);
        return channelId;
    }

    private SocketHelper.SocketReceiveListener createSocketReceiveListener() {
        return new SocketHelper.SocketReceiveListener() {
            @Override
            public void onReceived(int msgType, int value, Bundle bundle) {
                // message stays "" when there is no bundle, which the 510/511 branch relies on for
                // its length check.
                String message = "";
                if (bundle != null) {
                    message = bundle.getString("message");
                }
                // MESSAGE_TYPE_ID_NAME is indexed by msgType, so msgType must lie within that
                // array.
                Log.d("socket received", String.format("Armiwa GAME msgTyp: %s, value: %d", SocketHelper.MESSAGE_TYPE_ID_NAME[msgType], value));

                Log.d("## SocketReceive", "#####");
                Log.d("## SocketReceive", "msgTyp="+SocketHelper.MESSAGE_TYPE_ID_NAME[msgType]);
                Log.d("## SocketReceive", "value="+value);
                Log.d("## SocketReceive", "message="+message);
                Log.d("## SocketReceive", "#####");

                if(msgType == ENVIRONMENT_SETTING_VALUE) {
                    if(receiveInterface != null) {
                        receiveInterface.auth(value, message);
                    }
                } else if (msgType == NOTIFYMESSAGE_VALUE) { // アラーム
                    // Stored before the switch, so g_status reflects every notify message, handled
                    // or not.
                    property.g_status = value;
                    switch (value) {
                        case 100:
                            if(receiveInterface != null) {
                                receiveInterface.sessionCameraChange(bundle);
                            }
                            break;
                        case 301: // view limit
                            if(receiveInterface != null) {
                                receiveInterface.sessionViewingPeople(bundle);
                            }
                            break;
                        case 401:
                            if(receiveInterface != null) {
                                receiveInterface.sessionGamerInUse(bundle);
                            }
                            break;
                        // The message carries a whole number that sets both continueTimerValue and
                        // property.limit, so "30" makes both 30. Integer.parseInt throws on
                        // non-numeric text, and an empty message marks the resume without calling
                        // sessionRemainingTime.
                        case 510:
                        case 511:
                            property.isMyResume = true;
                            if( message.length()>0){
                                continueTimerValue  = Integer.parseInt(message);
                                property.limit = Integer.parseInt(message);
                                if(receiveInterface != null) {
                                    receiveInterface.sessionRemainingTime(bundle);
                                }
                            }
                            break;
                        default:
                            break;
                    }
                } else if (msgType == PRIZE_OUT_VALUE) {
                    Log.d("Armiwa", "msgType PRIZE_OUT_VALUE");
                    // Values 3112 and 3114 report a prize out with no stock and 3113 a normal one;
                    // other values are only logged.
                    switch (value) {
                        case 3112:
                        case 3114:
                            Log.d("Armiwa", "GAMER, NO_STOCK PRIZEOUT");
                            if(receiveInterface != null) {
                                receiveInterface.processPrizeOut(bundle, true);
                            }
                            break;
                        case 3113:
                            Log.d("Armiwa", "NORMAL PRIZEOUT");
                            if(receiveInterface != null) {
                                receiveInterface.processPrizeOut(bundle, false);
                            }
                            break;
                        default:
                            Log.d("Armiwa", "default PRIZEOUT");
                            break;
                    }
                } else if (msgType == GAME_ERROR_VALUE) {
                    // Values 110 and 4001 both map to processCantPlayAnymore5S. Values with no
                    // case here only trigger the final update().
                    switch (value) {
                        case 110:
                            if(receiveInterface != null) {
                                receiveInterface.processCantPlayAnymore5S(bundle);
                            }
                            break;
                        case 400:
                            // Loads continueTimerValue with the CP charge limit from the auth
                            // config before the receiver runs, so the receiver can read it.
                            continueTimerValue = property.continue_charge_time_limit;
                            if(receiveInterface != null) {
                                receiveInterface.processCPChargeLock(bundle);
                            }
                            break;
                        case 401:
                            if(receiveInterface != null) {
                                receiveInterface.processCPChargeUnlock(bundle);
                            }
                            break;
                        case 410:
                            // Same pattern for an abnormal end, using resume_time_limit as the
                            // timer start.
                            continueTimerValue = property.resume_time_limit;
                            if(receiveInterface != null) {
                                receiveInterface.processAbnormalEndLock(bundle);
                            }
                            break;
                        case 411:
                            if(receiveInterface != null) {
                                receiveInterface.processAbnormalEndUnLock(bundle);
                            }
                            break;
                        case 501:
                            if(receiveInterface != null) {
                                receiveInterface.processPrizeoutUnlock(bundle);
                            }
                            break;
                        case 2000:
                            if(receiveInterface != null) {
                                receiveInterface.processFail(bundle);
                            }
                            break;
                        case 3000:
                            if(receiveInterface != null) {
                                receiveInterface.processTimeOut(bundle);
                            }
                            break;
                        case 4000:
                            if(receiveInterface != null) {
                                receiveInterface.processExitGame(bundle);
                            }
                            break;
                        case 4001:
                            if(receiveInterface != null) {
                                receiveInterface.processCantPlayAnymore5S(bundle);
                            }
                            break;
                        case 5000:
                            if(receiveInterface != null) {
                                receiveInterface.processAdminMaintenanceLock(bundle);
                            }
                            break;
                        case 5001:
                            if(receiveInterface != null) {
                                receiveInterface.processAdminMaintenanceUnlock(bundle);
                            }
                            break;
                    }
                } else if (msgType == PAYMENT_RESPONSE_VALUE) {
                    switch (value) {
                        case 1:
                            // On success the stored user CP becomes current_money, which is 0 if
                            // missing. Bundle.getInt gives 0 for missing counters, so an answer
                            // without them resets both counters to 0.
                            if(bundle != null) {
                                Globals.getInstance(getApplicationContext()).prefs.setUserCP(bundle.getInt("current_money", 0));
                                bundle.getString("play_ticket", "");
                                property.continue_playcount = bundle.getInt("continue_playcount");
                                property.total_playcount = bundle.getInt("total_playcount");
                            }
                            if(receiveInterface != null) {
                                receiveInterface.paymentResponseOK(bundle);
                            }
                            break;
                        case 2:
                            if(receiveInterface != null) {
                                receiveInterface.paymentResponseInUse(bundle);
                            }
                            break;
                        case 3:
                            if(receiveInterface != null) {
                                receiveInterface.paymentResponseNeedCP(bundle);
                            }
                            break;
                        case 4:
                            if(receiveInterface != null) {
                                receiveInterface.paymentResponseLimitTotalPlay(bundle);
                            }
                            break;
                        // Case 5 has no break and runs into case 6, so value 5 calls only
                        // paymentResponseCPCharge and value 6 calls nothing.
                        case 5:
                            if(receiveInterface != null) {
                                receiveInterface.paymentResponseCPCharge(bundle);
                            }
                        case 6:
                            break;
                    }
                } else if(msgType == MACHINE_STATUS_VALUE) {
                    Log.d("Armiwa", "머신 상태 :: " + value);
                    // Handles status values 1, 2, 3, 5, 6, 8 and 9; values 4, 7 and others reach
                    // only the final update().
                    switch (value) {
                        case 1:
                            Log.d("Armiwa", "머신 상태 :: WAITING X");
                            if(receiveInterface != null) {
                                receiveInterface.initXWaiting(bundle);
                            }
                            break;
                        case 2:
                            Log.d("Armiwa", "머신 상태 :: MOVE Z");
                            if(receiveInterface != null) {
                                receiveInterface.procForZMove(bundle);
                            }
                            break;
                        case 3:
                            Log.d("Armiwa", "머신 상태 :: WAITING Y");
                            if(receiveInterface != null) {
                                receiveInterface.machineStatusWaitingFront(bundle);
                            }
                            break;
                        case 5:
                            Log.d("Armiwa", "머신 상태 :: MOVING Z");
                            if(receiveInterface != null) {
                                receiveInterface.procForMovingZ(bundle);
                            }
                            break;
                        case 6:
                            Log.d("Armiwa", "머신 상태 :: WAITING Z");
                            if(receiveInterface != null) {
                                receiveInterface.procForZWaiting(bundle);
                            }
                            break;
                        case 8:
                            Log.d("Armiwa", "머신 상태 :: STOP Z");
                            if(receiveInterface != null) {
                                receiveInterface.stopCtrlZ(bundle);
                            }
                            break;
                        case 9:
                            Log.d("Armiwa", "머신 상태 :: ERROR_VALUE");
                            if(receiveInterface != null) {
                                receiveInterface.machineStatusError(bundle);
                            }
                            break;
                    }
                } else if(msgType == RESERVATION_RESPONSE_VALUE) {
                    // Only value 1 is passed on; every other value is logged.
                    switch (value) {
                        case 1:
                            if (receiveInterface != null) {
                                receiveInterface.reservation(bundle);
                            }
                            break;
                        default:
                            Log.d("socket received", "RESERVATION_RESPONSE_VALUE unknown: " + value);
                    }
                } else if(msgType == DISCONNECT_VALUE) {
                    if(receiveInterface != null) {
                        receiveInterface.closeSocket(bundle);
                    }
                }
                // Runs after every message, so receivers can redraw from property and the
                // SocketHelper fields.
                if(receiveInterface != null) {
                    receiveInterface.update();
                }
            }
        };
    }

    /**
     * Passes the three connection events to the static connect interface when one is set.
     */
    private SocketHelper.SocketConnectListener createSocketConnectListener() {
        return new SocketHelper.SocketConnectListener() {
            @Override
            public void onSocketCutConnect() {
                Log.d("socket received", "onSocketCutConnect");
                if(connectInterface!=null) {
                    connectInterface.onSocketCutConnect();
                }
            }

            @Override
            public void onSocketNoConnect() {
                Log.d("socket received", "onSocketNoConnect");
                if(connectInterface!=null) {
                    connectInterface.onSocketNoConnect();
                }
            }

            @Override
            public void onSocketConnectSuccess() {
                Log.d("socket received", "onSocketConnectSuccess");
                // Sends auth on every successful connect, before the UI is told;
                // property.serviceList must be set by then.
                socketHelper.requestAuth(property.serviceList.service_product_id);
                if(connectInterface!=null) {
                    connectInterface.onSocketConnectSuccess();
                }
            }
        };
    }

    /**
     * Start value for a countdown, set from notify 510/511 and from game errors 400 and 410.
     */
    public int continueTimerValue = 0;

    /**
     * 대기 인원수 가져오기
     */
    public  int getWaitPeople() {
        // An empty or null string counts as 0, and non-numeric text makes Integer.parseInt throw.
        if (TextUtils.isEmpty(socketHelper.wait_people)) {
            return 0;
        }
        return Integer.parseInt(socketHelper.wait_people);
    }

    /**
     * 대기 인원수 가져오기
     */
    public  String getWaitPeopleText() {
        // Returns the raw string, so "0" only replaces an empty value.
        if (TextUtils.isEmpty(socketHelper.wait_people)) {
            return "0";
        }
        return socketHelper.wait_people;
    }

    /**
     * now wait number 가져오기
     */
    public  int getWaitNumber() {
        // Same parsing as getWaitPeople, applied to wait_number.
        if (TextUtils.isEmpty(socketHelper.wait_number)) {
            return 0;
        }
        return Integer.parseInt(socketHelper.wait_number);
    }


    /**
     * now wait number 가져오기
     */
    public  String getWaitNumberText() {
        if (TextUtils.isEmpty(socketHelper.wait_number)) {
            return "0";
        }
        return socketHelper.wait_number;
    }


    /**
     * 視聴人数取得
     */
    public  int getViewingPeople() {
        // Same empty-to-zero rule, applied to viewing_people.
        if(TextUtils.isEmpty(socketHelper.viewing_people)) {
            return 0;
        }
        return Integer.parseInt(socketHelper.viewing_people);
    }

    /**
     * 予約
     */
    public void requestReservation() {
        // Only forwards to SocketHelper; the answer comes back as a RESERVATION_RESPONSE message
        // to onReceived.
        socketHelper.requestReservation();
    }

    /**
     * 予約解除
     */
    public void requestCancelReservation() {
        socketHelper.requestCancelReservation();
    }

    /**
     * Empty strings make the getters above return 0 or "0"; the null check lets this run before
     * onStartCommand has created the helper.
     */
    public void clearSocketParam() {
        if(socketHelper != null) {
            socketHelper.isOnCraning = false;
            socketHelper.viewing_people = "";
            socketHelper.wait_number = "";
            socketHelper.wait_people = "";

        }
    }

    public SocketHelper getSocketHelper() {
        return socketHelper;
    }

    public String getWaitPeoplesText() {
        // Builds "position/total": wait_number "2" and wait_people "5" give "2/5", and both empty
        // give "0/0".
        int waitNumber = TextUtils.isEmpty(socketHelper.wait_number) ? 0: Integer.parseInt(socketHelper.wait_number);
        int waitPeople = TextUtils.isEmpty(socketHelper.wait_people) ? 0: Integer.parseInt(socketHelper.wait_people);
        return waitNumber+"/"+waitPeople;
    }

    public String getReserveInfoNowText() {
        int nowCount = TextUtils.isEmpty(socketHelper.wait_people) ? 0: Integer.parseInt(socketHelper.wait_people);
       // Negative counts are shown as 0, so wait_people "-1" with reserve_people_limit 10 gives
       // "0/10".
       return (nowCount>=0?nowCount:0)+"/"+property.reserve_people_limit;
    }
}
