/*
 * Shows a month calendar in a swipeable pager, the selected day's date in three calendars, and a
 * list of events. Creating the view binds the widgets, logs an analytics event, loads or refreshes
 * events, sets up the pager and fills the event list. Swiping the pager turns the page position
 * into a year and month, moves the selected day by one month in the swipe direction, and writes
 * both into shared G state. A static day listener lets other code report a tapped day, which is
 * stored in G.SelectedDay and shown in the header.
 */
package calendar;

import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.lorrivex.app.civil.engineer_assistant.G;
import com.lorrivex.app.civil.engineer_assistant.R;

import java.util.ArrayList;

import listener.OnUpdateListener;

import modules.Commands;
import modules.HelperUiFont;
import modules.ModuleDialog;

public class FragmentCalendar extends Fragment {

    private ViewGroup layout;

    //region Components
    private ViewGroup layoutDays;

    private RecyclerView rvEvents;

    private TextView txtDateSolar, txtDateLunar, txtDateGregorian;
    //endregion

    private ModuleDialog dialogUpdate;

    //ViewPager
    private ViewPager vpMonthView;
    private AdapterPagerMonthView adapterMonthView;
    private FragmentActivity fragContext;

    //ViewPager
    private boolean goingRight, goingLeft;
    public static OnDaySelectedListener daySelectedListener;

    private int year;
    private int month;

    public FragmentCalendar() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        layout = (ViewGroup) inflater.inflate(R.layout.fragment_calendar, container, false);
        HelperUiFont.setFont(layout);

        // The widgets must be bound first, because every later step reads them. Events are loaded
        // before showEvents builds the adapter over G.DataFullEvents, so a synchronous read is
        // already in the list.
        definePageComponents();
        defaultPageCondition();
        updateEvents();

        setViewPager();

        showEvents();

