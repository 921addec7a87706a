package com.ixnorio.restauranteapp.Activities;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Base of every app activity; the default font is set once in RestauranteApplication.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * A subclass that overrides this must call super, or its views lose the Calligraphy fonts.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply its fonts to views inflated in this
        // activity.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
