/*
 * Drives the document library from the home screen: a click records an intent, and open() builds
 * the activity it names and lets the looper and network threads run. next() takes the oldest
 * started intent off the shadow application's queue, so each call uses up one intent, and a null
 * result shows that a click started nothing. The tests share G's static state (database,
 * preferences, service base, premium flags) with the app, and change the network and the service
 * base only for one step before putting them back.
 */
package com.lorrivex.app.civil.engineer_assistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.app.Dialog;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The document library (ActivityMainDownload ▸ ActivityDlLists ▸ ActivityDlDesShow; ActivityDownloads). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DocumentLibraryTest {

    /**
     * Returns null when no activity has been started since the last call, which lets a test show
     * that a click opened nothing.
     */
    static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Opens the activity started last, keeping its controller (to pause and resume it). */
    static ActivityController<? extends Activity> open() throws Exception {
        // Uses up the intent of the most recent start, and its component's class name picks which
        // activity class to build.
        Intent it = next();
        Class<? extends Activity> cls = Class.forName(it.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, it).setup();
        // 300 ms lets the new screen's background loads and posted refreshes land before a test
        // reads its views.
        AppRun.settle(300);
        return c;
    }

    /**
     * findViewHolderForAdapterPosition returns a holder only for a laid-out row, so the 200 ms
     * settle first lets the RecyclerView lay out after a filter or load.
     */
    static View row(Activity a, int position) throws Exception {
        RecyclerView rv = a.findViewById(R.id.rvLists);
        AppRun.settle(200);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Counts the adapter's items rather than laid-out views, so no layout pass is needed.
     */
    static int rows(Activity a) {
        return ((RecyclerView) a.findViewById(R.id.rvLists)).getAdapter().getItemCount();
    }

    static String s(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** A guest opens the library, searches national regulations, downloads one PDF, opens and shares it, finds it under "Downloaded". */
    @Test
    public void guestDownloadsOpensAndSharesPdf() throws Exception {
        // The view and share intents below go through FileProvider, whose cached roots would
        // otherwise point at an earlier test's folders.
        AppRun.freshFileRoots();
        Activity root = AppRun.home();
        root.findViewById(R.id.layoutDownload).performClick();
        ActivityController<? extends Activity> mainC = open();
        Activity main = mainC.get();
        // These five sections are for premium users, so for a guest each click shows the
        // not-premium toast and starts nothing. The reset makes sure the toast checked is this
        // click's.
        for (int id : new int[]{R.id.layoutIranCodes, R.id.layoutIranStandards, R.id.layoutChecklists, R.id.layoutContracts, R.id.layoutDetails}) {
            ShadowToast.reset();
            main.findViewById(id).performClick();
            assertEquals(s(R.string.YouAreNotPremiumUser), ShadowToast.getTextOfLatestToast());
            assertNull(next());
        }

        main.findViewById(R.id.layoutIranNR).performClick();
        Activity list = open().get();
        assertEquals(s(R.string.ActivityIranNR), ((TextView) list.findViewById(R.id.txtToolbarTitle)).getText().toString());
        assertEquals(4, rows(list));
        EditText search = list.findViewById(R.id.edtSearch);
        // The search filters as the text changes: one term keeps one of the four rows, an unknown
        // term keeps none, and empty text brings all four back.
        search.setText("نهم");
        assertEquals(1, rows(list));
        search.setText("no such document");
        assertEquals(0, rows(list));
        search.setText("");
        assertEquals(4, rows(list));
        search.setText("ویرایش ۱۴۰۱");
        assertEquals(1, rows(list));
        // Leaves the filter on one match, so row 0 is the document the next steps download.
        search.setText("نهم");

        row(list, 0).performClick();
        Activity show = open().get();
        assertEquals("مبحث نهم مقررات ملی ساختمان", ((TextView) show.findViewById(R.id.txtTitle)).getText().toString());
        assertEquals(View.VISIBLE, show.findViewById(R.id.imgDownload).getVisibility());

        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // With no active network the download click only shows the disconnect toast and the
        // progress panel stays hidden. The storage permissions are granted first, so only the
        // network can be what stops it.
        shadowOf(cm).setActiveNetworkInfo(null);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        show.findViewById(R.id.imgDownload).performClick();
        assertEquals(s(R.string.Persian_Disconnect), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, show.findViewById(R.id.layoutDownload).getVisibility());
        shadowOf(cm).setActiveNetworkInfo(online);
        show.findViewById(R.id.imgDownload).performClick();
        // The download runs on network threads, so the test waits on the downloaded icon, which
        // appears only when it ends.
        AppRun.until(() -> show.findViewById(R.id.imgDownloaded).getVisibility() == View.VISIBLE); // the download's end
        File pdf = new File(G.DIR_APP_DOWNLOAD + "Mabhas09_1399.pdf");
        assertTrue(pdf.length() > 100);
        assertEquals(View.VISIBLE, show.findViewById(R.id.imgDownloaded).getVisibility());
        assertEquals(View.VISIBLE, show.findViewById(R.id.imgShare).getVisibility());
        // DataDls records the file by name, and done = 1 marks the download as finished.
        try (Cursor c = G.database.rawQuery("SELECT done FROM DataDls WHERE fileName = ?", new String[]{"Mabhas09_1399.pdf"})) {
            assertTrue(c.moveToFirst());
            assertEquals(1, c.getInt(0));
        }

        // The downloaded icon opens the PDF with a content URI under the app's provider authority,
        // not a file path.
        show.findViewById(R.id.imgDownloaded).performClick();
        Intent view = next();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        assertEquals("com.lorrivex.app.civil.engineer_assistant.provider", view.getData().getAuthority());

        // The share click posts its chooser, so the test settles before reading the started
        // intent.
        show.findViewById(R.id.imgShare).performClick();
        AppRun.settle(200);
        Intent chooser = next();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath().endsWith("Mabhas09_1399.pdf"));

        main.findViewById(R.id.layoutDownloaded).performClick();
        Activity downloads = open().get();
        assertEquals(1, rows(downloads));
        assertEquals("مبحث نهم مقررات ملی ساختمان", ((TextView) row(downloads, 0).findViewById(R.id.txtTitle)).getText().toString());

        // the file is gone but the list says downloaded: the screen asks before downloading again; Help explains
        assertTrue(pdf.delete());
        row(downloads, 0).performClick();
        Activity again = open().get();
        assertEquals(View.VISIBLE, again.findViewById(R.id.imgDownload).getVisibility());
        again.findViewById(R.id.imgDownload).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals(s(R.string.Persian_Alert_PdfTitle), ((TextView) ask.findViewById(R.id.txtDialogTitle)).getText().toString());
        // The dialog's other button leads to Help and starts no new download, so the file stays
        // missing.
        ask.findViewById(R.id.btnDialogOther).performClick();
        assertEquals("project.ActivityHelp", next().getComponent().getClassName());
        assertFalse(pdf.exists());
    }

    /** A day's first visit asks readFilesNewCount; the banner then offers the list update, which a failed read leaves for a retry. */
    @Test
    public void newFilesBannerUpdatesTheList() throws Exception {
        Activity root = AppRun.home();
        root.findViewById(R.id.layoutDownload).performClick();
        ActivityController<? extends Activity> mainC = open();
        Activity main = mainC.get();
        // The first visit of the day asks the server for new files, and its answer sets the flag
        // and the last update id.
        AppRun.until(() -> G.showDbUpdateExist); // readFilesNewCount's answer
        assertTrue(G.showDbUpdateExist);
        assertEquals(2169, G.LastFileUpdateId);
        // Pausing and resuming makes the screen read the flag again and show the banner.
        mainC.pause().resume();
        TextView banner = main.findViewById(R.id.txtdbUpdate);
        assertEquals(View.VISIBLE, banner.getVisibility());

        String base = G.WEBSITE_WEBSERVICE_COMMAND;
        // Adding "missing_" to the base gives an action the server does not know, so the read
        // fails. The banner stays for a retry and the id does not change.
        G.WEBSITE_WEBSERVICE_COMMAND = base + "missing_";
        banner.performClick();
        AccountTest.untilToast(s(R.string.Persian_UpdateDatabaseUnSuccessful));
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(2169, G.LastFileUpdateId);

        // Once the base is restored the update succeeds: the id moves from 2169 to 2173 and the
        // banner hides.
        G.WEBSITE_WEBSERVICE_COMMAND = base;
        banner.performClick();
        AccountTest.untilToast(s(R.string.Persian_UpdateDatabaseSuccessful));
        assertEquals(View.GONE, banner.getVisibility());
        assertFalse(G.showDbUpdateExist);
        assertEquals(2173, G.LastFileUpdateId);
        // the banner once more with nothing newer on the server: the id stays
        ShadowToast.reset();
        // The flag is forced on again with nothing newer on the server, so the update still
        // reports success but the id stays at 2173.
        Preferences.setShowDbUpdateExist(true);
        mainC.pause().resume();
        banner.performClick();
        AccountTest.untilToast(s(R.string.Persian_UpdateDatabaseSuccessful));
        assertEquals(2173, G.LastFileUpdateId);

        main.findViewById(R.id.layoutIranNR).performClick();
        Activity list = open().get();
        // The update added a row, so the list shows five where the first test showed four.
        assertEquals(5, rows(list));
        ((EditText) list.findViewById(R.id.edtSearch)).setText("Mabhas 10");
        assertEquals(1, rows(list));
        assertEquals("مبحث دهم مقررات ملی ساختمان", ((TextView) row(list, 0).findViewById(R.id.txtTitle)).getText().toString());

        // the same day a second visit does not ask again
        mainC.pause().stop().destroy();
        root.findViewById(R.id.layoutDownload).performClick();
        open();
        AppRun.settle(1000);
        assertFalse(G.showDbUpdateExist);
        assertEquals(2173, G.LastFileUpdateId);
    }
}
