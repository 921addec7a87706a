/*
 * A single shared Observable; updateWifiStatus logs and then notifies every registered observer,
 * passing no argument.
 */
package com.ixnorio.restauranteapp.Utils;

import android.util.Log;

import java.util.Observable;

public class MyObservable extends Observable {

    private static MyObservable instance = new MyObservable();

    public static MyObservable getInstance() {
        return instance;
    }

    public void updateWifiStatus() {
        Log.d(Constantes.LOG, "UPDATE WIFI STATUS");
        // notifyObservers does nothing unless setChanged is called first.
        setChanged();
        notifyObservers();
    }
}
