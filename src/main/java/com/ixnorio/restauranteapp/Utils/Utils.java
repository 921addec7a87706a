/*
 * Static helpers shared across the app: starting the beacon service, checking connectivity,
 * showing short toasts and converting dp to pixels.
 */
package com.ixnorio.restauranteapp.Utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.ixnorio.restauranteapp.Beacon.BeaconService_;

public class Utils {

    public static void startBeaconService(Context context) {
        BeaconService_.intent(context).start();
    }

    public static boolean isConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // No active network gives null, which counts as not connected.
        return activeNetwork != null && activeNetwork.isConnected();
    }

    public static void showToast(Context context, int msgId) {
        Toast.makeText(context, msgId, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static int dpToPx(Context context, int dp) {
        // Multiplies by the screen density and rounds: 16 dp at density 1.5 is 24 px, and 11 dp at
        // 1.5 is 16.5, rounded to 17.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