        return layout;
    }

    private void definePageComponents() {
        layoutDays = layout.findViewById(R.id.layoutDays);

        rvEvents = layout.findViewById(R.id.rvEvents);

        txtDateSolar = layout.findViewById(R.id.txtDateSolar);
        txtDateLunar = layout.findViewById(R.id.txtDateLunar);
        txtDateGregorian = layout.findViewById(R.id.txtDateGregorian);
    }

    private void defaultPageCondition() {
        //Firebase Analytics
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(G.context);
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.ITEM_NAME, "FragCalendar");
        mFirebaseAnalytics.logEvent("FragCalendar", params);
    }

    private void setViewPager() {
        fragContext = getActivity();
        final FragmentManager fm = fragContext.getSupportFragmentManager();
        vpMonthView = layout.findViewById(R.id.vpMonthView);
        adapterMonthView = new AdapterPagerMonthView(fm, G.context);
        vpMonthView.setAdapter(adapterMonthView);
        vpMonthView.setOffscreenPageLimit(1);
        // Page 500 stands for the current month and sits mid-range, so the user can swipe both
        // ways. It is set without animation.
        vpMonthView.setCurrentItem(500,false);
        vpMonthView.getAdapter().notifyDataSetChanged();
        vpMonthView.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            private boolean checkDirection;
            private boolean scrollStarted;

            private static final float thresholdOffset = 0.5f;
            private static final int thresholdOffsetPixels = 1;

            Boolean first = true;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The first settled scroll callback forces a selection of page 0, which
                // getNowDateFromPos treats as the current month, so the header is filled before
                // any swipe.
                if (first && positionOffset == 0 && positionOffsetPixels == 0){
                    onPageSelected(0);
                    first = false;
                }

                // checkDirection is raised only when a drag starts. It is consumed here on the
                // first scroll callback after that, so the direction is sampled once per gesture:
                // an offset below 0.5 counts as right, otherwise left.
                if (checkDirection){
                    if (thresholdOffset > positionOffset) {
                        goingRight = true;
                        goingLeft = false;
                    } else {
                        goingLeft = true;
                        goingRight = false;
                    }
                    checkDirection = false;
                }
            }

            @Override
            public void onPageSelected(int position) {
                getNowDateFromPos(position);
                setSelectedDay();

                G.nowDate.yearSH = year;
                G.nowDate.monthSH = month;

                changeMonthInfo(G.nowDate.monthSH);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

                // Only the first DRAGGING state starts a gesture. Any other state clears
                // scrollStarted, so the next drag samples its direction again.
                if (!scrollStarted && state == ViewPager.SCROLL_STATE_DRAGGING) {
                    scrollStarted = true;
                    checkDirection = true;
                } else {
                    scrollStarted = false;
                }
            }
        });

        // Static, so code outside this fragment can report a tapped day. It is only assigned once
        // setViewPager has run.
        daySelectedListener = new OnDaySelectedListener() {
            @Override
            public void OnDaySelected(StructCalendar selectedDay) {
                G.SelectedDay = selectedDay;

                // Noon is fixed before the milliseconds are computed from the solar year, month
                // and day, so the stored time matches the stored day.
                G.SelectedDay.hour = 12;
                G.SelectedDay.miliseconds =
                        ModuleSHCalendar.getMilisecondsFromSolarDate(
                                G.SelectedDay.yearSH,
                                G.SelectedDay.monthSH,
                                G.SelectedDay.daySH,
                                "Date");

                setSelectedDayInfo(G.SelectedDay);
            }
        };

    }

    private void changeMonthInfo(final int month) {
    }

    private void showEvents() {
        rvEvents.setHasFixedSize(true);
        G.AdapterEvents = new AdapterEvent(G.context, G.DataFullEvents);
        rvEvents.setAdapter(G.AdapterEvents);
        rvEvents.setLayoutManager(new LinearLayoutManager(G.context));
        G.AdapterEvents.notifyDataSetChanged();
    }

    /**
     * Maps a pager position to a month counted from today. Positions below 500 go forward and
     * positions above 500 go back. Example going forward: month 10, position 497 gives year_diff
     * 13, year_div 1, so month 1 of next year. Example going back: month 2, position 503 gives m =
     * -1, y = 1, so month 11 of last year.
     */
    private void getNowDateFromPos(int position) {
        int nowYear = G.Today.year;
        int nowMonth = G.Today.month;

        // Position 0 is also the current month, which matches the forced call from onPageScrolled.
        if (position == 500 || position == 0) { //Current Month
            year = nowYear;
            month = nowMonth;
        } else if (position < 500){ //Next Month
            int year_diff = 500 - position + nowMonth;
            if (year_diff <= 12){
                year = nowYear;
                month = year_diff;
            }else { //Next Year
                int year_div =  (year_diff - 1) / 12;
                year = nowYear + year_div;
                month = year_diff - (year_div * 12);
            }
        }else if (position > 500){ //Previous Month
            int year_diff = position - 500;
            int m = nowMonth - year_diff;
            if (m >= 1){
                year = nowYear;
                month = m;
            }else{ //Previous Year
                int y =  (year_diff - nowMonth) / 12 + 1;
                year = nowYear - y;
                month = (m + (12 * y));
            }
        }
    }

    /**
     * A right swipe passes -1 and a left swipe passes 1 to getNextMonthSelectedDay. Both flags are
     * cleared afterwards, so a later selection without a drag leaves the day unchanged.
     */
    private void setSelectedDay() {
        if (goingRight) {
            G.SelectedDay = ModuleSHCalendar.getNextMonthSelectedDay(G.SelectedDay, -1);
        } else if (goingLeft) {
            G.SelectedDay = ModuleSHCalendar.getNextMonthSelectedDay(G.SelectedDay, 1);
        }

        goingRight = false;
        goingLeft = false;

        setSelectedDayInfo(G.SelectedDay);

        if (G.AdapterDay != null) {
            G.AdapterDay.notifyDataSetChanged();
        }
    }

    /**
     * Builds the solar, Gregorian and lunar lines from ListData name tables, indexed by the date's
     * weekday and month fields. Both adapters are null-checked because this can run before
     * showEvents creates the event adapter.
     */
    private void setSelectedDayInfo(StructCalendar date) {

        txtDateSolar.setText(ListData.weekdays[1][date.dayOfWeek] + " " + date.daySH + " " +
                ListData.nameOfMonths[1][date.monthSH] + " " + date.yearSH);
        txtDateGregorian.setText(date.dayGH + " " + ListData.nameOfMonthsAbbr[2][date.monthGH] + " " + date.yearGH);
        txtDateLunar.setText(date.dayAH + " " + ListData.nameOfMonths[3][date.monthAH] + " " + date.yearAH);

        final int nowYear = date.yearSH;

        if (G.AdapterDay != null) {
            G.AdapterDay.notifyDataSetChanged();
        }

        if (G.AdapterEvents != null) {
            G.AdapterEvents.notifyDataSetChanged();
        }
    }

    private void updateEvents() {
        //OnUpdateListener
        OnUpdateListener updateListener = new OnUpdateListener() {
            @Override
            public void onUpdateStatus(int status) {
                // Status 1 shows a success toast. Status 2 or 3 falls back to the stored events.
                // Other values do nothing here.
                if (status == 1) {
                    Toast.makeText(G.context, G.context.getResources().getString(R.string.Persian_EventsUpdateSuccessful), Toast.LENGTH_LONG).show();
                } else if (status == 2 || status == 3) {
                    FragmentCalendar.readEvents(G.DataFullEvents, "Events");
                }
            }
        };

        // Update at most once a day
        if (System.currentTimeMillis() > (G.LastEventsUpdateMS + ModuleSHCalendar.DAY_MS)){
            // A network status below 2 is not used for an update, so the stored events are read
            // instead.
            if (Commands.readNetworkStatus() < 2){
                //No usable connection: read the stored events
                FragmentCalendar.readEvents(G.DataFullEvents, "Events");
            }else {
                // The update runs asynchronously through execute, and its outcome comes back
                // through updateListener.
                final ModuleUpdateEvents moduleUpdateEvents = new ModuleUpdateEvents().listener(updateListener);
                moduleUpdateEvents.execute();
            }
        }else {
            //Events were updated within the last day
            FragmentCalendar.readEvents(G.DataFullEvents, "Events");
        }
    }

    /**
     * Reloads only when the list holds at most one entry, so a list already filled is kept as is.
     * The table name is placed inside quotes in the SQL. Rows are read in id order and each column
     * is copied by name into a new StructEvent.
     */
    public static void readEvents(ArrayList<StructEvent> Events, String tableName) {

        if (Events == null ||  Events.size() <= 1 ) {
            // The list is cleared first, so a single leftover entry is not kept next to the
            // reloaded rows.
            Events.clear();

            long now = System.currentTimeMillis();

            String sql = "SELECT * FROM '" + tableName + "' ORDER BY id";
            Cursor cursor = G.database.rawQuery(sql, null);
            while (cursor.moveToNext()) {
                StructEvent event = new StructEvent();

                event.id = cursor.getInt(cursor.getColumnIndex("id"));
                event.category = cursor.getString(cursor.getColumnIndex("category"));
                event.title = cursor.getString(cursor.getColumnIndex("title"));
                event.note = cursor.getString(cursor.getColumnIndex("note"));
                event.description = cursor.getString(cursor.getColumnIndex("description"));
                event.image = cursor.getString(cursor.getColumnIndex("image"));
                event.website = cursor.getString(cursor.getColumnIndex("website"));
                event.startDateMS = cursor.getLong(cursor.getColumnIndex("startDateMS"));
                event.finishDateMS = cursor.getLong(cursor.getColumnIndex("finishDateMS"));

                Events.add(event);
            }

            // The cursor is closed only after every row has been copied.
            cursor.close();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The analytics event is logged again each time the fragment resumes, not only when its
        // view is created.
        defaultPageCondition();
    }
}
