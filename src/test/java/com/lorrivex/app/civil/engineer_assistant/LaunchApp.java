package com.lorrivex.app.civil.engineer_assistant;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as a phone would: the manifest's launcher (Splash) against the web service stand-in, its timer and tasks
 * run, then the screen that it opens; prints that screen's visible texts and writes target/screenshots/launch.png.
 * Not matched by surefire's default includes, so it runs on request: mvn -q test -Dtest=LaunchApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchApp {

    /**
     * AppRun.start returns the screen Splash opened rather than Splash itself, so everything below
     * inspects that screen.
     */
    @Test
    public void launch() throws Exception {
        Activity screen = AppRun.start();
        System.out.println("== splash opened " + screen.getClass().getName());
        // android.R.id.content holds only the activity's own layout, so window decor never reaches
        // the dump.
        dump(screen.getWindow().getDecorView().findViewById(android.R.id.content), "  ");
        File png = Screenshots.save(Screenshots.capture(screen), "launch.png");
        System.out.println("== screenshot " + png.getAbsolutePath());
    }

    /**
     * Walks depth-first in layout order. A view that is not VISIBLE is skipped along with all its
     * children, and only non-empty TextViews print (buttons included). Each prints on one line
     * with line breaks shown as " / ". The indent is passed down unchanged, so the output stays
     * flat.
     */
    private static void dump(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0)
            System.out.println(indent + ((TextView) v).getText().toString().replace("\n", " / "));
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), indent);
    }
}
