/*
 * Shows the splash screen while the public internet status is checked, then opens the home screen.
 * On every onResume, checkConnection stores app.checkInternetPublicaStatus() in connectionStatus
 * on a background thread. It then calls prepareToStartMainActivity, which waits 2000 ms before
 * startMainActivity opens HomeActivity and finishes. Home is asked to prompt for login only when
 * the status equals STATUS_NO_INTERNET_ACCESS.
 */
package com.ixnorio.restauranteapp.Activities;

import android.util.Log;

import com.ixnorio.restauranteapp.R;
import com.ixnorio.restauranteapp.RestauranteApplication;
import com.ixnorio.restauranteapp.Utils.Constantes;

import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;

@EActivity(R.layout.activity_splash)
public class SplashActivity extends BaseActivity {
    @App
    RestauranteApplication app;
    /**
     * Holds STATUS_NO_PUBLIC_NETWORK until checkConnection stores the real status.
     */
    int connectionStatus = Constantes.STATUS_NO_PUBLIC_NETWORK;

    @Override
    protected void onResume() {
        super.onResume();
        checkConnection();
    }

    @Background
    void checkConnection(){
        Log.d("EVENTOS APP", "SPLASH CHECK CONNECTION");
        connectionStatus = app.checkInternetPublicaStatus();
        Log.d("EVENTOS APP", "connection status " + connectionStatus);
        prepareToStartMainActivity();
    }

    /**
     * Runs as a background task named "splash_timer" after a 2000 ms delay. The delay counts from
     * the end of the connection check, so the splash lasts at least the check time plus two
     * seconds.
     */
    @Background(id = "splash_timer", delay = 2000)
    public void prepareToStartMainActivity(){
        startMainActivity();
    }
    /**
     * With REUSE propagation the body runs immediately if the caller is already on the UI thread
     * and is posted there otherwise. Here it is always posted, because the caller is the
     * background timer.
     */
    @UiThread(propagation = UiThread.Propagation.REUSE)
    public void startMainActivity(){
        boolean shouldShow = connectionStatus == Constantes.STATUS_NO_INTERNET_ACCESS;
        HomeActivity_.intent(this).shouldAskLogin(shouldShow).start();
        finish();
    }
}
