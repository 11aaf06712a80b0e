/*
 * Reports connection quality to one NetworkListener as one of four status constants.
 * startNetworkDetect connects two sources. A PhoneStateListener maps the GSM signal value while
 * mobile or Wi-Fi is connected, and a WifiStatusMonitor receiver maps the Wi-Fi RSSI level when
 * its status changes. Both sources call the same listener, so their reports may interleave.
 * stopNetworkDetect detaches both.
 */
package com.valnorex.rakuten.helper;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import com.valnorex.rakuten.utils.WifiStatusMonitor;

public class NetworkHelper {
    private TelephonyManager telephonyManager;
    private NetworkStateListener networkStateListener;
    private Context context;

    private WifiStatusMonitor wifiStatusMonitor = null;

    private NetworkListener networkListener;

    public static final int NETWORK_STATUS_NOCONNECT = 1;
    public static final int NETWORK_STATUS_WEAK = 2;
    public static final int NETWORK_STATUS_NORMAL = 3;
    public static final int NETWORK_STATUS_STRONG = 4;

    /**
     * Only state 8216 triggers a report; it reads the current RSSI, buckets it into five levels
     * and maps the level through sendWifiLevel.
     */
    WifiStatusMonitor.OnChangeNetworkStatusListener wifiChangedListener = new WifiStatusMonitor.OnChangeNetworkStatusListener() {
        public void OnChanged(int state) {
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo connectionInfo = wifiManager.getConnectionInfo();
            switch (state) {
                case 8216:
                    int level = WifiManager.calculateSignalLevel(connectionInfo.getRssi(), 5);
                    sendWifiLevel(level);
                    break;
            }
        }
    };

    public NetworkHelper(Context context){
        this.context = context;
    }

    /**
     * Maps calculateSignalLevel output: 1 or 2 gives WEAK, 3 gives NORMAL and 4 gives STRONG;
     * level 0 matches no case, so nothing is reported.
     */
    private void sendWifiLevel(int level){
        switch (level) {
            case 1:
            case 2:
                if (networkListener != null) {

                    networkListener.checkNetworkLevel(NETWORK_STATUS_WEAK);
                }

                break;

            case 3:
                if (networkListener != null) {
                    networkListener.checkNetworkLevel(NETWORK_STATUS_NORMAL);
                }

                break;

            case 4:
            case 5:
                if (networkListener != null) {
                    networkListener.checkNetworkLevel(NETWORK_STATUS_STRONG);
                }

                break;
        }
    }

    public void setNetworkListener(NetworkListener listener){
        networkListener = listener;
    }

    /**
     * telephonyManager is fetched before stopNetworkDetect so that call can detach an earlier
     * listener; stopping first keeps a repeated start from leaving the old listener and receiver
     * attached. That call swallows exceptions, which covers the first start, when nothing is
     * registered yet.
     */
    public void startNetworkDetect() {
            telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            stopNetworkDetect();
            networkStateListener = new NetworkStateListener();
            telephonyManager.listen(networkStateListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);

            wifiStatusMonitor = new WifiStatusMonitor(context);
            wifiStatusMonitor.setOnChangeNetworkStatusListener(wifiChangedListener);
            startWifiDetect();
    }

    /**
     * Registers the same receiver for two actions and needs the wifiStatusMonitor that
     * startNetworkDetect creates.
     */
    public void startWifiDetect() {
        context.registerReceiver(wifiStatusMonitor, new IntentFilter(
                WifiManager.NETWORK_STATE_CHANGED_ACTION));
        context.registerReceiver(wifiStatusMonitor, new IntentFilter(
                WifiManager.RSSI_CHANGED_ACTION));
    }


    /**
     * One unregisterReceiver call removes the receiver for both filters; any exception is
     * swallowed, so calling this before a start does not throw.
     */
    public void stopNetworkDetect() {
        try {
            context.unregisterReceiver(wifiStatusMonitor);
            telephonyManager.listen(networkStateListener, PhoneStateListener.LISTEN_NONE);
        } catch (Exception e) {

        }
    }

    private class NetworkStateListener extends PhoneStateListener {
        public int singalStenths = 0;

        public void onSignalStrengthsChanged(SignalStrength signalStrength) {
            super.onSignalStrengthsChanged(signalStrength);

            // Mobile or Wi-Fi counts if it is connected or connecting; with neither, NOCONNECT is
            // sent without reading the signal.
            ConnectivityManager conn2g3g = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            boolean is3g = false;
            NetworkInfo networkInfoMobile = conn2g3g.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (networkInfoMobile != null) {
                is3g = networkInfoMobile.isConnectedOrConnecting();
            }

            NetworkInfo networkInfoWifi = conn2g3g.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (networkInfoWifi != null)
                is3g = is3g || networkInfoWifi.isConnectedOrConnecting();

            if (is3g) {
                // GSM strength is bucketed: 31 gives STRONG, 25 gives NORMAL, 10 gives WEAK, and
                // values that match none of the ranges, such as 0, give NOCONNECT.
                singalStenths = signalStrength.getGsmSignalStrength();

                if (singalStenths > 30) {

                    if (networkListener != null) {
                        networkListener.checkNetworkLevel(NETWORK_STATUS_STRONG);
                    }

                } else if (singalStenths > 20 & singalStenths < 30) {

                    if (networkListener != null) {

                        networkListener.checkNetworkLevel(NETWORK_STATUS_NORMAL);
                    }

                } else if(singalStenths < 20 & singalStenths > 0) {

                    if (networkListener != null) {

                        networkListener.checkNetworkLevel(NETWORK_STATUS_WEAK);
                    }
                } else {
                    if (networkListener != null) {
                        networkListener.checkNetworkLevel(NETWORK_STATUS_NOCONNECT);
                    }
                }
            } else {
                if (networkListener != null) {
                    networkListener.checkNetworkLevel(NETWORK_STATUS_NOCONNECT);
                }
            }
        }
    }


    /**
     * Receives one of the NETWORK_STATUS_ constants and may be called again each time a signal
     * changes.
     */
    public interface NetworkListener{
        void checkNetworkLevel(int result);
    }
}
