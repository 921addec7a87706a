/*
 * Subclass of BeaconService that is the one actually started. It injects the application before
 * the base onCreate runs, and it moves createNotification onto the main thread by posting to a
 * main-looper handler.
 */
package com.ixnorio.restauranteapp.Beacon;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import br.com.ixnorio.primelanlib.Beacon.BeaconInfo;

import com.ixnorio.restauranteapp.RestauranteApplication_;

import org.androidannotations.api.builder.ServiceIntentBuilder;

public final class BeaconService_ extends BeaconService {

    private Handler handler_ = new Handler(Looper.getMainLooper());

    /**
     * Entry point for building an intent that targets this subclass.
     */
    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    private void init_() {
        app = RestauranteApplication_.getInstance();
        afterInject();
    }

    @Override
    public void onCreate() {
        // Injection comes first so app is already set when super.onCreate and anything it triggers
        // run.
        init_();
        super.onCreate();
    }

    @Override
    public void createNotification(final BeaconInfo dataBeacon) {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                BeaconService_.super.createNotification(dataBeacon);
            }
        });
    }

    public static class IntentBuilder_
            extends ServiceIntentBuilder<IntentBuilder_> {

        public IntentBuilder_(Context context) {
            super(context, BeaconService_.class);
        }

    }

}
