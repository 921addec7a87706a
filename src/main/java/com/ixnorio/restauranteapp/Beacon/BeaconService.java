/*
 * Configures a library beacon scanner with an identifier, major id, client id and web service URL
 * from string resources, and turns each finished beacon lookup into a system notification. The
 * base class drives scanning and the request, then calls onBeaconRequestFinished with the result.
 * This class only supplies settings and builds the notification, which opens the beacon detail
 * screen when tapped.
 */
package com.ixnorio.restauranteapp.Beacon;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import br.com.ixnorio.primelanlib.Beacon.BeaconInfo;
import br.com.ixnorio.primelanlib.Beacon.BeaconScanService;

import com.ixnorio.restauranteapp.Activities.BeaconDetalhesActivity_;
import com.ixnorio.restauranteapp.R;
import com.ixnorio.restauranteapp.RestauranteApplication;

import org.androidannotations.annotations.App;
import org.androidannotations.annotations.EService;
import org.androidannotations.annotations.UiThread;

/**
 * Serviço que faz o scan no beacon
 * Se encontrar, faz uma requisição a API
 * e a resposta é armazenada no objeto BeaconInfo
 * onBeaconRequestFinished é executada após a requisição
 *
 */

@EService
public class BeaconService extends BeaconScanService {

    /**
     * Injected application instance, handed to the scanner base class through
     * getApplicationInstance.
     */
    @App
    RestauranteApplication app;

    @Override
    protected Application getApplicationInstance() {
        return app;
    }

    @Override
    protected String getBeaconUUID() {
        return getString(R.string.beacon_UUID);
    }

    @Override
    protected int getBeaconMajor() {
        // The resource is parsed as an integer, so a non-numeric value throws
        // NumberFormatException.
        return Integer.valueOf(getString(R.string.beacon_major_id));
    }

    @Override
    protected String getBeaconClientId() {
        return getString(R.string.beacon_client_id);
    }

    @Override
    protected String getBeaconWSUrl() {
        return getString(R.string.beacon_ws_url);
    }

    @Override
    protected void onBeaconRequestFinished(BeaconInfo info) {
        Log.d("RESTAURANTE APP", "BEACON FINISHED");
        createNotification(info);
    }

    /**
     * Runs on the main thread; nothing is shown when the lookup produced no info.
     */
    @UiThread
    void createNotification(BeaconInfo dataBeacon) {
        Log.d("RESTAURANTE APP", "CREATE NOTIFICATION");
        if (dataBeacon != null) {
            // FLAG_UPDATE_CURRENT replaces the extras of a pending intent already issued, so
            // tapping opens the latest beacon's details.
            PendingIntent it = PendingIntent.getActivity(this, 0,
                    BeaconDetalhesActivity_.intent(this).beacon(dataBeacon).get(), PendingIntent.FLAG_UPDATE_CURRENT);
            Notification n = new NotificationCompat.Builder(this)
                    .setContentTitle(dataBeacon.titulo)
                    .setContentText(dataBeacon.mensagem)
                    .setContentIntent(it).setDefaults(Notification.DEFAULT_ALL)
                    .setSmallIcon(R.mipmap.ic_launcher).build();
            NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            // The same id is used every time, so a new beacon notification replaces the previous
            // one rather than stacking.
            nm.notify(41000, n);
        }
    }

}
