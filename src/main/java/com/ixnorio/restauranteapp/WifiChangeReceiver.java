/*
 * Reacts to connectivity broadcasts by checking, off the main thread, whether the device is on
 * Wi-Fi and what the application reports about internet access there. A change to "no internet
 * access" or "connected" posts a notification that opens the home screen, but only when the app is
 * not in the foreground. Each run compares against the status the previous run saved in the
 * application and then saves its own, so notifications and observer updates fire only on a change.
 */
package com.ixnorio.restauranteapp;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import br.com.ixnorio.primelanlib.Utils.IxnorioUtils;

import com.ixnorio.restauranteapp.Activities.HomeActivity_;
import com.ixnorio.restauranteapp.Utils.Constantes;
import com.ixnorio.restauranteapp.Utils.MyObservable;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EReceiver;

@EReceiver
public class WifiChangeReceiver extends BroadcastReceiver {
    /**
     * Taken from the application singleton when the receiver is constructed, so the background
     * work uses the application context rather than the broadcast's context.
     */
    RestauranteApplication app = RestauranteApplication.getInstance();
    int status;

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("RESTAURANTE APP","WIFI STATE CHANGE");
        // The serial "wifi" queue runs checks one at a time in arrival order, so each one compares
        // against the status saved by the one before.
        checkStatus();
    }

    @Background(serial = "wifi")
    void checkStatus() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        final boolean isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();
        final boolean isWiFi = isConnected && activeNetwork.getType() == ConnectivityManager.TYPE_WIFI;
        // When there is no connection or it is not Wi-Fi, the network check is skipped and
        // STATUS_NO_PUBLIC_NETWORK is recorded.
        if (isConnected && isWiFi) {
            boolean isRunning = IxnorioUtils.isAppInForeground(app);

            status = app.checkInternetPublicaStatus();
            if (status == Constantes.STATUS_NO_INTERNET_ACCESS && status != app.getStatusAntes()) {
                Log.d("RESTAURANTE APP","Esta na internet mas nao logado - 1a vez");
                String title = app.getResources().getString(R.string.wifi_notification_title);
                String message = app.getResources().getString(R.string.wifi_notification_text);
                // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces
                // its extras, so the latest shouldAskLogin value wins.
                PendingIntent pit = PendingIntent.getActivity(app, 0,
                        HomeActivity_.intent(app.getApplicationContext()).shouldAskLogin(true).get(),
                        PendingIntent.FLAG_UPDATE_CURRENT);
                if (!isRunning) {
                    Notification notification = new NotificationCompat.Builder(app.getApplicationContext())
                            .setContentTitle(title)
                            .setContentText(message)
                            .setContentIntent(pit)
                            .setDefaults(Notification.DEFAULT_ALL)
                            .setSmallIcon(R.mipmap.ic_launcher)
                            .setAutoCancel(true)
                            .build();

                    NotificationManager notificationManager =
                            (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

                    // Both branches use id 41000, so a newer notification replaces the older one
                    // instead of stacking.
                    notificationManager.notify(41000, notification);

                    Log.d("RESTAURANTE APP", "CLASSE " + HomeActivity_.class.getName());
                }
            }
            else if (status == Constantes.STATUS_CONNECTED && status != app.getStatusAntes()) {
                PendingIntent pit = PendingIntent.getActivity(app, 0,
                        HomeActivity_.intent(app).shouldAskLogin(false).get(),
                        PendingIntent.FLAG_UPDATE_CURRENT);
                Log.d("RESTAURANTE APP","Esta conectado - 1a vez");
                if (!isRunning) {
                    Notification notification = new NotificationCompat.Builder(app.getApplicationContext())
                            .setContentTitle(app.getResources().getString(R.string.wifi_notification_connected_text))
                            .setDefaults(Notification.DEFAULT_ALL)
                            .setSmallIcon(R.mipmap.ic_launcher)
                            .setAutoCancel(true)
                            .setContentIntent(pit)
                            .build();
                    NotificationManager notificationManager =
                            (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
                    notificationManager.notify(41000, notification);
                }
            }
        }
        else {
            status = Constantes.STATUS_NO_PUBLIC_NETWORK;
        }
        // Observers are told only when the status changed and the home screen is the foreground
        // activity.
        if(status != app.getStatusAntes() && IxnorioUtils.activityInForeground(app).equalsIgnoreCase(HomeActivity_.class.getName()))
            MyObservable.getInstance().updateWifiStatus();

        // Saved last, because every comparison above must see the status from the previous run.
        app.setStatusAntes(status);

    }

}
