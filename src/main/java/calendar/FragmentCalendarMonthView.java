/*
 * Shows one solar month as a 42-cell grid. The page position passed to newInstance picks the
 * month, CalendarMonthViewData fills calendarMonth with day numbers and event flags, and fetchData
 * binds that list through a new shared adapter. Tapping a non-blank cell sets G.SelectedDay's day
 * and fills its other calendar fields on a worker thread, then redraws highlights and notifies
 * FragmentCalendar's listener on the main thread. The static year and month are shared by every
 * instance, so getNowDateFromPos must run right before CalendarMonthViewData reads them.
 */
package calendar;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.lorrivex.app.civil.engineer_assistant.G;
import com.lorrivex.app.civil.engineer_assistant.R;

import java.util.ArrayList;

public class FragmentCalendarMonthView extends Fragment implements OnUpdateMonthViewDataListener {

    private ViewGroup layout;

    TextView txtFragment;
    private GridView gridViewMonth;

    private boolean first = true;
    private boolean isViewShown = false;

    /**
     * Holds one StructCalendar per grid cell, 42 after a build; blank cells keep daySH 0.
     */
    private ArrayList<StructCalendar> calendarMonth = new ArrayList<>();

    /**
     * These are static, so each instance overwrites the same pair; onCreateView sets them and
     * reads them in one pass.
     */
    private static int year, month;
    private int FragmentId;
    /**
     * Used to test whether an event starts within a cell's day.
     */
    private static long DAY_MS = 86400000L;
    private int currentFragmentId;

    public static FragmentCalendarMonthView newInstance(int fragmentId) {
        FragmentCalendarMonthView fragment = new FragmentCalendarMonthView();
        Bundle args = new Bundle();
        args.putInt("frId", fragmentId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            FragmentId = getArguments().getInt("frId");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        layout = (ViewGroup) inflater.inflate(R.layout.fragment_calendar_month_view, container, false);

        txtFragment = layout.findViewById(R.id.txtFragment);
        gridViewMonth = layout.findViewById(R.id.gridViewMonth);

        AdapterDay adapter = G.AdapterDay;

        gridViewMonth.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {

                // Blank padding cells hold daySH 0 and select nothing.
                if (calendarMonth.get(position).daySH == 0)
                    return;

                // The conversion runs off the main thread, and every view change is posted to
                // G.HANDLER so it runs on the thread that owns the grid.
                Thread t = new Thread(new Runnable() {

                    @Override
                    public void run() {
                        // Space is the count of leading blank cells, so cell index minus Space
                        // gives the day of the month.
                        final int Space = ModuleSHCalendar.getSpace(G.SelectedDay.yearSH, G.SelectedDay.monthSH);
                        // Example: with Space 2, tapping position 5 gives daySH 3, and the redraw
                        // loop below marks cell 3 + 2 = 5, the tapped one. Space comes from
                        // G.SelectedDay's year and month, not from this fragment's fields.
                        G.SelectedDay.daySH = position - Space;
                        int correction;
                        // The correction is G.LunarCorrection, or one less for the listed 1396
                        // ranges; dateConvert with type 1 then fills the Gregorian, lunar and
                        // weekday fields from the solar ones.
                        correction = ModuleAHCalendar.getLunarCorrection(G.SelectedDay, 1);
                        G.SelectedDay = ModuleCalendar.dateConvert(G.SelectedDay, 1, correction);

                        G.HANDLER.post(new Runnable() {
                            @Override
                            public void run() {
                                // Each child is reset to transparent first. The today highlight is
                                // set after the selection highlight, so it wins when both fall on
                                // one cell. The loop expects all 42 children to be laid out.
                                for (int i = 0; i < 42; i++) {
                                    ViewGroup parentItems = (ViewGroup) gridViewMonth.getChildAt(i);
                                    parentItems.getChildAt(0).setBackgroundResource(R.color.Transparent);

                                    if (i == (G.SelectedDay.daySH) + Space)
                                        parentItems.getChildAt(0).setBackgroundResource(R.drawable.selector_day);

                                    //just for today
                                    if (G.SelectedDay.yearSH == G.Today.year && G.SelectedDay.monthSH == G.Today.month)
                                        if (i == (G.Today.day) + Space)
                                            parentItems.getChildAt(0).setBackgroundResource(R.drawable.selector_today);
                                }
                                G.AdapterDay.notifyDataSetChanged();
                                FragmentCalendar.daySelectedListener.OnDaySelected(G.SelectedDay);
                            }
                        });
                    }
                });
                t.start();
            }
        });

        // Sets the static year and month that the next call reads.
        getNowDateFromPos(FragmentId);

