/*
 * Draws one month as a calendar page: a centered month and year title, a row of short weekday
 * names, and day numbers in seven columns that start after the blank cells before day 1.
 * setMonthRenderers must receive the month and year; it fixes the first weekday column, the day
 * count, the row count used by onMeasure, and which day matches the selected year and month set
 * through setYear and setMonth. Colors reach the Paints only through initView, so the color
 * setters have to come before it. A tap released on a day cell sends that date to the
 * DatePickerDialog instance and marks it for highlighting.
 */
package com.zoho.utils.datepicker.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.calvodex.sdp.msp.R;
import com.zoho.utils.datepicker.DatePickerDialog;

import java.security.InvalidParameterException;
import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Formatter;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Locale;

public class DayMonthView extends View {

    private String viewHeight = "height";

    /**
     * These are keys for the map given to setMonthRenderers; month and year are required, while
     * the selected day and week start are optional.
     */
    public static String viewDay = "selected_day";

    public static String viewMonth = "month";

    public static String viewYear = "year";

    public static String viewWeek = "week_start";

    private int width;

    private int height = 40;

    private Paint monthColor;

    private Paint titleColor;

    private Paint circleColor;

    private Paint dateColor;
    private final Calendar calendar;
    private final StringBuilder builder;

    private int dayTextColor, monthtitleColor, numberColor, numTextSize;

    private int month;

    private int numRows = 6;

    private int seperatorHeight = 1;

    private int monthTextSize, dayTextSize;

    int lightCalendarTitleColor, darkCalendarTitleColor;
    int lightCalendarSelectionColor, darkCalendarSelectionColor;
    int lightCalendarTextColor, darkCalendarTextColor;
    int selectedDayColor;

    /**
     * Sets the calendar title color
     */
    public void setCalendarTitleColor(int titleColor){
        if (datePickerTheme != null && datePickerTheme.equals("dark"))
            this.darkCalendarTitleColor = titleColor;
        else
            this.lightCalendarTitleColor = titleColor;
    }

    /**
     * Sets the text color for the selected day
     */
    public void setSelectedDayColor(int selectedDaytextColor){
        this.selectedDayColor = selectedDaytextColor;
    }

    /**
     * Sets the calendar text color
     */
    public void setCalendarTextColor(int calendarTextColor){
        if (datePickerTheme != null && datePickerTheme.equals("dark"))
            this.darkCalendarTextColor = calendarTextColor;
        else
            this.lightCalendarTextColor = calendarTextColor;
    }


    /**
     * Sets the color of the selection circle
     */
    public void setCalendarSelectionColor(int selectionColor){
        if (datePickerTheme != null && datePickerTheme.equals("dark"))
            this.darkCalendarSelectionColor = selectionColor;
        else
            this.lightCalendarSelectionColor = selectionColor;
    }

    private int selectedDay = -1;

    private int numTitleHeight;

    private int onDayHeight;

    private int rowHeight = 40;

    private final Calendar labelCalendar;

    private DatePickerDialog dialog;

    /**
     * This is the row count used by onMeasure; reuse sets it back to numRows and setMonthRenderers
     * sets it to the month's own count.
     */
    private int mNumRows = numRows;

    private int totalBoxs = 7;

    private int minHeight = 10;

    /**
     * today is the highlighted day number and counts only while isToday is true; -1 means no day
     * is highlighted.
     */
    private int today = -1;

    private int padding = 0;

    /**
     * week is the DAY_OF_WEEK value shown in the first column and weekStartDate is that of the
     * month's 1st; findOffDay derives the blank cells from the pair.
     */
    private int week = 1;
    private int days = 7;
    private int weekStartDate = 0;

    private DateFormatSymbols formatSymbols = new DateFormatSymbols();
    private SimpleDateFormat monthFormat = new SimpleDateFormat("MMMM", Locale.getDefault());
    private SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy", Locale.getDefault());

    private boolean isToday = false;

    int selectedMonth, selectedYear;
    String datePickerTheme;

    public DayMonthView(Context context, String datePickerTheme) {
        super(context);
        this.datePickerTheme = datePickerTheme;
        Resources resources = context.getResources();
        labelCalendar = Calendar.getInstance();
        dialog = DatePickerDialog.getInstance();
        calendar = Calendar.getInstance();
        builder = new StringBuilder(50);
        final Formatter format = new Formatter(builder, Locale.getDefault());

        numTextSize = resources.getDimensionPixelSize(R.dimen.day_number_size);
        monthTextSize = resources.getDimensionPixelSize(R.dimen.month_label_size);
        dayTextSize = resources.getDimensionPixelSize(R.dimen.month_day_label_text_size);
        numTitleHeight = resources.getDimensionPixelOffset(R.dimen.month_list_item_header_height);
        onDayHeight = resources.getDimensionPixelSize(R.dimen.day_number_select_circle_radius);
        // Six rows share the calendar height left below the header; a height entry in the
        // parameter map can override this.
        rowHeight = (resources.getDimensionPixelOffset(R.dimen.calendar_height) - numTitleHeight) / 6;
        // Colors are still unset here, so the Paints get color 0 until initView runs again after
        // the setters.
        initView();
    }

