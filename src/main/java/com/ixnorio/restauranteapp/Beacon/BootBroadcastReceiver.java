/*
 * Starts the beacon scanning service for every broadcast delivered here, without checking the
 * intent's action.
 */
package com.ixnorio.restauranteapp.Beacon;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixnorio.restauranteapp.Utils.Utils;

/**
 * Starts service when device boots.
 */
public class BootBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Utils.startBeaconService(context);
    }
}