        // CalendarMonthViewData only appends, so clearing first keeps the list at 42 entries when
        // the view is recreated.
        calendarMonth.clear();
        CalendarMonthViewData(year, month);

        // isViewShown stays false in this code, so each new view gets a fresh adapter.
        if (!isViewShown)
            fetchData();

        return layout;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        if (G.AdapterDay != null)
            G.AdapterDay.notifyDataSetChanged();

        super.onResume();
    }

    @Override
    public void onUpdateMonthViewData(ArrayList<StructCalendar> data) {
        G.AdapterDay.notifyDataSetChanged();
    }

    private void fetchData() {
        // This replaces the shared adapter with one over this fragment's list, so the most
        // recently created view owns G.AdapterDay.
        G.AdapterDay = new AdapterDay(calendarMonth);
        gridViewMonth.setAdapter(G.AdapterDay);
        if (G.AdapterDay != null)
            G.AdapterDay.notifyDataSetChanged();
    }

    private void showData() {

    }


    /**
     * Position 500 or 0 is the current month; lower positions step forward and higher ones step
     * back one month each. Example: today month 11 and vPos 498 give MO 13, so yrDiffer (13-1)/12
     * = 1 and the result is month 1 of next year. Example: today month 2 and vPos 503 give MO 3,
     * so yrDiffer (3-2)/12 + 1 = 1 and the result is month 11 of last year.
     */
    private void getNowDateFromPos(int vPos) {
        // 500 and 0 both map to the current month
        int yr = G.Today.year;
        int mo = G.Today.month;
        int MO = 0;
        if (vPos == 500 || vPos == 0) {
            year = yr;
            month = mo;
        } else if (vPos < 500) { // below 500 = forward
            MO = 500 - vPos + mo;
            if (MO <= 12) {
                year = yr;
                month = MO;
            } else {
                // Subtracting one first keeps exact multiples in range: MO 24 gives yrDiffer 1 and
                // month 12, not month 0.
                int yrDiffer = (MO - 1) / 12;
                year = yr + yrDiffer;
                month = MO - yrDiffer * 12;
            }
        } else if (vPos > 500) { // above 500 = backward
            MO = vPos - 500;
            if (mo - MO >= 1) {
                year = yr;
                month = mo - MO;
            } else {
                int yrDiffer = ((MO - mo) / 12) + 1;
                year = yr - yrDiffer;
                month = (mo - MO + 12 * yrDiffer);
            }
        }
    }

    /**
     * Appends 42 cells without clearing; the parameters shadow the static fields. offset is the
     * count of leading blanks and limit is the first index after the last day. With offset 3 and a
     * 31-day month, limit is 34, cells 0-2 and 34-41 stay blank, and cell i holds day i - 2.
     */
    public void CalendarMonthViewData(int year, int month) {
        int i = 0;
        ModuleSHCalendar shCalendar = new ModuleSHCalendar();
        shCalendar
                .milliSeconds(ModuleSHCalendar.getMilisecondsFromSolarDate(year, month, 1, "Date"))
                .calendarView(1)
                .execute();

        int offset = shCalendar.startDay(1);
        int limit = offset + shCalendar.daysOfMonth(year, month);

        // 42 cells: 6 weeks of 7 days
        for (i = 0; i <= 41; i++) {
            StructCalendar SingleMonthViewData = new StructCalendar();

            ModuleSHCalendar shCalnedar = new ModuleSHCalendar();

            if (i < offset)
                SingleMonthViewData.daySH = 0;
            else if (i >= offset && i < limit) {
                SingleMonthViewData.daySH = i - offset + 1;
                SingleMonthViewData.yearSH = year;
                SingleMonthViewData.monthSH = month;
                SingleMonthViewData.birthday = false;
                SingleMonthViewData.event = false;

                long miliseconds = ModuleSHCalendar.getMilisecondsFromSolarDate(SingleMonthViewData.yearSH, SingleMonthViewData.monthSH, SingleMonthViewData.daySH, "Date");

                SingleMonthViewData.dayOfWeek = ModuleSHCalendar.getDayOfWeek(miliseconds);

                // A cell is flagged once any event starts in [day start, day start + DAY_MS); the
                // break skips the remaining events after the first match.
                if (G.DataFullEvents != null)
                    for (StructEvent item : G.DataFullEvents) {
                        if (SingleMonthViewData.event)
                            break;
                        if (item.startDateMS >= miliseconds && item.startDateMS < (miliseconds + DAY_MS))
                            SingleMonthViewData.event = true;
                    }

            } else
                SingleMonthViewData.daySH = 0;

            calendarMonth.add(SingleMonthViewData);
        }
    }
}
