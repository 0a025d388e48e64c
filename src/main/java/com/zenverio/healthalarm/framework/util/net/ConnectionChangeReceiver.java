/*
 * Shows toasts about connectivity changes and offers a static check for whether any network is
 * active. onReceive asks the ConnectivityManager for both the active network and the mobile
 * network and shows one toast for each that is non-null, so a single broadcast can give zero, one
 * or two toasts. isLocalNetAvailable reads the same active-network entry without needing a
 * receiver instance.
 */
package com.zenverio.healthalarm.framework.util.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

/**
 * 网络状态变化时，提示当前网络类型
 */
public class ConnectionChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        NetworkInfo mobNetInfo = connectivityManager
                .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        // getActiveNetworkInfo returns null when no network is connected, so nothing is shown for
        // the active network in that case.
        if (activeNetInfo != null) {
            Toast.makeText(context,
                    "Active Network Type : " + activeNetInfo.getTypeName(),
                    Toast.LENGTH_SHORT).show();
        }

        if (mobNetInfo != null) {
            Toast.makeText(context,
                    "Mobile Network Type : " + mobNetInfo.getTypeName(),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 判断是否有网络
     */
    public static boolean isLocalNetAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        boolean netAvailable = false;
        // With no active network the method returns false instead of dereferencing null.
        if (activeNetInfo != null) {
            netAvailable = activeNetInfo.isAvailable();
        }
        return netAvailable;
    }
}
