/*
 * Robolectric tests of the home screen, plus the static helpers ContentTest imports. The helpers
 * read Robolectric's recorded state: `started` drains the application's queue of started
 * activities and `chosen` unwraps the last chooser. `rows` forces a full-height layout so every
 * row exists, and `dialogTitles` and `dialog` find dialogs by their title view. `offline` and
 * `online` replace the active NetworkInfo on the shadow ConnectivityManager, and `served` posts to
 * a server read action and returns one counter from the matching JSON row. Tests reach Home
 * through AppRun, act on views, then idle the main looper before reading results.
 */
package project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrivex.app.civil.engineer_assistant.AppRun;
import com.lorrivex.app.civil.engineer_assistant.G;
import com.lorrivex.app.civil.engineer_assistant.R;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** The home screen (ActivityRoot + FragmentMain): grid, drawer, tabs, slider ads, update notices, no network. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HomeTest {

    // ------------------------------------------------------------ small helpers shared with ContentTest
    /** The activities started since the last call, oldest first. */
    static List<Intent> started() {
        // Each call empties the queue, so a bare call before a tap discards older starts.
        List<Intent> all = new ArrayList<>();
        Intent i;
        while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) all.add(0, i);
        // Each intent goes in at index 0, which reverses the order the shadow hands them out;
        // callers take the last element as the newest.
        return all;
    }

    static String startedClass() {
        List<Intent> all = started();
        // Returns null when nothing was started, which the offline test relies on.
        return all.isEmpty() ? null : all.get(all.size() - 1).getComponent().getClassName();
    }

    /** The intent inside the last chooser started (share, e-mail). */
    static Intent chosen() {
        // Runs posted work first, so a chooser started from a posted task is already recorded.
        shadowOf(Looper.getMainLooper()).idle();
        List<Intent> all = started();
        Intent last = all.get(all.size() - 1);
        // Only chooser launches pass this check, so direct starts such as dialing are read with
        // started() instead.
        assertEquals(Intent.ACTION_CHOOSER, last.getAction());
        return last.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    public static void offline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A disconnected Wi-Fi entry with isConnected false becomes the active network.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, false, NetworkInfo.State.DISCONNECTED));
    }

    public static void online() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected mobile entry becomes the active network.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** The given text view of every row the list shows (laid out at full height). */
    static List<String> rows(RecyclerView rv, int textId) {
        // Idles first so pending adapter changes are applied before layout.
        shadowOf(Looper.getMainLooper()).idle();
        // 720 px is the 360dp width at xhdpi's factor of 2; the 6000 px height lets a
        // RecyclerView, which only creates views for visible rows, lay out every row of these
        // short lists.
        rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 720, 6000);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++)
            out.add(((TextView) rv.getChildAt(i).findViewById(textId)).getText().toString());
        return out;
    }

    static String toast() {
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    /** A counter of a row the stand-in serves (as the app would read it again), e.g. an ad's noClick. */
    static int served(String action, String matchKey, Object matchValue, String key) throws Exception {
        // setDoOutput makes this a POST to the base URL plus the action name, with the form body
        // appid=2.
        HttpURLConnection c = (HttpURLConnection) new URL(AppRun.base("mainBase") + action).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write("appid=2".getBytes(StandardCharsets.UTF_8));
        }
        JSONArray rows = new JSONArray(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
        for (int i = 0; i < rows.length(); i++) {
            JSONObject o = rows.getJSONObject(i);
            // Both sides are compared as strings, so a numeric code such as 502 matches however
            // the JSON holds it.
            if (String.valueOf(o.get(matchKey)).equals(String.valueOf(matchValue))) return o.getInt(key);
        }
        // -1 means no row matched.
        return -1;
    }

    static List<String> dialogTitles() {
        List<String> titles = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            TextView t = d.findViewById(R.id.txtDialogTitle);
            // Dialogs without a title view are skipped; dismissed ones stay listed, so tests can
            // count how many times a title was ever shown.
            if (t != null) titles.add(t.getText().toString());
        }
        return titles;
    }

    static Dialog dialog(String title) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            TextView t = d.findViewById(R.id.txtDialogTitle);
            // Unlike dialogTitles, this requires the dialog to be showing now.
            if (t != null && d.isShowing() && t.getText().toString().equals(title)) return d;
        }
        return null;
    }

    /** Runs the drawer's slide to its end (Robolectric draws no frames, so its scroll is stepped here). */
    private static void slide(DrawerLayout drawer) {
        // 40 steps of 25 ms give one second of looper time, and computeScroll advances the
        // drawer's scroller on each step.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(25));
            drawer.computeScroll();
        }
    }

    private static String fragmentTag(Activity root) {
        // The tag of the fragment in fragMain identifies which tab is showing.
        Fragment f = ((FragmentActivity) root).getSupportFragmentManager().findFragmentById(R.id.fragMain);
        return f == null ? null : f.getTag();
    }

    // ------------------------------------------------------------ tests

    /** Home as a new guest sees it: what's-new once, the grid opens its screens, the drawer and the five tabs. */
    @Test
    public void homeGridDrawerAndTabs() throws Exception {
        Activity root = AppRun.home();
        String whatsNew = "تغییرات نسخه جدید";
        // The list of titles is the failure message, so a miss shows which dialogs did appear.
        assertTrue(dialogTitles().toString(), dialogTitles().contains(whatsNew));
        assertEquals("Main", fragmentTag(root));

        root.findViewById(R.id.layoutQuiz).performClick();
        // startedClass drains the queue, so each grid check sees only its own start.
        assertEquals("quiz.ActivityQuizPick", startedClass());
        root.findViewById(R.id.layoutCompanies).performClick();
        assertEquals("project.ActivityCompanies", startedClass());

        DrawerLayout drawer = root.findViewById(R.id.drawerLayout);
        root.findViewById(R.id.txtSlidingMenu).performClick();
        slide(drawer);
        // The drawer opens from the END edge.
        assertTrue(drawer.isDrawerOpen(Gravity.END));
        assertEquals("نسخه : 4.0.0", ((TextView) root.findViewById(R.id.txtAppVersion)).getText().toString());
        root.findViewById(R.id.layoutSMAboutUs).performClick();
        assertEquals("project.ActivityContactUs", startedClass());
        slide(drawer);
        // Tapping About Us starts Contact Us and closes the drawer once the slide has run.
        assertFalse(drawer.isDrawerOpen(Gravity.END));

        ViewGroup tabs = root.findViewById(R.id.bottomNavigationBar);
        // Tabs are matched by child index; each index pairs a fragment tag with the toolbar
        // visibility that tab sets, and the last tab returns to Main.
        String[] tags = {"Store", "Academy", "Me", "MaterialPrice", "Main"};
        int[] toolbar = {View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.VISIBLE};
        for (int i = 0; i < tags.length; i++) {
            tabs.getChildAt(i).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(tags[i], fragmentTag(root));
            assertEquals(tags[i], toolbar[i], root.findViewById(R.id.toolbar).getVisibility());
        }

        // Back on Home asks for a second Back before leaving
        root.onBackPressed();
        assertFalse(root.isFinishing());
        root.onBackPressed();
        assertTrue(root.isFinishing());

        // the what's-new notice is shown once per version
        Robolectric.buildActivity(ActivityRoot.class).setup();
        // The first launch added the notice, so indexOf equals lastIndexOf only if the second
        // launch added no other copy.
        assertEquals(dialogTitles().indexOf(whatsNew), dialogTitles().lastIndexOf(whatsNew));
    }

    /** The slider shows the Slider ad that readAds served; a tap opens its link and updateAds counts the click. */
    @Test
    public void sliderAdTapOpensLinkAndCountsClick() throws Exception {
        // AppRun.start opens the entry screen; it has to stay on that screen until readAds
        // answers.
        Activity user = AppRun.start();
        // Waits for readAds to fill G.Slider, because Home builds its slider from it.
        AppRun.until(() -> !G.Slider.isEmpty()); // readAds' answer: Home builds its slider from it
        user.findViewById(R.id.btnEnter).performClick(); // as a guest, as AppRun.home()
        Activity root = AppRun.follow(user);
        assertEquals(View.VISIBLE, root.findViewById(R.id.slider).getVisibility());
        // With slider ads present, the static imgSlider is hidden.
        assertEquals(View.GONE, root.findViewById(R.id.imgSlider).getVisibility());
        int before = served("readAds", "code", 501, "noClick");

        // The slider's first child is its pager, and the first page's image carries the ad's tap.
        ViewGroup pager = (ViewGroup) ((ViewGroup) root.findViewById(R.id.slider)).getChildAt(0);
        pager.getChildAt(0).findViewById(R.id.image_view).performClick();
        List<Intent> opened = started();
        assertEquals("https://portal.example/courses/", opened.get(opened.size() - 1).getDataString());
        AppRun.answered(); // updateAds, sent by the tap
        // The tap's updateAds call adds exactly one to the ad's noClick counter.
        assertEquals(before + 1, served("readAds", "code", 501, "noClick"));
    }

    /** A newer VersionCode from the server shows the update banner and the one-time "Update" dialog, which opens the store. */
    @Test
    public void newerVersionShowsBannerAndUpdateDialog() throws Exception {
        Activity root = AppRun.home();
        String updateTitle = root.getString(R.string.Persian_UpdateTitle);
        // At the served VersionCode, there is neither a banner nor an update dialog.
        assertEquals(View.GONE, root.findViewById(R.id.txtAppUpdate).getVisibility());
        assertFalse(dialogTitles().contains(updateTitle));

        // G.AppData is static, so the value is restored in finally to keep it from leaking into
        // other tests.
        int served = G.AppData.VersionCode;
        try {
            G.AppData.VersionCode = 101; // as readAppData answers when a newer build is out
            Activity again = Robolectric.buildActivity(ActivityRoot.class).setup().get();
            // Idles so the dialog and banner that setup posts are shown before they are checked.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(View.VISIBLE, again.findViewById(R.id.txtAppUpdate).getVisibility());
            Dialog update = dialog(updateTitle);
            assertTrue(dialogTitles().toString(), update != null);
            // Drains older starts so the next read holds only the Yes tap's intent.
            started();
            update.findViewById(R.id.btnDialogYes).performClick();
            List<Intent> opened = started();
            // Yes opens the store address.
            assertEquals(G.APP_STORE_ADDRESS, opened.get(opened.size() - 1).getDataString());

            // The banner opens the same store address.
            again.findViewById(R.id.txtAppUpdate).performClick();
            opened = started();
            assertEquals(G.APP_STORE_ADDRESS, opened.get(opened.size() - 1).getDataString());

            // shown once per launch
            Robolectric.buildActivity(ActivityRoot.class).setup();
            // The span from the first to the last index, plus one, is 1 only while a single update
            // dialog exists; a dialog from this third launch would make it at least 2.
            assertEquals(1, dialogTitles().lastIndexOf(updateTitle) - dialogTitles().indexOf(updateTitle) + 1);
        } finally {
            G.AppData.VersionCode = served;
        }
    }

    /** With no network the grid's online items say "disconnected" and open nothing; offline items still open. */
    @Test
    public void offlineGridItemsSayDisconnected() throws Exception {
        Activity root = AppRun.home();
        // The network drops after Home is up, so only the grid's own check sees it.
        offline();
        // Drains older starts so startedClass reads null when a tap starts nothing.
        started();
        String disconnected = root.getString(R.string.Persian_Disconnect);
        for (int id : new int[]{R.id.layoutNews, R.id.layoutEarthquakes, R.id.layoutJobs, R.id.layoutChecklist, R.id.layoutServices}) {
            // Resets toasts so each item's check reads its own toast, not one left from the
            // previous item.
            ShadowToast.reset();
            root.findViewById(id).performClick();
            assertEquals(disconnected, toast());
            assertNull(startedClass());
        }
        root.findViewById(R.id.layoutTorleLia).performClick();
        // TorleLia needs no network and still opens offline.
        assertEquals("torlelia.ActivityTorleLia", startedClass());
    }
}
