package com.lorrivex.app.civil.engineer_assistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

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
}
