/*
 * Robolectric tests that open each content screen from the home grid, wait for its network answer,
 * and check three things: the rows its RecyclerView shows, the intents its taps start, and the
 * counters the server reports after a tap. The list, toast and intent helpers come from HomeTest.
 * `rows` lays the list out at full height before reading it, and `started` drains the queue of
 * started activities, so a bare call before a tap discards older intents. The two `select`
 * overloads differ only in waiting: the three-argument form blocks until the screen gives the list
 * a new adapter. Server counters are compared before and after a tap, so the checks hold whatever
 * earlier clicks did.
 */
package project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static project.HomeTest.chosen;
import static project.HomeTest.offline;
import static project.HomeTest.online;
import static project.HomeTest.rows;
import static project.HomeTest.served;
import static project.HomeTest.started;
import static project.HomeTest.startedClass;
import static project.HomeTest.toast;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorrivex.app.civil.engineer_assistant.AppRun;
import com.lorrivex.app.civil.engineer_assistant.G;
import com.lorrivex.app.civil.engineer_assistant.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The content screens reached from Home: news, earthquakes, jobs, companies, services, TorleLia, checklists. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ContentTest {

    /**
     * Reaches Home through AppRun.home, taps the grid item with the given id and returns the
     * activity that tap started; screens that fetch data still need AppRun.loaded afterwards.
     */
    private static Activity open(int homeItem) throws Exception {
        Activity root = AppRun.home();
        root.findViewById(homeItem).performClick();
        return AppRun.follow(root);
    }

    private static List<String> items(Spinner spinner) {
        List<String> out = new ArrayList<>();
        // Reads each adapter item as text, so a label's index here is the position setSelection
        // expects.
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) out.add(String.valueOf(spinner.getAdapter().getItem(i)));
        return out;
    }

    /** Chooses the item; the laid-out spinner calls the screen's listener at once. */
    private static void select(Spinner spinner, String item) {
        spinner.setSelection(items(spinner).indexOf(item));
    }

    /** Chooses the item and waits for what the choice loads: the screen gives the list a new adapter. */
    private static void select(Spinner spinner, String item, RecyclerView list) throws Exception {
        // Keeps the current adapter so the wait below detects the new load by identity; a reload
        // with the same rows still ends the wait.
        RecyclerView.Adapter<?> before = list.getAdapter();
        spinner.setSelection(items(spinner).indexOf(item));
        // Without this wait, the assertions after a select would read the rows of the previous
        // choice.
        AppRun.until(() -> list.getAdapter() != before);
    }

    private static String lastUrl() {
        // Since started drains the queue, this is the data URI of the newest intent since the last
        // drain; with nothing started, get(-1) throws and the test fails.
        List<Intent> all = started();
        return all.get(all.size() - 1).getDataString();
    }

    @Test
    public void newsShowsFeedItemsAndKeepsChoice() throws Exception {
        Activity news = open(R.id.layoutNews);
        AppRun.loaded(news, R.id.layoutLoadNews);
        RecyclerView rv = news.findViewById(R.id.rvNews);
        assertEquals(Arrays.asList("ابلاغ ویرایش جدید مبحث نهم", "افزایش قیمت میلگرد"), rows(rv, R.id.txtTitle));
        // The expected text is 30 characters: the first 26 run through the time and its trailing
        // space, and the next four begin the offset.
        assertEquals("Mon, 16 Oct 2023 08:00:00 +033", rows(rv, R.id.txtDate).get(0)); // cut to 30
        assertEquals(View.GONE, news.findViewById(R.id.layoutLoadNews).getVisibility());
        // Sharing from the second row must carry that row's title and link, which shows each row
        // binds its own item and not the first one.
        rv.getChildAt(1).findViewById(R.id.txtShare).performClick();
        String shared = chosen().getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(shared, shared.contains("افزایش قیمت میلگرد") && shared.contains("https://torlelia.ir/news/2/"));

        // Picking another feed starts a load, so the waiting overload is used.
        select(news.findViewById(R.id.spinSite), "مهندسین نیوز", rv);
        assertEquals(Arrays.asList("نوسازی مدارس کشور", "ساخت پل جدید در اهواز"), rows(rv, R.id.txtTitle));

        // the choice is kept: the screen opens again on the same feed
        Activity again = Robolectric.buildActivity(ActivityNews.class).setup().get();
        // A fresh ActivityNews instance loads its feed again, so it is waited on like the first
        // one.
        AppRun.loaded(again, R.id.layoutLoadNews);
        // The default of -1 makes a missing PosNewsRss key fail here, rather than reading as
        // position 0.
        assertEquals(2, G.preferences.getInt("PosNewsRss", -1));
        // The restored spinner position comes from the stored preference, not from the earlier
        // instance.
        assertEquals(2, ((Spinner) again.findViewById(R.id.spinSite)).getSelectedItemPosition());
        assertEquals("نوسازی مدارس کشور", rows(again.findViewById(R.id.rvNews), R.id.txtTitle).get(0));
    }

    @Test
    public void earthquakesListSearchShareAndMap() throws Exception {
        Activity eq = open(R.id.layoutEarthquakes);
        AppRun.loaded(eq, R.id.layoutLoad);
        RecyclerView rv = eq.findViewById(R.id.rvList);
        assertEquals(Arrays.asList("بم", "دماوند", "مسجدسلیمان"), rows(rv, R.id.txtPlace));
        // magnitude 5 and above gets the other circle
        assertEquals(R.drawable.circle_earthquake5, shadowOf(rv.getChildAt(0).findViewById(R.id.txtMagnitude).getBackground()).getCreatedFromResId());
        // getCreatedFromResId names the drawable resource the background was built from, which
        // separates the two circles.
        assertEquals(R.drawable.circle_earthquake, shadowOf(rv.getChildAt(1).findViewById(R.id.txtMagnitude).getBackground()).getCreatedFromResId());

        EditText search = eq.findViewById(R.id.edtSearch);
        search.setText("سليمان"); // typed with the Arabic yeh
        // The list narrows on each setText with no tap, and the Arabic-yeh query still matches the
        // stored place name.
        assertEquals(Collections.singletonList("مسجدسلیمان"), rows(rv, R.id.txtPlace));
        search.setText("تبریز");
        assertEquals(Collections.emptyList(), rows(rv, R.id.txtPlace));
        search.setText("");
        // Clearing the query brings back all three rows.
        assertEquals(3, rows(rv, R.id.txtPlace).size());

        rv.getChildAt(0).findViewById(R.id.txtIconShare).performClick();
        String shared = chosen().getStringExtra(Intent.EXTRA_TEXT);
        // The share text carries the place, the magnitude label with one decimal and the date-time
        // as shown in the row.
        assertTrue(shared, shared.contains("بم") && shared.contains("بزرگی : 5.0") && shared.contains("1402/07/25 11:05:00"));
        rv.getChildAt(0).findViewById(R.id.txtIconPlace).performClick();
        // The map tap starts a chooser whose geo URI holds latitude, longitude, zoom 7 and the
        // place as the query.
        assertEquals("geo:29.1,58.35?z=7&q=بم", chosen().getDataString());
    }

    /** The network drops between the tap and the screen: "disconnected", the retry text; a tap on it loads once back. */
    @Test
    public void earthquakesOfflineThenRetry() throws Exception {
        // The tap happens while still online, so the grid's own network check passes; offline()
        // comes before follow so that only the screen's load sees no network.
        Activity root = AppRun.home();
        root.findViewById(R.id.layoutEarthquakes).performClick();
        offline();
        Activity eq = AppRun.follow(root);
        assertEquals(eq.getString(R.string.Persian_Disconnect), toast());
        TextView load = eq.findViewById(R.id.txtLoad);
        assertEquals(eq.getString(R.string.Persian_LoadNotComplete), load.getText().toString());
        // The search bar stays hidden while nothing has loaded.
        assertEquals(View.GONE, eq.findViewById(R.id.layoutSearch).getVisibility());

        // The network must be back before the retry tap, or the load would fail again.
        online();
        load.performClick();
        // loaded waits for the retry's answer before the rows are counted.
        AppRun.loaded(eq, R.id.layoutLoad);
        assertEquals(View.GONE, eq.findViewById(R.id.layoutLoad).getVisibility());
        assertEquals(3, rows(eq.findViewById(R.id.rvList), R.id.txtPlace).size());
    }

    @Test
    public void jobsListSearchDialEmailShareAndHouseAd() throws Exception {
        Activity jobs = open(R.id.layoutJobs);
        AppRun.loaded(jobs, R.id.layoutLoad);
        RecyclerView rv = jobs.findViewById(R.id.rvList);
        assertEquals(Arrays.asList("طراح نما مسلط به رویت", "مهندس ناظر با سابقه پنج سال برای پروژه مسکونی", "کارشناس دفتر فنی پیمانکار راه سازی"),
                rows(rv, R.id.txtDescription));
        // The date column shows the date part only.
        assertEquals("1402/07/25", rows(rv, R.id.txtDate).get(0));

        EditText search = jobs.findViewById(R.id.edtSearch);
        // A city name also matches, so the filter covers more than the description text.
        search.setText("اهواز");
        assertEquals(1, rows(rv, R.id.txtDescription).size());
        search.setText("فني"); // Arabic yeh
        assertEquals(Collections.singletonList("کارشناس دفتر فنی پیمانکار راه سازی"), rows(rv, R.id.txtDescription));
        search.setText("شیراز");
        assertEquals(0, rows(rv, R.id.txtDescription).size());
        search.setText("");
        // Called only to re-lay out the list after the filter is cleared, so getChildAt(0) below
        // is the first row of the full list.
        rows(rv, R.id.txtDescription);

        View first = rv.getChildAt(0);
        // Drains older starts so that get(0) below is the dial intent.
        started();
        first.findViewById(R.id.txtIconTel).performClick();
        // Dialing is started directly, not through a chooser, so chosen() would fail its
        // ACTION_CHOOSER check here.
        Intent dial = started().get(0);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:03132221100", dial.getDataString());
        first.findViewById(R.id.txtIconEmail).performClick();
        Intent mail = chosen();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // The scheme-specific part of the mailto URI is the bare address.
        assertEquals("hr@design.example", mail.getData().getSchemeSpecificPart());
        first.findViewById(R.id.txtIconShare).performClick();
        String shared = chosen().getStringExtra(Intent.EXTRA_TEXT);
        // The share text joins province and city with " , " and includes the phone number.
        assertTrue(shared, shared.contains("اصفهان , اصفهان") && shared.contains("03132221100"));

        // the house ad for this screen (readAds, place Top); a tap opens it and counts the click
        ViewGroup top = jobs.findViewById(R.id.layoutAdTop);
        // Exactly one ad view is added to the top slot for this screen.
        assertEquals(1, top.getChildCount());
        // Reads the ad's noClick counter before the tap, so only the increase is checked.
        int clicks = served("readAds", "code", 502, "noClick");
        top.getChildAt(0).performClick();
        assertEquals("https://portal.example/jobs/", lastUrl());
        AppRun.answered(); // updateAds, sent by the tap
        // The tap's update adds exactly one to that counter.
        assertEquals(clicks + 1, served("readAds", "code", 502, "noClick"));
    }

    @Test
    public void companiesSearchDetailsAndNoMatch() throws Exception {
        Activity co = open(R.id.layoutCompanies);
        RecyclerView rv = co.findViewById(R.id.rvLists);
        EditText search = co.findViewById(R.id.edtSearch);
        // Unlike earthquakes and jobs, companies search runs only when the search icon is tapped.
        search.setText("شرکت");
        co.findViewById(R.id.txtIconSearch).performClick();
        AppRun.loaded(co, R.id.layoutLoad);
        List<String> names = rows(rv, R.id.txtName);
        assertEquals(3, names.size());
        // The test does not fix the order of the results, so the row is found by its name.
        int zagros = names.indexOf("شرکت راه و باند زاگرس");
        assertEquals(View.VISIBLE, rv.getChildAt(zagros).findViewById(R.id.txtInfo).getVisibility());
        // (zagros + 1) % 3 wraps to another valid row; for example, zagros = 2 gives row 0, which
        // must hide its info icon.
        assertEquals(View.GONE, rv.getChildAt((zagros + 1) % 3).findViewById(R.id.txtInfo).getVisibility());
        rv.getChildAt(zagros).findViewById(R.id.txtInfo).performClick();
        // The info tap shows a details dialog, read back as the latest dialog.
        Dialog details = ShadowDialog.getLatestDialog();
        assertEquals("بلوار شهید بهشتی", ((TextView) details.findViewById(R.id.txtAddress)).getText().toString());
        // Dismissing it keeps later dialog lookups from finding it.
        details.dismiss();

        search.setText("سد سازی");
        co.findViewById(R.id.txtIconSearch).performClick();
        AppRun.loaded(co, R.id.layoutLoad);
        // With no match, the screen shows a toast, empties the list and still hides the loader.
        assertEquals("شرکتی با این مشخصات یافت نشد!", toast());
        assertEquals(0, rows(rv, R.id.txtName).size());
        assertEquals(View.GONE, co.findViewById(R.id.layoutLoad).getVisibility());
    }

    @Test
    public void servicesProvinceAndCategoryFilters() throws Exception {
        Activity sv = open(R.id.layoutServices);
        RecyclerView rv = sv.findViewById(R.id.rvList);
        Spinner category = sv.findViewById(R.id.spinCategory), province = sv.findViewById(R.id.spinState);
        AppRun.loaded(sv, R.id.layoutLoad);
        // The categories arrive in a separate answer from the list, so the wait is for more than
        // the single first entry.
        AppRun.until(() -> category.getAdapter().getCount() > 1); // the groups' own answer
        assertEquals(Arrays.asList("دفتر نظارت پارس", "آزمایشگاه فنی خاک"), rows(rv, R.id.txtTitle));
        assertEquals(Arrays.asList("همه", "نظارت", "آزمایشگاه", "طراحی سازه"), items(category));

        // The toolbar filter icon reveals the filter panel; the visibility check confirms it
        // opened.
        sv.findViewById(R.id.txtIconToolbarFilter).performClick();
        assertEquals(View.VISIBLE, sv.findViewById(R.id.layoutSearch).getVisibility());
        // Choosing a province loads nothing by itself; the filter applies only on the filter-icon
        // tap, so the two-argument select is enough.
        select(province, "اصفهان");
        sv.findViewById(R.id.txtIconFilter).performClick();
        assertEquals(Collections.singletonList("آزمایشگاه فنی خاک"), rows(rv, R.id.txtTitle));
        select(category, "نظارت");
        sv.findViewById(R.id.txtIconFilter).performClick();
        // Both filters combine: this province with this category gives no rows.
        assertEquals(0, rows(rv, R.id.txtTitle).size());
        select(province, "همه");
        sv.findViewById(R.id.txtIconFilter).performClick();
        // With the province reset to its first entry, only the category filter remains.
        assertEquals(Collections.singletonList("دفتر نظارت پارس"), rows(rv, R.id.txtTitle));

        // Reads the service's visit counter before the tap.
        int visits = served("readServices", "code", 301, "visit");
        // Drains older starts so lastUrl reads the website tap.
        started();
        rv.getChildAt(0).findViewById(R.id.txtIconWebsite).performClick();
        assertEquals("https://services-site.example/Supervision/", lastUrl());
        AppRun.answered(); // updateServices, sent by the tap
        // The tap's update adds exactly one visit.
        assertEquals(visits + 1, served("readServices", "code", 301, "visit"));
    }

    @Test
    public void torleLiaPageOpensServicePages() throws Exception {
        Activity tl = open(R.id.layoutTorleLia);
        tl.findViewById(R.id.layoutSupervision).performClick();
        // These links are fixed page addresses with tracking query parameters appended; the server
        // plays no part here.
        assertEquals("http://services-site.example/Supervision/?utm_source=EA&utm_medium=Services&utm_campaign=AppToSite", lastUrl());
        tl.findViewById(R.id.layoutMaterials).performClick();
        assertEquals("http://services-site.example/Price/Construction-Materials?utm_source=EA&utm_medium=Services&utm_campaign=AppToSite", lastUrl());
        tl.findViewById(R.id.layoutContactUs).performClick();
        // Contact Us opens an activity instead of a URL.
        assertEquals("project.ActivityContactUs", startedClass());
    }

    @Test
    public void checklistTitlesThenItems() throws Exception {
        Activity cl = open(R.id.layoutChecklist);
        Spinner category = cl.findViewById(R.id.spinCategory), checklist = cl.findViewById(R.id.spinChecklist);
        RecyclerView rv = cl.findViewById(R.id.rvList);
        // The checklist spinner starts with only its prompt, so the wait is for the titles'
        // answer.
        AppRun.until(() -> checklist.getAdapter().getCount() > 1); // the titles' answer
        assertEquals(Arrays.asList("همه", "نظارت", "اجرا"), items(category));
        assertEquals(Arrays.asList("انتخاب نمایید", "چک لیست بتن ریزی", "چک لیست آرماتوربندی", "چک لیست گودبرداری"), items(checklist));

        // The choice loads the items, so the waiting overload is used.
        select(checklist, "چک لیست بتن ریزی", rv);
        AppRun.answered(); // the spinner calls the screen's listener twice: a second answer comes too
        assertEquals(Arrays.asList("کنترل تمیزی قالب پیش از بتن ریزی", "کنترل اسلامپ بتن", "نمونه گیری آزمونه استوانه ای"), rows(rv, R.id.txtTask));
        // Row numbers count from 1 in list order.
        assertEquals(Arrays.asList("1", "2", "3"), rows(rv, R.id.txtRow));
        assertEquals(View.GONE, cl.findViewById(R.id.layoutSelect).getVisibility()); // the "choose one" prompt
        assertTrue(category.isShown() && checklist.isShown());

        // another category lists only its titles and clears the shown items
        select(category, "اجرا", rv);
        // The checklist spinner is rebuilt with the prompt plus only this category's titles.
        assertEquals(Arrays.asList("انتخاب نمایید", "چک لیست گودبرداری"), items(checklist));
        // The items shown for the earlier checklist are cleared, and the prompt returns.
        assertEquals(0, rows(rv, R.id.txtTask).size());
        assertEquals(View.VISIBLE, cl.findViewById(R.id.layoutSelect).getVisibility());
        select(checklist, "چک لیست گودبرداری", rv);
        AppRun.answered();
        assertEquals(Collections.singletonList("کنترل پایداری دیواره گود"), rows(rv, R.id.txtTask));
    }
}
