/*
 * Starts the app from a chosen launcher and follows it screen by screen, printing each one. Up to
 * four screens are shown. Before each one, settle waits up to 8 seconds for background work and
 * idleFor runs 5 seconds of delayed main-looper work. Screens.next then opens the screen that was
 * started, and the loop ends early when none was.
 */
package com.wellevio.testsupport;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/**
 * The README's start command: with the stub server up (AppTestRunner), Robolectric boots the manifest's
 * Application and a launcher activity (property app.launcher, the driver StartActivity by default), then
 * prints what each screen shows as the app moves on by itself.
 */
@RunWith(AppTestRunner.class)
public class RunApp {

    @Test
    public void start() throws Exception {
        // To start elsewhere, set app.launcher to a fully qualified activity class name.
        String launcher = System.getProperty("app.launcher", "com.wellevio.driver.StartActivity");
        System.out.println("stub server: " + AppTestRunner.serverUrl());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(launcher);
        Activity screen = Robolectric.buildActivity(type).setup().get();
        for (int i = 0; i < 4 && screen != null; i++) {
            Screens.settle(8000);
            Screens.idleFor(5000);
            System.out.println("=== screen " + (i + 1) + " ===");
            System.out.print(Screens.describe(screen));
            screen = Screens.next(screen);
        }
    }
}
