/*
 * Subclass of MyErrorHandler built only through getInstance_, holding the Android Context it was
 * given. rebind swaps that context and runs the empty init_ again.
 */
package com.ixnorio.restauranteapp.RestApi;

import android.content.Context;

public final class MyErrorHandler_
        extends MyErrorHandler {

    private Context context_;

    private MyErrorHandler_(Context context) {
        context_ = context;

        init_();
    }

    /**
     * Each call builds a new instance; nothing is cached.
     */
    public static MyErrorHandler_ getInstance_(Context context) {
        return new MyErrorHandler_(context);
    }

    private void init_() {
    }

    public void rebind(Context context) {
        context_ = context;

        init_();
    }

}
