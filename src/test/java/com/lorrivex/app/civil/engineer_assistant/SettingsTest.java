/*
 * Robolectric tests that drive the app through its real screens and check the results on shared
 * static state in G, on the DataDls table, on toasts, on requested permissions and on the intents
 * the activities start. Clicks, text reads and toast waits come from AccountTest, and activity
 * start-up and polling come from AppRun. The first test covers the settings screen: resyncing the
 * download list against the files on disk, the permission request and the store update link. The
 * second test covers the drawer and login links, which must send the expected URLs, and the rate
 * and share actions, which must build the expected intents.
 */
package com.lorrivex.app.civil.engineer_assistant;

import static com.lorrivex.app.civil.engineer_assistant.AccountTest.click;
import static com.lorrivex.app.civil.engineer_assistant.AccountTest.nextStarted;
import static com.lorrivex.app.civil.engineer_assistant.AccountTest.text;
import static com.lorrivex.app.civil.engineer_assistant.AppRun.until;
import static com.lorrivex.app.civil.engineer_assistant.AccountTest.untilToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Settings (downloaded-files list, permissions, app update) and the drawer's web pages, rating and sharing. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SettingsTest {

    @Test
    public void settingsResyncDownloadsAskPermissionsAndOfferTheUpdate() throws Exception {
        // The settings screen is reached from the home screen's menu entry, so it runs with the
        // same database and G fields that home set up.
        Activity root = AppRun.home();
        click(root, R.id.layoutSMSetting);
        Activity settings = AppRun.follow(root);
        assertEquals("نسخه فعلی :   4.0.0", text(settings, R.id.txtNowVersion));
        assertEquals("آخرین نسخه :   4.0.0", text(settings, R.id.txtLatestVersion));

        // 2101 lies on disk whole but isn't marked done; 2102 is marked done but is gone.
        G.database.execSQL("UPDATE DataDls SET fileSize = ?, done = 0 WHERE id = ?", new Object[]{5, 2101});
        // Row 2102 is marked done, but no file for it is written, so the resync has to find it
        // missing.
        G.database.execSQL("UPDATE DataDls SET done = 1 WHERE id = ?", new Object[]{2102});
        // The file is written with exactly 5 bytes to match the fileSize of 5 given to row 2101,
        // so the resync sees that download as complete on disk.
        Files.write(new File(G.DIR_APP_DOWNLOAD + "Mabhas06_1398.pdf").toPath(), new byte[5]);
        click(settings, R.id.layoutPreferencesUpdateDownloadsList);
        // The resync reports success with a toast, and untilToast waits for it before the rows are
        // read back.
        untilToast("به روز رسانی لیست با موفقیت انجام شد.");
        // Row 2101 goes from done 0 to 1 because its file is present at full size. Row 2102 goes
        // from 1 to 0 because its file is absent.
        assertEquals(1, done(2101));
        assertEquals(0, done(2102));

        // No storage permission is granted yet, so this click must ask for WRITE_EXTERNAL_STORAGE.
        // The shadow activity records that request instead of showing a system dialog.
        click(settings, R.id.layoutActivatePermission);
        assertTrue(Arrays.asList(shadowOf(settings).getLastRequestedPermission().requestedPermissions).contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        // Both storage permissions are granted through the shadow application, so the second click
        // takes the already-granted path and shows the confirmation toast instead of asking again.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        click(settings, R.id.layoutActivatePermission);
        untilToast("دسترسی های مورد نیاز برنامه فعال می باشند");

        click(settings, R.id.layoutUpdateApp);
        // The update entry opens the store address as an ACTION_VIEW intent. nextStarted takes the
        // most recent started intent off the shadow's queue.
        Intent store = nextStarted();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(G.APP_STORE_ADDRESS, store.getDataString());
        // The available version code is 100 at this point, even though both version labels above
        // showed the same version name.
        assertEquals(100, G.appVersionCodeAvailable);
    }

    @Test
    public void drawerWebPagesOpenTheirUrlsAndRateAndShareSendIntents() throws Exception {
        // The file roots are reset before start so that this test begins signed out, whatever
        // earlier tests left on disk.
        AppRun.freshFileRoots();
        Activity user = AppRun.start();
        click(user, R.id.txtForgotPassword);
        // While signed out, the forgot-password link passes its address to the next activity as
        // the "URL" extra instead of as the intent data.
        assertEquals("http://members.app-maker.example/ForgotPasswordMobile/FPM/", nextStarted().getStringExtra("URL"));

        AccountTest.signIn("EPM-10001", "seed-token-10001");
        Activity root = AppRun.start();
        // The barcode is loaded after start-up, so the test polls until it is set. The member-card
        // URL below embeds it.
        until(() -> "2010001".equals(G.USER_BARCODE));
        click(root, R.id.txtProfile);
        assertEquals("http://account.portal.example/", nextStarted().getStringExtra("URL"));
        click(root, R.id.txtMemberCard);
        // The card link is built from the same base as the profile link, followed by the barcode
        // 2010001 and a card suffix.
        assertEquals("http://account.portal.example/ShowCard/2010001/EPM-Card/", nextStarted().getStringExtra("URL"));
        click(root, R.id.layoutSMHelp);
        Activity help = AppRun.follow(root);
        // The help screen loads its page into a WebView, and the shadow reports the last URL it
        // was given.
        assertEquals("https://portal.example/help/?utm_source=EA&utm_medium=Help&utm_campaign=AppToSite",
                shadowOf((WebView) help.findViewById(R.id.webview)).getLastLoadedUrl());
        ((ViewGroup) root.findViewById(R.id.drawerLayout)).getChildAt(1).findViewById(R.id.layoutTorleLia).performClick();
        assertEquals("https://portal.example/", nextStarted().getDataString());

        click(root, R.id.layoutSMVote);
        Intent rate = nextStarted();
        assertEquals(Intent.ACTION_EDIT, rate.getAction());
        // Rating is sent as an ACTION_EDIT intent whose data holds the package name, and the
        // intent is pinned to a single store package.
        assertEquals("bazaar://details?id=" + G.PACKAGE_NAME, rate.getDataString());
        assertEquals("com.farsitel.bazaar", rate.getPackage());
        click(root, R.id.layoutSMAppSend);
        // The main looper is idled here so that any work queued before the chooser is started has
        // run before nextStarted reads it.
        shadowOf(Looper.getMainLooper()).idle();
        Intent share = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent apk = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, apk.getAction());
        // The share wraps an ACTION_SEND intent inside an ACTION_CHOOSER intent. The stream points
        // at the copy of the app's APK under ExtractedApk.
        assertTrue(apk.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith("/ExtractedApk/EngineerAssistant.apk"));
        assertTrue(apk.getParcelableExtra(Intent.EXTRA_STREAM).toString().startsWith("content://")); // a file URI crashes from Android 7 on

        click(root, R.id.txtLogout);
        // After logout the login entry leads to the full login screen. Its forgot-password link
        // uses a different address than the one on the entry screen tested above.
        click(root, R.id.txtLogin);
        Activity login = AppRun.follow(root);
        click(login, R.id.layoutForgotPassword);
        assertEquals("https://members.app.example/ForgotPasswordMobile/FP/", nextStarted().getStringExtra("URL"));
    }

    /**
     * Reads the done flag of one DataDls row. try-with-resources closes the cursor, and the row is
     * expected to exist.
     */
    private static int done(int id) {
        try (Cursor c = G.database.rawQuery("SELECT done FROM DataDls WHERE id = ?", new String[]{String.valueOf(id)})) {
            c.moveToFirst();
            return c.getInt(0);
        }
    }
}