    /**
     * The rows needed are the ceiling of (blank cells + days) / 7: a 31-day month with 5 blank
     * cells needs 36 cells, which is 5 full rows plus one, so 6.
     */
    private int findTotalRows() {
        int columns = findOffDay();
        int rows = totalBoxs;
        int out = 0;
        out += (rows + columns) / days;
        out += ((rows + columns) % days > 0 ? 1 : 0);
        return out;
    }

    private void renderDayLabels(Canvas canvas) {
        // Column centers sit at odd multiples of half a column width, and the baseline sits half a
        // label height above the header's bottom edge.
        int y = (numTitleHeight - (dayTextSize / 2));
        int dayWidthHalf = (width - (padding * 2)) / (days * 2);
        for (int j = 0; j < days; j++) {
            int dayOffset = ((j + week) % days);
            int x = (2 * j + 1) * dayWidthHalf + (padding);
            // dayOffset can be 0, but reading DAY_OF_WEEK back from the lenient calendar yields a
            // normalized value in 1..7 that indexes the short weekday names.
            labelCalendar.set(Calendar.DAY_OF_WEEK, dayOffset);
            canvas.drawText(formatSymbols.getShortWeekdays()[labelCalendar.get(Calendar.DAY_OF_WEEK)].toUpperCase(Locale.getDefault()), x, y, dateColor);
        }
    }

    private void renderMonth(Canvas canvas) {
        int x = (width + (2 * padding)) / 2;
        int y = ((numTitleHeight - dayTextSize) / 2) + (monthTextSize / 3);
        canvas.drawText(getMonthAndYearString(), x, y, titleColor);
    }

    /**
     * Counts the blank cells before day 1: with week 1 and a Wednesday 1st (4) there are 3; with
     * week 7 and a Sunday 1st (1), 1 is lifted to 8, giving 1.
     */
    private int findOffDay() {
        return (weekStartDate < week ? (weekStartDate + days) : weekStartDate) - (week);
    }

    private String getMonthAndYearString() {
        builder.setLength(0);
        Date used = calendar.getTime();
        // The month name and four-digit year come from the calendar set in setMonthRenderers, in
        // the default locale.
        return monthFormat.format(used) + " " + yearFormat.format(used);
    }

    private boolean checkDay(int currentDay, GregorianCalendar used) {
        return (selectedYear == used.get(Calendar.YEAR)
                && selectedMonth == used.get(Calendar.MONTH) && currentDay == used
                .get(Calendar.DATE));
    }

    private void renderMonthNumbers(Canvas canvas) {
        // The first-row baseline lies about mid-row plus half the text size, below the header.
        int dayNumberCenterX = (rowHeight + numTextSize) / 2 - seperatorHeight;
        int dayNumHalf = (width - (2 * padding)) / (days * 2);
        int j = findOffDay();
        int y = dayNumberCenterX + numTitleHeight;
        int dayOfMonth = 1;
        int x;
        while (dayOfMonth <= totalBoxs) {
            x = (2 * j + 1) * dayNumHalf + (padding);
            // monthColor is shared by all numbers, so its color is reset for each day: the
            // selected color on top of the circle, the plain color elsewhere.
            if (isToday && today == dayOfMonth) {
                canvas.drawCircle(x, (y - (numTextSize / 3)), onDayHeight, circleColor);
                monthColor.setColor(selectedDayColor);
            } else {
                monthColor.setColor(dayTextColor);
            }
            canvas.drawText(String.format("%d", dayOfMonth), x, y, monthColor);
            j++;
            if (j == days) {
                j = 0;
                y += rowHeight;
            }
            dayOfMonth++;
        }

    }

    public void getSelectedDay(float mx, float my) {
        if (mx < padding || mx > (width - padding)) return;
        int mWeek_start = (int) (my - numTitleHeight) / rowHeight;
        // The column is the tap's share of the inner width times 7, and day = column - blank cells
        // + 1 + row * 7. With width 700, no padding, 3 blank cells and a tap at x 450 in row 1,
        // the column is 4 and the day is 4 - 3 + 1 + 7 = 9.
        int mSelectedDay = ( (int) ((mx - padding) * days / (width - padding - padding) ) - findOffDay() + 1 + (mWeek_start * days));
        // Taps on the header, on the blank cells before day 1 or past the last day return without
        // a selection.
        if (my < numTitleHeight || mSelectedDay < 1 || mSelectedDay > totalBoxs) return;
        Calendar date = Calendar.getInstance();
        // Uses the shown page's year and month, not selectedYear and selectedMonth.
        date.set(Calendar.YEAR, year);
        date.set(Calendar.MONTH, month);
        date.set(Calendar.DAY_OF_MONTH, mSelectedDay);
        dialog.updateValues(date);
        // The tapped day becomes the highlight for the next draw; this method does not invalidate
        // the view itself.
        today = mSelectedDay;
        isToday = true;
    }

