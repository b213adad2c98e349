package com.drabelix.invitationcardmaker.card.wedding.birthday;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as the launcher does: Robolectric, the host, creates InApp from the manifest,
 * then the MAIN/LAUNCHER activity is started and the main looper runs; each screen reached is
 * printed. Not part of the test run: see the README for the command and the ad-id server it uses.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {
    @Test
    public void launch() throws Exception {
        System.out.println("Application: " + RuntimeEnvironment.getApplication().getClass().getSimpleName());
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // At most two screens: the launcher one, then the first screen it starts.
        for (int screen = 0; screen < 2 && intent != null; screen++) {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            System.out.println("Screen: " + type.getSimpleName());
            // Cleared so the outer loop stops when no next screen starts.
            intent = null;
            // Waits only after the first screen, for up to 10 seconds of real time.
            for (long end = System.currentTimeMillis() + 10000; screen == 0 && intent == null && System.currentTimeMillis() < end; ) {
                // Moves the looper's clock 100 ms per turn, so delayed posts get to run.
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
                intent = shadowOf(activity).getNextStartedActivity();
                // A real pause lets background threads finish work they post to the main looper.
                Thread.sleep(10);
            }
        }
    }
}
