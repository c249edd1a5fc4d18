/*
 * Supplies a list with one DayMonthView per month from minYear through maxYear, mapping each list
 * position to a month and year. The selected year, month and day come from the constructor or
 * setDefaults, and every view receives them so the page holding that date draws it highlighted.
 * Color setters store a light or dark value depending on whether the theme string equals "dark",
 * and getView passes the matching set to each newly built view.
 */
package com.zoho.utils.datepicker.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.zoho.utils.datepicker.view.DayMonthView;

import java.util.HashMap;

public class DayMonthViewAdapter extends BaseAdapter {

    private final Context mContext;

    int minYear, maxYear;

    int year, month, date;
    int lightCalendarSelectionColor, darkCalendarSelectionColor;
    int lightCalendarTitleColor, darkCalendarTitleColor;
    int lightCalendarTextColor, darkCalendarTextColor;
    int selectedDayTextColor;
    String datePickerTheme;

    public DayMonthViewAdapter(Context context, int minYear, int maxYear, int year, int month, int day, String datePickerTheme ) {
        mContext = context;
        this.minYear = minYear;
        this.maxYear = maxYear;
        this.year = year;
        this.month = month;
        this.date = day;
        this.datePickerTheme = datePickerTheme;
    }


    @Override
    public int getCount() {
        // Twelve positions per year with both ends included, so minYear 2000 and maxYear 2001 give
        // 24.
        return (((maxYear - minYear) + 1) * 12);
    }

    /**
     * Color setters affect only views built after the call, because getView copies colors into a
     * view only when it creates one; recycled views keep theirs.
     */
    public void setCalendarTitleColor(int calendarTitleColor) {
        if (datePickerTheme != null && datePickerTheme.equals("dark"))
            this.darkCalendarTitleColor = calendarTitleColor;
        else
            this.lightCalendarTitleColor = calendarTitleColor;
    }

    public void setCalendarTextColor(int calendarTextColor) {
        if (datePickerTheme != null && datePickerTheme.equals("dark"))
            this.darkCalendarTextColor = calendarTextColor;
        else
            this.lightCalendarTextColor = calendarTextColor;
    }

    public void setSelectedDayTextColor(int selectedDaytextColor) {
        this.selectedDayTextColor = selectedDaytextColor;
    }
    public void setCalendarSelectionColor(int calendarSelectionColor) {
        if (datePickerTheme != null && datePickerTheme.equals("dark"))
            this.darkCalendarSelectionColor = calendarSelectionColor;
        else
            this.lightCalendarSelectionColor = calendarSelectionColor;
    }
    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View givenView, ViewGroup parent) {
        DayMonthView defaultView = null;
        HashMap<String, Integer> drawingParams = null;
        if (givenView != null) {
            defaultView = (DayMonthView) givenView;
            // For a recycled view only the selected year and month are refreshed, and the
            // parameter map that setMonthRenderers stored as its tag is taken back for reuse.
            defaultView.setYear(year);
            defaultView.setMonth(month);
            drawingParams = (HashMap<String, Integer>) defaultView.getTag();
        } else {
            defaultView = new DayMonthView(mContext, datePickerTheme);
            defaultView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            defaultView.setClickable(true);
            defaultView.setYear(year);
            defaultView.setMonth(month);
            if (datePickerTheme != null && datePickerTheme.equals("dark")) {
                defaultView.setCalendarSelectionColor(darkCalendarSelectionColor);
                defaultView.setCalendarTitleColor(darkCalendarTitleColor);
                defaultView.setCalendarTextColor(darkCalendarTextColor);
            } else {
                defaultView.setCalendarSelectionColor(lightCalendarSelectionColor);
                defaultView.setCalendarTitleColor(lightCalendarTitleColor);
                defaultView.setCalendarTextColor(lightCalendarTextColor);
            }
            defaultView.setSelectedDayColor(selectedDayTextColor);
            // initView rebuilds the Paints from the colors just set; the constructor's own
            // initView ran before any color was given.
            defaultView.initView();
        }
        if (drawingParams == null)
            drawingParams = new HashMap<>();
        // Clearing drops any key left from the view's previous month, so only the four keys below
        // reach setMonthRenderers.
        drawingParams.clear();
        // Position 14 with minYear 2000 gives month 2, which is zero-based March, of 2001.
        final int mMonth = i % 12;
        final int mYear = (i / 12) + minYear;

        // reuse resets the row count and requests a layout; setMonthRenderers then sets this
        // month's row count, which onMeasure uses.
        defaultView.reuse();

        drawingParams.put(DayMonthView.viewDay, date);
        drawingParams.put(DayMonthView.viewYear, mYear);
        drawingParams.put(DayMonthView.viewMonth, mMonth);
        // Week start 7 puts the weekday whose DAY_OF_WEEK value is 7, Calendar.SATURDAY, in the
        // first column.
        drawingParams.put(DayMonthView.viewWeek, 7);
        defaultView.setMonthRenderers(drawingParams);
        defaultView.invalidate();
        return defaultView;
    }


    /**
     * Changes the highlighted date and notifies the list so every visible month rebinds with it.
     */
    public void setDefaults(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.date = day;
        DayMonthViewAdapter.this.notifyDataSetChanged();
    }

}
