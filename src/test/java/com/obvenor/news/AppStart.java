/*
 * Follows the launch chain one screen at a time. Each intent is resolved through the package
 * manager to a class name, that activity is built and set up by Robolectric, and the loop polls
 * for the next started intent. Each screen's texts are printed once it has started another or run
 * out of time, and the chain ends at the first screen that starts nothing.
 */
package com.obvenor.news;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.obvenor.news.config.Config;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * Starts the app in Robolectric as a phone would: the launcher's activity, then each activity that
 * the app starts, resolved through the manifest, printing each screen's texts, until a screen waits
 * for the user. -Ddemo=false starts it with Config.DEMO_MODE off.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        if ("false".equals(System.getProperty("demo")))
            Config.DEMO_MODE = false;
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        while (intent != null) {
            String name = context.getPackageManager().resolveActivity(intent, 0).activityInfo.name;
            // setup runs create, start, post-create, resume and visible, so the screen is up as a
            // phone would show it.
            Activity screen = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup().get();
            // the screen runs until it starts another or has waited 3 s more for the user
            intent = null;
            // Each round moves the looper's clock on 50 ms and also sleeps 50 ms of real time, so
            // both delayed messages and work on other threads get to run.
            for (long end = System.currentTimeMillis() + 3000; intent == null && System.currentTimeMillis() < end;) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                Thread.sleep(50);
                intent = App.nextStarted();
            }
            System.out.println(screen.getClass().getSimpleName() + ": " + App.texts(screen.getWindow().getDecorView()));
        }
    }
}
