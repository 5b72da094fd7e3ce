package com.lorrivex.app.civil.engineer_assistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * Splash's paths: the first start, the forced update lock, the one-time big news and the guest
 * start allowance.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartTest {

    /** The first start: Splash loads the app data and leads a new user to ActivityUser; as a guest to ActivityRoot. */
    @Test
    public void newUserReachesUserScreenThenHomeAsGuest() throws Exception {
        Activity root = AppRun.home();
        assertEquals("project.ActivityRoot", root.getClass().getName());
        assertTrue(G.getAppDataComplete);
        assertTrue(G.isUserDontWantSubmit);
    }

    /** A version below the served lock (UpdateVC) can't enter: the dialog only leads to the site or the store. */
    @Test
    public void versionBelowTheLockShowsTheForcedUpdateDialog() throws Exception {
        // The lock is set after the app data has arrived, so the served value cannot overwrite it
        // before the timer runs out.
        Activity splash = splash(() -> Preferences.setLockUpdateVC(101));
        Dialog lock = ShadowDialog.getLatestDialog();
        assertEquals(G.context.getString(R.string.Persian_UpdateMessageLock), ((TextView) lock.findViewById(R.id.txtDialogMessage)).getText().toString());
        lock.findViewById(R.id.btnDialogYes).performClick();
        Intent site = AccountTest.nextStarted();
        assertEquals("https://site.example/EA/", site.getDataString());
        // The dialog starts only the site, and neither the store nor any next screen follows.
        assertNull(AccountTest.nextStarted());
        // Splash finishes itself, so there is no way past the lock.
        assertTrue(splash.isFinishing());
    }

    /** Big news is shown once: "I noticed" stores its id and goes on; the next start skips it. */
    @Test
    public void bigNewsIsShownOnce() throws Exception {
        Preferences.setFirstUse(false);
        Runnable news = () -> { G.AppData.BigNews = 7; G.AppData.BigNewsNote = "آزمون ورود به حرفه آبان ماه برگزار می شود."; };
        Activity splash = splash(news);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("آزمون ورود به حرفه آبان ماه برگزار می شود.", ((TextView) dialog.findViewById(R.id.txtDialogMessage)).getText().toString());
        // While the news dialog is open, nothing else has been started.
        assertNull(AccountTest.nextStarted());
        dialog.findViewById(R.id.btnDialogYes).performClick();
        // The stored id is what the next start compares against, so the same BigNews value is not
        // shown again.
        assertEquals(7, G.BIG_NEWS_NO);
        assertEquals("user.ActivityUser", AppRun.follow(splash).getClass().getName());
        // The same news id 7 on a second start gives no dialog; Splash goes straight on.
        splash(news);
        assertEquals("user.ActivityUser", AccountTest.nextStarted().getComponent().getClassName());
    }

    /** A guest who skipped registration enters directly for 30 starts, then meets ActivityUser again. */
    @Test
    public void guestAllowanceEndsAfterThirtyStarts() throws Exception {
        Preferences.setIsUserDontWantSubmit(true);
        // With 29 stored, this start is the 30th, and the count is written to both G and the
        // preferences.
        Preferences.setNoGuestUseApp(29);
        Activity root = AppRun.start();
        assertEquals("project.ActivityRoot", root.getClass().getName());
        assertEquals(30, G.noGuestUseApp);
        assertEquals(30, G.preferences.getInt("noGuestUseApp", 0));
        root.getWindowManager().removeViewImmediate(root.getWindow().getDecorView()); // the guest closes the app first
        // The 31st start is past the allowance.
        assertEquals("user.ActivityUser", AppRun.start().getClass().getName());
    }

    /** Starts Splash and, once the app data has arrived (before the 3 s timer), changes what it set; then the timer runs out. */
    static Activity splash(Runnable afterAppData) throws Exception {
        Activity splash = AppRun.splash();
        // This must run before the timer is idled, so that Splash reads the changed values when it
        // moves on.
        afterAppData.run();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000)); // Splash's timer
        return splash;
    }
}
