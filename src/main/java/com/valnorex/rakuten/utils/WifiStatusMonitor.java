package com.valnorex.rakuten.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;

/**
 * Wi-Fi の状態の変化を受け取る（NetworkHelper が NETWORK_STATE_CHANGED と RSSI_CHANGED に登録する）
 */
public class WifiStatusMonitor extends BroadcastReceiver {
    // 接続状態が変わった
    public static final int STATE_NETWORK_CHANGED = 8215;
    // 電波の強さが変わった
    public static final int STATE_RSSI_CHANGED = 8216;

    public interface OnChangeNetworkStatusListener {
        void OnChanged(int state);
    }

    private OnChangeNetworkStatusListener listener;

    public WifiStatusMonitor(Context context) {
        super();
    }

    public void setOnChangeNetworkStatusListener(OnChangeNetworkStatusListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (listener == null) {
            return;
        }
        if (WifiManager.RSSI_CHANGED_ACTION.equals(intent.getAction())) {
            listener.OnChanged(STATE_RSSI_CHANGED);
        } else if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction())) {
            listener.OnChanged(STATE_NETWORK_CHANGED);
        }
    }
}
