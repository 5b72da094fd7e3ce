/*
 * Fills the cells of a month grid from a list of StructCalendar entries. A cell with no day number
 * stays blank, and any other cell shows its day number in the app font, in red when its weekday is
 * 6. A cell also gets a highlight background when it matches G.SelectedDay or G.Today, and both
 * are read on every bind.
 */
package calendar;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lorrivex.app.civil.engineer_assistant.G;
import com.lorrivex.app.civil.engineer_assistant.R;

import java.util.ArrayList;

/**
 * The 42 cells of a solar month grid. A cell's first child carries the selected-day / today
 * background, as FragmentCalendarMonthView's click handler expects.
 */
public class AdapterDay extends BaseAdapter {

    /**
     * The caller's list is kept as it is, not copied, so later changes to it show on the next
     * redraw.
     */
    private ArrayList<StructCalendar> data;

    public AdapterDay(ArrayList<StructCalendar> data) {
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public StructCalendar getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Views are recycled, so every property below is set again on each bind, or a reused cell
        // would keep the last day's colour or highlight.
        if (convertView == null)
            convertView = G.inflater.inflate(R.layout.adapter_day, parent, false);
        StructCalendar day = data.get(position);
        TextView txtDay = convertView.findViewById(R.id.txtDay);
        View viewEvent = convertView.findViewById(R.id.viewEvent);

        txtDay.setTypeface(G.typefaceFont);
        txtDay.setBackgroundResource(R.color.Transparent);
        viewEvent.setVisibility(day.daySH > 0 && day.event ? View.VISIBLE : View.INVISIBLE);
        // A daySH of zero or less marks a padding cell outside the month, which gets no text, no
        // event dot and no highlight.
        if (day.daySH <= 0) {
            txtDay.setText("");
            return convertView;
        }
        txtDay.setText("" + day.daySH);
        // Friday (6) is the weekly holiday.
        txtDay.setTextColor(ContextCompat.getColor(G.context, day.dayOfWeek == 6 ? R.color.Color_Red : R.color.Color_Black));
        StructCalendar s = G.SelectedDay;
        if (s != null && s.yearSH == day.yearSH && s.monthSH == day.monthSH && s.daySH == day.daySH)
            txtDay.setBackgroundResource(R.drawable.selector_day);
        // This test runs after the selected-day test, so today's background wins when today is
        // also the selected day.
        if (G.Today != null && G.Today.year == day.yearSH && G.Today.month == day.monthSH && G.Today.day == day.daySH)
            txtDay.setBackgroundResource(R.drawable.selector_today);
        return convertView;
    }
}
