/*
 * Drives the fee, steel-profile and price-list screens through Robolectric, starting from the home
 * screen (AppRun.home, or AppRun.paidHome for paid features). Every step uses click(): it performs
 * the view's click and asks AppRun.follow for the activity that the click started. On each screen,
 * the helpers set spinner positions and field text, press the calculate button, drain the main
 * looper and then read TextViews back as strings. The assertions read the static G fields
 * (isPremiumUser, DataSelected_PL), and the @After hook calls IabHelper.clearPurchases once each
 * test ends.
 */
package com.lorrivex.app.civil.engineer_assistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import util.IabHelper;

/** Fees (supervision, justice, housing), steel profiles and bolts, price lists: from the home screen to the result. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FeesProfilesPriceListsTest {

    /**
     * JUnit runs this after every test, including failed ones, so the IabHelper.clearPurchases
     * call runs at the end of every test whatever its outcome.
     */
    @After
    public void forgetPurchases() {
        IabHelper.clearPurchases();
    }

    // ------------------------------------------------------------------ fees

    /** Home > Wage > supervision/design fee: three sets of values, then an empty area. */
    @Test
    public void supervisionFeeFromHome() throws Exception {
        // The calls are chained: the inner click returns the wage menu started from home, and the
        // outer click opens the supervision screen from that menu.
        Activity fee = click(click(AppRun.home(), R.id.layoutWage), R.id.layoutWageSupervisor);
        assertEquals("project.ActivityWageSupervisor", fee.getClass().getName());

        // The fee arguments are spinner positions for year, group, field and share, followed by
        // the area text. Worked example: 100 m2 × 1,213,700 rial = 121,370,000 rial.
        assertEquals("121,370,000 ریال ", fee(fee, 1, 1, 1, 1, "100"));      // 1402, 1-2 floors, 4-discipline supervision, total
        assertEquals("366,159,615 ریال ", fee(fee, 1, 2, 2, 4, "850"));      // design, 3-5 floors, architecture share
        // With field position 3 the share position is still set, yet the result is 500 × 739,536 =
        // 369,768,000 rial. The next line shows that the share row is hidden for this field.
        assertEquals("369,768,000 ریال ", fee(fee, 1, 3, 3, 4, "500"));      // single-discipline: no share
        assertEquals(View.GONE, fee.findViewById(R.id.layoutBuildingField).getVisibility());

        // An empty area must show the area warning and hide the whole result layout, not just
        // leave a stale result on screen.
        type(fee, R.id.edtArea, "");
        fee.findViewById(R.id.bntWageCalculation).performClick();
        idle();
        assertEquals(View.VISIBLE, fee.findViewById(R.id.txtWarningArea).getVisibility());
        assertEquals(View.GONE, fee.findViewById(R.id.layoutWageResult).getVisibility());
    }

    /** The checks before the fee: every missing choice at once, the share only for fields 1-2, the area range; the table's last cell. */
    @Test
    public void supervisionFeeChecks() throws Exception {
        Activity fee = click(click(AppRun.home(), R.id.layoutWage), R.id.layoutWageSupervisor);
        // When the button is pressed with nothing chosen, all four warnings show together, so the
        // checks do not stop at the first missing choice.
        fee.findViewById(R.id.bntWageCalculation).performClick();
        idle();
        for (int id : new int[]{R.id.txtWarningYear, R.id.txtWarningBuildingGroup, R.id.txtWarningWageField, R.id.txtWarningArea})
            assertEquals(View.VISIBLE, fee.findViewById(id).getVisibility());
        assertEquals(View.GONE, fee.findViewById(R.id.layoutWageResult).getVisibility());

        // Share position 0 is the empty choice. For field 1 it raises the share warning and blocks
        // the result.
        fee(fee, 1, 1, 1, 0, "100");                                        // 4-discipline without a share
        assertEquals(View.VISIBLE, fee.findViewById(R.id.txtWarningBuildingField).getVisibility());
        assertEquals(View.GONE, fee.findViewById(R.id.layoutWageResult).getVisibility());
        // Both 0 and 2,000,000,000 are rejected. The test pins only these two values, not the
        // exact limits.
        fee(fee, 1, 1, 1, 1, "0");                                          // area out of range
        assertEquals(View.VISIBLE, fee.findViewById(R.id.txtWarningArea).getVisibility());
        fee(fee, 1, 1, 1, 1, "2000000000");
        assertEquals(View.VISIBLE, fee.findViewById(R.id.txtWarningArea).getVisibility());

        // 1393, 16+ floors, single-discipline, Persian digits with a fraction; the share chosen before is ignored
        assertEquals("140,707,076 ریال ", fee(fee, 10, 7, 3, 1, "۱۲۳۴.۵"));
        // A later valid calculation hides warnings raised by earlier attempts, so the warnings are
        // reset on each press and do not only accumulate.
        assertEquals(View.GONE, fee.findViewById(R.id.txtWarningArea).getVisibility());
        assertEquals(View.GONE, fee.findViewById(R.id.txtWarningBuildingField).getVisibility());
    }

    /** An unpaid user: the premium fee screens, profile families and price lists lead to ActivityPremiumUser or a toast. */
    @Test
    public void unpaidUserIsSentToPremium() throws Exception {
        Activity root = AppRun.home();
        // This relies on no purchase being recorded at the start of this test.
        assertFalse(G.isPremiumUser);
        Activity wage = click(root, R.id.layoutWage);
        for (int id : new int[]{R.id.layoutWageJustice, R.id.layoutWageHousing}) {
            // The justice and housing rows open the premium screen and also show the not-premium
            // toast.
            assertEquals("project.ActivityPremiumUser", click(wage, id).getClass().getName());
            assertEquals(text(R.string.YouAreNotPremiumUser), ShadowToast.getTextOfLatestToast());
        }
        assertEquals("project.ActivityPremiumUser", click(root, R.id.layoutPriceList).getClass().getName());

        Activity profiles = click(root, R.id.layoutProfiles);
        // The toast count is reset here so that the count of 2 below covers only the two
        // profile-row clicks.
        ShadowToast.reset();
        profiles.findViewById(R.id.layoutProfilesIPB).performClick();
        profiles.findViewById(R.id.layoutProfilesBolt).performClick();
        // Premium profile rows start no activity at all for an unpaid user; the toast is the only
        // response.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals(text(R.string.YouAreNotPremiumUser), ShadowToast.getTextOfLatestToast());
    }

    /** After a Bazaar purchase (restored in Settings): the justice and housing fees from their rate tables. */
    @Test
    public void justiceAndHousingFeesAfterPurchase() throws Exception {
        // paidHome gives a home screen whose user counts as paid, so the premium wage rows open
        // their own screens.
        Activity wage = click(AppRun.paidHome(), R.id.layoutWage);
        Activity justice = click(wage, R.id.layoutWageJustice);
        assertEquals("project.ActivityWageJustice", justice.getClass().getName());
        // tableFee takes only year and group positions. Worked example: 200 m2 × 180,000 rial =
        // 36,000,000 rial.
        assertEquals("36,000,000 ریال ", tableFee(justice, 1, 2, "200"));          // 1402, commercial: 200 x 180,000
        assertEquals("52,500,000 ریال ", tableFee(justice, 3, 4, "500"));          // 1400, public: 500 x 105,000
        // An empty area on the table screens behaves as it does on the supervision screen: the
        // warning shows and the result is hidden.
        tableFee(justice, 3, 4, "");
        assertEquals(View.VISIBLE, justice.findViewById(R.id.txtWarningArea).getVisibility());
        assertEquals(View.GONE, justice.findViewById(R.id.layoutWageResult).getVisibility());
        // With year position 0 and a valid area, only the year warning shows, so each input is
        // checked on its own.
        tableFee(justice, 0, 4, "500");
        assertEquals(View.VISIBLE, justice.findViewById(R.id.txtWarningYear).getVisibility());
        assertEquals(View.GONE, justice.findViewById(R.id.txtWarningArea).getVisibility());

        Activity housing = click(wage, R.id.layoutWageHousing);
        assertEquals("project.ActivityWageHousing", housing.getClass().getName());
        // Worked example: 120 m2 × 105,000 rial = 12,600,000 rial.
        assertEquals("12,600,000 ریال ", tableFee(housing, 2, 3, "120"));          // 1401, 2-3 floors: 120 x 105,000
    }

    // ------------------------------------------------------------------ profiles

    /** Home > Profiles > IPE (free): two sizes, then the empty choice. */
    @Test
    public void ipeTableFromHome() throws Exception {
        // IPE is reached from the unpaid home screen, so this family needs no purchase.
        Activity details = click(click(AppRun.home(), R.id.layoutProfiles), R.id.layoutProfilesIPE);
        assertEquals("IPE", text(details, R.id.txtProfileType));

        // List position 1 is the first real size; position 0 is the empty choice, shown as "- -
        // -".
        pickSize(details, 1);
        assertEquals("IPE 80", text(details, R.id.txtSelectProfile));
        assertEquals("h (mm) = 80.0", text(details, R.id.txtValueProfile_h));
        assertEquals("G (kg/m) = 6.0", text(details, R.id.txtValueProfile_G));
        assertEquals("Ix (cm⁴) = 80.1", text(details, R.id.txtValueProfile_Ix));
        // Bolt-only rows are hidden for IPE. Picking a size also hides the size list again.
        assertEquals(View.GONE, details.findViewById(R.id.layoutProfile_boltDs).getVisibility());
        assertEquals(View.GONE, details.findViewById(R.id.listViewProfile).getVisibility());

        pickSize(details, 2);
        assertEquals("IPE 100", text(details, R.id.txtSelectProfile));
        assertEquals("h (mm) = 100.0", text(details, R.id.txtValueProfile_h));

        pickSize(details, 0);
        assertEquals("- - -", text(details, R.id.txtSelectProfile));
        // Choosing the empty entry hides the value rows as well as resetting the label.
        assertEquals(View.GONE, details.findViewById(R.id.layoutProfile_h).getVisibility());
    }

    /** After a purchase every one of the 14 families opens its own table (type label, sizes, first size's values). */
    @Test
    public void everyProfileFamilyAfterPurchase() throws Exception {
        Activity profiles = click(AppRun.paidHome(), R.id.layoutProfiles);
        // rows, labels and first must stay in the same order. Row i must also send PROFILE_TYPE i
        // + 1, so the order also fixes the type codes 1 to 14.
        int[] rows = {R.id.layoutProfilesIPE, R.id.layoutProfilesIPB, R.id.layoutProfilesINP, R.id.layoutProfilesT,
                R.id.layoutProfilesLEqual, R.id.layoutProfilesLUnEqual, R.id.layoutProfilesUNP, R.id.layoutProfilesCPE,
                R.id.layoutProfilesZ, R.id.layoutProfilesSquareBox, R.id.layoutProfilesRectBox, R.id.layoutProfilesTube,
                R.id.layoutProfilesRebar, R.id.layoutProfilesBolt};
        String[] labels = {"IPE", "IPB", "INP", "T", "L", "L", "UNP", "CPE", "Z", "BOX", "BOX", "TUBE", "Rebar", "Bolt"};
        String[] first = {"IPE 80", "IPB 100 (HEB 100)", "INP 80", "T 40", "L 40x40x4", "L 60x40x6", "UNP 80", "CPE 180",
                "Z 80", "40x40x2", "60x40x3", "48.3x3.2", "Φ 8", "M12"};
        for (int i = 0; i < rows.length; i++) {
            Activity details = click(profiles, rows[i]);
            assertEquals(i + 1, details.getIntent().getIntExtra("PROFILE_TYPE", 0));
            assertEquals(labels[i], text(details, R.id.txtProfileType));
            ListView list = details.findViewById(R.id.listViewProfile);
            // More than one entry is required because position 0 is the empty choice, so a real
            // table has at least two entries.
            assertTrue(labels[i], list.getAdapter().getCount() > 1);
            pickSize(details, 1);
            assertEquals(first[i], text(details, R.id.txtSelectProfile));
        }
        // the bolt's own dimensions, read as text from the table
        Activity bolt = click(profiles, R.id.layoutProfilesBolt);
        pickSize(bolt, 1);
        // For a bolt the Ds row shows the table's text as it stands ("12"), while beam values such
        // as h print as decimals, for example "80.0".
        assertEquals("Ds (mm) = 12", text(bolt, R.id.txtValueProfile_boltDs));
        assertEquals(View.GONE, bolt.findViewById(R.id.layoutProfile_h).getVisibility());
    }

    // ------------------------------------------------------------------ price lists

    /** Home > Price lists > building works: all rows, one season, a text (Persian digits), the text cleared. */
    @Test
    public void priceListFromHome() throws Exception {
        // The building-works list is opened from the paid home screen; its toolbar title is set to
        // the list's name.
        Activity items = click(click(AppRun.paidHome(), R.id.layoutPriceList), R.id.layoutAbnieh);
        assertEquals("ابنیه", text(items, R.id.txtToolbarTitle));
        // The screen searches on threads of its own, so the rows must be awaited before they are
        // counted.
        AppRun.searched(); // the screen searches on threads of its own
        assertEquals(4, rows(items).size());

        Spinner season = items.findViewById(R.id.spinSeason);
        assertEquals(3, season.getCount());
        assertEquals("فصل 3 : عملیات خاکی با ماشین", season.getItemAtPosition(2));
        // Season position 2 is the third entry in the spinner, the earthworks season, and it
        // narrows the 4 rows to 2.
        season.setSelection(2);
        AppRun.searched();
        List<String> earthworks = rows(items);
        assertEquals(2, earthworks.size());
        assertTrue(earthworks.get(0).contains("030101") && earthworks.get(0).contains("318,500"));

        // The item number is typed in Persian digits yet matches an English-digit number, and the
        // search stays within the chosen season: 2 rows become 1.
        type(items, R.id.edtSearch, "۰۳۰۲");                                  // item number in Persian digits, within season 3
        AppRun.searched();
        assertEquals(1, rows(items).size());
        assertTrue(rows(items).get(0).contains("پخش و رگلاژ"));

        // Position 0 removes the season filter, so the text search that follows covers every
        // season.
        season.setSelection(0);
        AppRun.searched();
        type(items, R.id.edtSearch, "تخریب");                                // text in the description, all seasons
        AppRun.searched();
        assertEquals(2, rows(items).size());
        // Clearing the text brings back the full 4 rows, so an empty search means no filter.
        type(items, R.id.edtSearch, "");
        AppRun.searched();
        assertEquals(4, rows(items).size());
    }

    /** Each of the 31 list rows opens its own list (title and rows from the database); the advanced search opens the web page. */
    @Test
    public void everyPriceListAndTheAdvancedSearch() throws Exception {
        Activity lists = click(AppRun.paidHome(), R.id.layoutPriceList);
        assertEquals("project.ActivityPriceLists", lists.getClass().getName());
        List<View> rows = new ArrayList<>();
        // collectRows walks the whole content view and returns the clickable views whose resource
        // names start with "layout": 31 list rows plus the advanced-search row.
        collectRows(lists.findViewById(android.R.id.content), rows);
        assertEquals(32, rows.size());
        Set<String> types = new HashSet<>();
        for (View row : rows) {
            if (row.getId() == R.id.layoutPriceListSearch) continue;
            Activity items = click(lists, row.getId());
            String type = items.getIntent().getStringExtra("TYPE_PRICE");
            // Set.add returns false on a repeat, so this fails if two rows send the same
            // TYPE_PRICE.
            assertTrue(type, types.add(type));
            assertEquals(items.getIntent().getStringExtra("TITLE_PRICE"), text(items, R.id.txtToolbarTitle));
            AppRun.searched();
            // Each list's search must finish and fill G.DataSelected_PL with 4 rows before the
            // next row is clicked.
            assertEquals(type, 4, G.DataSelected_PL.size());
        }
        assertEquals(31, types.size());

        // The advanced-search row opens a WebView screen instead of a list. The assertion checks
        // the URL's prefix and its utm_medium parameter.
        Activity web = click(lists, R.id.layoutPriceListSearch);
        assertEquals("project.ActivityPriceListWebView", web.getClass().getName());
        String url = shadowOf((android.webkit.WebView) web.findViewById(R.id.webview)).getLastLoadedUrl();
        assertTrue(url, url.startsWith("https://members.example/App/FehrestBaha/") && url.contains("utm_medium=FehrestBaha"));
        assertEquals(text(R.string.ActivityPriceListAdvanced), text(web, R.id.txtToolbarTitle));
    }

    // ------------------------------------------------------------------ helpers

    private static Activity click(Activity from, int id) throws Exception {
        // follow receives the activity that was clicked, so that it can return the activity this
        // click started.
        from.findViewById(id).performClick();
        return AppRun.follow(from);
    }

    /**
     * The spinners are set in this order and idled one by one, so each selection's listener runs
     * before the next one is set. The area is then set whole, not typed key by key.
     */
    private static String fee(Activity a, int year, int group, int field, int share, String area) throws Exception {
        select(a, R.id.spinYear, year);
        select(a, R.id.spinBuildingGroup, group);
        select(a, R.id.spinWageField, field);
        select(a, R.id.spinBuildingField, share);
        type(a, R.id.edtArea, area);
        a.findViewById(R.id.bntWageCalculation).performClick();
        idle();
        return text(a, R.id.txtResultWage);
    }

    /**
     * This helper is like fee but without the field and share spinners, which the table-based
     * screens do not use.
     */
    private static String tableFee(Activity a, int year, int group, String area) throws Exception {
        select(a, R.id.spinYear, year);
        select(a, R.id.spinBuildingGroup, group);
        type(a, R.id.edtArea, area);
        a.findViewById(R.id.bntWageCalculation).performClick();
        idle();
        return text(a, R.id.txtResultWage);
    }

    private static void select(Activity a, int id, int position) throws Exception {
        ((Spinner) a.findViewById(id)).setSelection(position);
        // The main looper is drained so that the spinner's selection callback runs before the
        // caller reads the screen.
        idle();
    }

    /**
     * setText replaces the whole text in one edit, so separator grouping acts on the finished
     * string, not on each key.
     */
    private static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    private static void pickSize(Activity details, int position) throws Exception {
        // The list is opened first, then item position is clicked with its id equal to the
        // position and no item view passed.
        details.findViewById(R.id.layoutSelectProfile).performClick();
        ListView list = details.findViewById(R.id.listViewProfile);
        list.performItemClick(null, position, position);
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The price rows the list shows, each as its texts joined. */
    private static List<String> rows(Activity items) throws Exception {
        // The view is measured and laid out at 720 by 20000 pixels so that every adapter item is
        // bound as a child at once. Rows that were never laid out would be missing from the
        // children.
        RecyclerView rv = items.findViewById(R.id.rvLists);
        rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 720, 20000);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            View row = rv.getChildAt(i);
            out.add(text(row, R.id.txtNumber) + " | " + text(row, R.id.txtDescription) + " | " + text(row, R.id.txtPrice));
        }
        // The check confirms that the tall layout bound every row, so the returned list is the
        // adapter's full content.
        assertEquals(rv.getAdapter().getItemCount(), out.size());
        return out;
    }

    private static void collectRows(View v, List<View> out) {
        // A row is counted only if it has an id, a click listener and a resource name beginning
        // with "layout". Views without ids are skipped before the name lookup.
        if (v.getId() != View.NO_ID && v.hasOnClickListeners() && v.getResources().getResourceEntryName(v.getId()).startsWith("layout"))
            out.add(v);
        // The walk is depth-first, so the rows come out in the order the layout declares them.
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collectRows(((ViewGroup) v).getChildAt(i), out);
    }

    /**
     * The TextView is found on the activity and its text is returned as a plain string, suitable
     * for assertEquals.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * The lookup is done inside one view, so recycled rows with the same child ids are read one at
     * a time.
     */
    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * The string is read through the application context, so the expected toast and title texts
     * follow the test's resource configuration.
     */
    private static String text(int stringId) {
        return RuntimeEnvironment.getApplication().getString(stringId);
    }
}
