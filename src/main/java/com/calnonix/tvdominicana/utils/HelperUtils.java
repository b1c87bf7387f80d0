/*
 * Detects whether the active network is a VPN and shows a plain warning dialog.
 * isVpnConnectionAvailable asks ConnectivityManager through the API the device supports: network
 * capabilities from Android M on, the older network type before it.
 */
package com.calnonix.tvdominicana.utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;

import androidx.appcompat.app.AlertDialog;

import com.calnonix.tvdominicana.R;

public class HelperUtils {

    /**
     * Held only for the system-service lookup in isVpnConnectionAvailable.
     */
    private final Activity activity;

    public HelperUtils(Activity activity) {
        this.activity = activity;
    }

    /** True when the active network runs through a VPN. */
    public boolean isVpnConnectionAvailable() {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Without a ConnectivityManager no VPN can be detected, so the answer is false.
        if (cm == null) {
            return false;
        }
        // getActiveNetwork and NetworkCapabilities need API 23 (M); older devices fall back to the
        // deprecated NetworkInfo type check.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            NetworkInfo info = cm.getActiveNetworkInfo();
            return info != null && info.getType() == ConnectivityManager.TYPE_VPN;
        }
        Network network = cm.getActiveNetwork();
        // No active network, or no capabilities for it, both give false.
        NetworkCapabilities capabilities = network == null ? null : cm.getNetworkCapabilities(network);
        return capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN);
    }

    /**
     * Builds the dialog on the activity passed in, not on the held one; the OK button only closes
     * it.
     */
    public void showWarningDialog(Activity activity, String title, String message) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.btn_ok, null)
                .show();
    }
}
