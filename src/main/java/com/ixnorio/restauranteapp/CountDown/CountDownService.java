/*
 * Runs a four-hour countdown that restarts on every start command and reports each one-second tick
 * and the timeout to a single listener. Clients bind to reach the service and register that
 * listener through the binder. With no listener set, ticks are dropped and the timeout is only
 * logged.
 */
package com.ixnorio.restauranteapp.CountDown;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.util.Log;

public class CountDownService extends Service {

    /**
     * 4 × 60 × 60 × 1000 = 14,400,000 ms, with 1000 ms between ticks in startCountdown.
     */
    private static long TABLE_TIME = 4 * 60 * 60 * 1000;  // 4 horas

    private CountDownTimer timer;
    private MyBinder myBinder = new MyBinder();
    private CountDownListener mListener;


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d("RESTAURANTE APP", "ON START SERVICE");
        // Each start command starts the count again; the timer before is cancelled.
        startCountdown();
        return super.onStartCommand(intent, flags, startId);

    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d("RESTAURANTE APP", "ON CREATE SERVICE");
    }

    @Override
    public boolean stopService(Intent name) {
        Log.d("RESTAURANTE APP", "STOP SERVICE");
        if(timer != null)
            timer.cancel();
        return super.stopService(name);
    }

    @Override
    public void onDestroy() {
        if(timer != null)
            timer.cancel();
        super.onDestroy();
    }

    void startCountdown(){
        if(timer != null)
            timer.cancel();
        // CountDownTimer calls back on the thread that created it, here the service's main thread
        // from onStartCommand.
        timer = new CountDownTimer(TABLE_TIME,1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if(mListener != null)
                    mListener.onTick();
            }

            @Override
            public void onFinish() {
                Log.d("RESTAURANTE APP", "TIME OUT");
                if(mListener != null)
                    mListener.timeOut();
            }
        }.start();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return myBinder;
    }

    public class MyBinder extends Binder {
        public CountDownService getService(){
            return CountDownService.this;
        }

        /**
         * Replaces any earlier listener; passing null stops callbacks without stopping the timer.
         */
        public void setListener(CountDownListener listener){
            mListener = listener;
        }
    }
}
