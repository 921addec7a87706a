/*
 * Prints each REST client exception's stack trace and returns, so a client that uses it as its
 * handler returns null instead of throwing.
 */
package com.ixnorio.restauranteapp.RestApi;

import org.androidannotations.annotations.EBean;
import org.androidannotations.api.rest.RestErrorHandler;
import org.springframework.core.NestedRuntimeException;

@EBean
public class MyErrorHandler implements RestErrorHandler {

    @Override
    public void onRestClientExceptionThrown(NestedRuntimeException e) {
        e.printStackTrace();
    }
}
