package com.lorrivex.app.civil.engineer_assistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import calendar.DateConverter;
import calendar.IslamicDate;
import calendar.ModuleAHCalendar;
import calendar.ModuleCalendar;
import calendar.ModuleGHCalendar;
import calendar.ModuleSHCalendar;
import calendar.StructCalendar;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;
import modules.Commands;
import modules.ModuleWebServiceVolley;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The rules the jobs rest on in the core classes: web calls, digits and network state, the Hijri calendar, number separators. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CoreRulesTest {

    /** Runs one call to the end and returns "data:<body>" or "fail:<code>". */
    private static String call(String url, String method, Map<String, String> fields) throws Exception {
        final String[] got = new String[1];
        ModuleWebServiceVolley ws = new ModuleWebServiceVolley().url(url).inputArguments(fields).listener(new ModuleWebServiceVolley.Listener() {
            @Override public void onDataSend(boolean isSent) {}
            @Override public void onDataReceive(String data) { got[0] = "data:" + data; }
            @Override public void onFail(int errorCode) { got[0] = "fail:" + errorCode; }
        }).connectionTimeout(5000).socketTimeout(5000);
        if (method != null) ws.method(method);
        ws.read();
        AppRun.until(() -> got[0] != null);
        return got[0];
    }

    /** POST sends the form fields; GET (no body) puts them in the query after the action's "?"; a missing listener is no fault; failures reach onFail. */
    @Test
    public void webServiceFieldsMethodsAndFailures() throws Exception {
        String base = AppRun.base("mainBase");
        Map<String, String> fields = new HashMap<>();
        fields.put("appid", "2");
        fields.put("search", "زاگرس");
        for (String method : new String[]{null, "GET"}) {
            String reply = call(base + "readCompanies", method, fields);
            assertTrue(method + ": " + reply, reply.startsWith("data:[") && reply.contains("زاگرس") && !reply.contains("البرز"));
        }
        fields.put("appid", "9");
        assertEquals("data:No Data Found", call(base + "readCompanies", "GET", fields));

        new ModuleWebServiceVolley().url(base + "readCompanies").inputArguments(fields).listener(null).read();
        AppRun.answered(); // the answer reaches no listener, and nothing throws on the main looper

        assertEquals("fail:404", call(base.replace("service.php?action=", "missing/"), null, fields));
        assertEquals("fail:0", call("http://" + System.getProperty("standin.address") + ":1/service.php?action=readCompanies", null, fields));
    }

    /** Digits typed in Persian or Arabic-Indic (mixed) become English ones for parsing; English ones become Persian for display. */
    @Test
    public void digitConversion() {
        assertEquals("1234567890 m2", Commands.convertToEnglishDigits("۱۲۳٤۵٦۷۸۹٠ m2"));
        assertEquals("٫۱۲ a۹", Commands.convertToPersianDigits("٫12 a9"));
        assertNull(Commands.convertToEnglishDigits(null));
    }

    /** readNetworkStatus, which gates every online job: 0 no network or disconnected, 1 connecting, 2 mobile, 3 wifi. */
    @Test
    public void networkStatus() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals(0, Commands.readNetworkStatus());
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, false, NetworkInfo.State.DISCONNECTED));
        assertEquals(0, Commands.readNetworkStatus());
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTING,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTING));
        assertEquals(1, Commands.readNetworkStatus());
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals(2, Commands.readNetworkStatus());
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals(3, Commands.readNetworkStatus());
    }

    /** Month ends: "Time" mode's extra hour at 23:10 on 31 Farvardin 1403 gives 1 Ordibehesht; a leap year's month 12 leaves the next year's at 29 days; a parsed date-time converts back to itself; Gregorian February follows the Gregorian leap rule. */
    @Test
    public void solarCalendarMonthEnds() {
        ModuleSHCalendar sh = new ModuleSHCalendar();
        sh.getSolarDateFromMiliseconds(1713555600000L, "Time"); // 2024-04-19 19:40 UTC, 23:10 in Tehran
        assertEquals("1403/2/1 0:10", sh.getYear() + "/" + sh.getMonth() + "/" + sh.getDayOfMonth() + " " + sh.getHourOfDay() + ":" + sh.getMinute());
        assertEquals(30, sh.daysOfMonth(1403, 12));
        assertEquals(29, sh.daysOfMonth(1404, 12));
        sh.getSolarDateFromMiliseconds(sh.getMilisecondsFromSolarDate("1403/05/10 14:20:00"), "Date");
        assertEquals("1403/5/10 14:20", sh.getYear() + "/" + sh.getMonth() + "/" + sh.getDayOfMonth() + " " + sh.getHourOfDay() + ":" + sh.getMinute());
        ModuleGHCalendar gh = new ModuleGHCalendar();
        assertEquals(29, gh.daysOfMonth(2024, 2));
        assertEquals(28, gh.daysOfMonth(2023, 2));
    }

    /** The arithmetic Hijri calendar: month and leap-year ends, and 1 Ramadan 1445 = 11 March 2024 both ways, as ModuleCalendar converts (Tehran time, as on the phone). */
    @Test
    public void hijriCalendarRoundTrip() {
        long ramadan = DateConverter.islamicToJdn(new IslamicDate(1445, 9, 1));
        assertEquals(2460381L, ramadan); // 11 March 2024
        assertDate(1445, 8, 29, DateConverter.jdnToIslamic(ramadan - 1)); // Sha'ban has 29 days
        long muharram = DateConverter.islamicToJdn(new IslamicDate(1446, 1, 1));
        assertDate(1445, 12, 30, DateConverter.jdnToIslamic(muharram - 1)); // 1445 is a leap year
        assertDate(1446, 1, 1, DateConverter.jdnToIslamic(muharram));

        TimeZone zone = TimeZone.getDefault();
        int correction = G.LunarCorrection;
        try {
            TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tehran"));
            G.LunarCorrection = 0;
            StructCalendar day = new StructCalendar();
            day.yearGH = 2024; day.monthGH = 3; day.dayGH = 11;
            ModuleCalendar.dateConvert(day, 2, 0);
            assertEquals("1445/9/1", day.yearAH + "/" + day.monthAH + "/" + day.dayAH);
            assertEquals("1402/12/21", day.yearSH + "/" + day.monthSH + "/" + day.daySH);

            StructCalendar back = new StructCalendar();
            back.yearAH = 1445; back.monthAH = 9; back.dayAH = 1;
            ModuleCalendar.dateConvert(back, 3, ModuleAHCalendar.getLunarCorrection(back, 1));
            assertEquals("2024/3/11", back.yearGH + "/" + back.monthGH + "/" + back.dayGH);

            // the user's lunar correction moves the day
            ModuleAHCalendar ah = new ModuleAHCalendar().milliSeconds(ModuleAHCalendar.getMilisecondsFromLunarDate(1445, 9, 1, 0)).LunarCorrection(1).execute();
            assertEquals("1445/9/2", ah.getYear() + "/" + ah.getMonth() + "/" + ah.getDayOfMonth());
        } finally {
            TimeZone.setDefault(zone);
            G.LunarCorrection = correction;
        }
    }

    private static void assertDate(int y, int m, int d, IslamicDate date) {
        assertEquals(y + "/" + m + "/" + d, date.getYear() + "/" + date.getMonth() + "/" + date.getDayOfMonth());
    }

    /** The area field groups digits as they are typed (keeping the cursor at the end), and the fee screen reads the grouped number back whole. */
    @Test
    public void areaSeparatorsAsTheFeeScreenReadsThem() {
        Activity fee = Robolectric.buildActivity(project.ActivityWageSupervisor.class).setup().get();
        ((Spinner) fee.findViewById(R.id.spinYear)).setSelection(1);
        ((Spinner) fee.findViewById(R.id.spinWageField)).setSelection(1);
        ((Spinner) fee.findViewById(R.id.spinBuildingGroup)).setSelection(1);
        ((Spinner) fee.findViewById(R.id.spinBuildingField)).setSelection(1);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        EditText area = fee.findViewById(R.id.edtArea);
        area.setSelection(0);
        // typed key by key through the field's own filters, as the keyboard does
        for (char c : "12345".toCharArray()) area.getText().insert(area.getSelectionEnd(), String.valueOf(c));
        assertEquals("12,345", area.getText().toString());
        assertEquals(6, area.getSelectionEnd());
        area.getText().delete(0, 1); // the first digit erased: ",345" regroups
        assertEquals("2,345", area.getText().toString());
        area.getText().insert(area.getText().length(), "0");
        area.getText().insert(area.getText().length(), ".");
        area.getText().insert(area.getText().length(), "5");
        assertEquals("23,450.5", area.getText().toString());

        fee.findViewById(R.id.bntWageCalculation).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(View.GONE, fee.findViewById(R.id.txtWarningArea).getVisibility());
        // 23450.5 m2 x 1,213,700 rial (1402, 1-2 floors, full share)
        assertEquals("28,461,871,850 ریال ", ((TextView) fee.findViewById(R.id.txtResultWage)).getText().toString());
    }
}
