/*
 * Starts the app as the launcher would and follows it to its second screen. It opens the launcher
 * activity, polls the application for the next activity it starts, and opens that one too. It then
 * prints every visible text on the final screen and renders that screen to a PNG. open builds each
 * activity from its intent's component class, and printTexts walks the view tree depth first.
 */
package com.ixnorio.restauranteapp;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import stubs.server.StandIns;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start on its host, Robolectric standing for Android (not a test; the README's start
 * command runs it): sends the launcher intent, lets the splash run its course, then prints the texts
 * of the screen it lands on and writes a PNG of it to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        StandIns.start();
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity screen = open(launcher);
        System.out.println("Opened " + screen.getClass().getName());
        // Waits up to 15 s, idling the main looper every 100 ms, for the splash to start another
        // activity; if it never does, the launcher screen is the one printed.
        long end = System.currentTimeMillis() + 15000;
        Intent next = null;
        while (next == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
            next = shadowOf(app).getNextStartedActivity();
        }
        if (next != null) {
            screen = open(next);
            // 30 × 100 ms = 3 s of idling lets the new screen finish the work it posted while
            // starting.
            for (int i = 0; i < 30; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(100);
            }
        }
        System.out.println("Screen " + screen.getClass().getName() + (next != null ? " " + next.getExtras() : ""));
        View root = screen.getWindow().getDecorView();
        printTexts(root);
        // Measured and laid out at exactly 1080 × 1920 so the drawing has a size; the NATIVE
        // graphics mode makes the canvas hold real pixels.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the target folder must already exist
        // for the stream to open.
        File png = new File("target/start.png");
        FileOutputStream out = new FileOutputStream(png);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("PNG " + png.getAbsolutePath());
    }

    private static Activity open(Intent intent) throws Exception {
        ComponentName component = intent.getComponent();
        // The intent must name a component; its class is loaded and taken through create, start
        // and resume by setup().
        Class<? extends Activity> type = Class.forName(component.getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void printTexts(View view) {
        // A view that is not VISIBLE skips its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Also matches subclasses such as Button and EditText; empty texts are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  [" + view.getClass().getSimpleName() + "] " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
