package calendar;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

/**
 * Month pages for FragmentCalendar's pager: page 500 is this month, lower pages later months,
 * higher pages earlier ones (FragmentCalendarMonthView maps the position).
 */
public class AdapterPagerMonthView extends FragmentStatePagerAdapter {

    /**
     * 1001 pages leave 500 months on each side of page 500, about 41 years either way.
     */
    private static final int PAGES = 1001;

    public AdapterPagerMonthView(FragmentManager fm, Context context) {
        // Only the page on screen is resumed; other created pages stay at most started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return FragmentCalendarMonthView.newInstance(position);
    }

    @Override
    public int getCount() {
        return PAGES;
    }
}
