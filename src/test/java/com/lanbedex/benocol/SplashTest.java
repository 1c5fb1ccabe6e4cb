/*
 * Launches whatever activity the package declares as its launcher, runs the splash screen on
 * Robolectric's paused main looper until it finishes, and checks where it stopped and what it
 * opened. The splash's progress bar must end at the splash_speed string read as a number, and its
 * next started activity must be Main. That intent then builds Main, whose marker row must have one
 * child more than its pages. After MainTest.idle, img1 on the page that MainTest.page returns for
 * 0 must hold a drawable.
 */
package com.lanbedex.benocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    @Test
    public void launcherStartsSplashWhichOpensTheBook() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The class comes from the launch intent, not from a class literal, so the test breaks if
        // the manifest's launcher entry changes.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity splash = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        // Each step posts the next one 10 ms later.
        for (int step = 0; step < 200 && !splash.isFinishing(); step++) {
            // Each call moves the looper's clock 10 ms forward and runs the tasks due by then. The
            // cap of 200 steps stops the loop after 2 simulated seconds even if the splash never
            // finishes.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }

        ProgressBar loader = (ProgressBar) splash.findViewById(R.id.loader);
        assertEquals(Integer.parseInt(splash.getString(R.string.splash_speed)), loader.getProgress());
        assertTrue(splash.isFinishing());
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(Main.class.getName(), next.getComponent().getClassName());

        Main main = Robolectric.buildActivity(Main.class, next).setup().get();
        // One marker per page, plus one more child.
        assertEquals(main.pages.length() + 1, ((ViewGroup) main.findViewById(R.id.markers)).getChildCount());
        MainTest.idle(main);
        assertNotNull(((ImageView) MainTest.page(main, 0).findViewById(R.id.img1)).getDrawable());
    }
}