    private int year;

    /**
     * Sets the selected year that checkDay compares against, not the shown page's year; call it
     * before setMonthRenderers so the highlight follows it.
     */
    public void setYear(int aYear) {
        selectedYear = aYear;
    }

    public void setMonth(int aMonth) {
        selectedMonth = aMonth;
    }

    public void initView() {
        // Copies the theme's color set into the working colors, then rebuilds every Paint; running
        // it again after the color setters is what makes them take effect.
        if (datePickerTheme != null && datePickerTheme.equals("dark")) {
            dayTextColor = darkCalendarTextColor;
            monthtitleColor = darkCalendarTitleColor;
            numberColor = darkCalendarSelectionColor;
        } else {
            dayTextColor = lightCalendarTextColor;
            monthtitleColor = lightCalendarTitleColor;
            numberColor = lightCalendarSelectionColor;
        }

        titleColor = new Paint();
        titleColor.setAntiAlias(true);
        titleColor.setTextSize(monthTextSize);
        titleColor.setColor(monthtitleColor);
        titleColor.setTextAlign(Paint.Align.CENTER);
        titleColor.setStyle(Paint.Style.FILL);
        circleColor = new Paint();
        circleColor.setFakeBoldText(true);
        circleColor.setAntiAlias(true);
        circleColor.setColor(numberColor);
        circleColor.setTextAlign(Paint.Align.CENTER);
        circleColor.setStyle(Paint.Style.FILL);
        dateColor = new Paint();
        dateColor.setAntiAlias(true);
        dateColor.setTextSize(dayTextSize);
        dateColor.setColor(dayTextColor);
        dateColor.setStyle(Paint.Style.FILL);
        dateColor.setTextAlign(Paint.Align.CENTER);
        dateColor.setFakeBoldText(true);
        monthColor = new Paint();
        monthColor.setAntiAlias(true);
        monthColor.setTextSize(numTextSize);
        monthColor.setStyle(Paint.Style.FILL);
        monthColor.setTextAlign(Paint.Align.CENTER);
        monthColor.setFakeBoldText(false);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        renderMonth(canvas);
        renderDayLabels(canvas);
        renderMonthNumbers(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height fits the header plus one row per week of the month: rowHeight 40, 5 rows and
        // a 60-pixel header give 260.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),
                (rowHeight * mNumRows) + numTitleHeight);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        width = w;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true keeps the view receiving the gesture, so the ACTION_UP that triggers
        // selection arrives.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            getSelectedDay(event.getX(), event.getY());
        }
        return true;
    }

    public void reuse() {
        mNumRows = numRows;
        // requestLayout makes onMeasure run again once setMonthRenderers has set the month's row
        // count.
        requestLayout();
    }

    public void setMonthRenderers(HashMap<String, Integer> drawingParams) {
        if (!drawingParams.containsKey(viewMonth) || !drawingParams.containsKey(viewYear)) {
            throw new InvalidParameterException(
                    "You must specify month and year for this view");
        }
        // The map becomes the tag so the adapter can take it back and refill it when this view is
        // recycled.
        setTag(drawingParams);
        if (drawingParams.containsKey(viewHeight)) {
            // An optional height entry replaces the row height, but never goes below minHeight
            // (10).
            rowHeight = drawingParams.get(viewHeight);
            if (rowHeight < minHeight) {
                rowHeight = minHeight;
            }
        }

        if (drawingParams.containsKey(viewDay)) {
            selectedDay = drawingParams.get(viewDay);
        }
        month = drawingParams.get(viewMonth);
        year = drawingParams.get(viewYear);
        // Built from the shown year and month with the selected day; a lenient GregorianCalendar
        // rolls a day beyond the month into the next month.
        GregorianCalendar thisDayCal = new GregorianCalendar(year, month, selectedDay);
        isToday = false;
        today = -1;
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        this.weekStartDate = calendar.get(Calendar.DAY_OF_WEEK);
        if (drawingParams.containsKey(viewWeek)) {
            week = drawingParams.get(viewWeek);
        } else {
            // Without a week entry, the first column follows the default locale's first day of the
            // week.
            week = calendar.getFirstDayOfWeek();
        }
        totalBoxs = DatePickerDialog.getMonthDays(month, year);
        // Only the day equal to thisDayCal's date can match, and only when that calendar lies in
        // the selected year and month.
        for (int i = 0; i < totalBoxs; i++) {
            int day = i + 1;
            if (checkDay(day, thisDayCal)) {
                isToday = true;
                today = day;
            }
        }
        mNumRows = findTotalRows();
    }
}
