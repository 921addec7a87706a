/*
 * Callbacks a bound client receives for each countdown tick and the final timeout.
 */
package com.ixnorio.restauranteapp.CountDown;

public interface CountDownListener {
    public void onTick();
    public void timeOut();
}
