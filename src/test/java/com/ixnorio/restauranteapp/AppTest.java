package com.ixnorio.restauranteapp;

import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import stubs.server.StandIns;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the tests that run the app as a user does: the stand-in servers are up, and
 * {@link #waitUntil} lets AndroidAnnotations' background threads and the main looper run.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected RestauranteApplication app;

    @Before
    public void startStandIns() {
        // Started before the application is fetched, so the app finds the servers up.
        StandIns.start();
        app = (RestauranteApplication) RuntimeEnvironment.getApplication();
    }

    /** Robolectric makes a new application for each test, but Parse keeps its static state. */
    @After
    public void resetParse() throws Exception {
        // ParsePlugins.reset is not public, so it is reached by reflection.
        java.lang.reflect.Method reset = Class.forName("com.parse.ParsePlugins").getDeclaredMethod("reset");
        reset.setAccessible(true);
        reset.invoke(null);
    }

    /** Runs the main looper until the condition holds; fails after 15 s. */
    protected static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            // Runs queued main-thread work before each check, such as @UiThread calls posted from
            // background threads.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            // Leaves time for background threads between checks.
            Thread.sleep(50);
        }
        fail("condition not reached in 15 s");
    }
}
