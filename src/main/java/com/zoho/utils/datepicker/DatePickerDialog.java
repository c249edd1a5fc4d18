package com.zoho.utils.datepicker;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvodex.sdp.msp.R;
import com.zoho.utils.datepicker.adapter.DayMonthViewAdapter;
import com.zoho.utils.datepicker.adapter.YearViewAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Locale;

/**
 * Date Picker Dialog.
 */
public class DatePickerDialog extends Dialog implements View.OnClickListener {
	/**
	 * Holds the most recently constructed dialog, whether or not it is showing. It stays null
	 * until the first constructor runs.
	 */
	public static DatePickerDialog dialog;
	String datePickerTheme;
	/**
	 * Field initializers run after super(context) returns, so getContext() is usable here. Every
	 * theme color is read once, when the dialog is constructed.
	 */
	Resources res = getContext().getResources();
	int darkDoneSeperator = res.getColor(R.color.darkthemedone_seperator);
	int lightDoneSeperator = res.getColor(R.color.lightthemedone_seperator);
	int darkBackgroundColor = res.getColor(R.color.darkTheme_Bg);
	int lightBackgroundColor = res.getColor(R.color.lightTheme_Bg);
	int darkHeaderBackgroundColor = res.getColor(R.color.datedarkheader_background);
	int lightHeaderBackgroundColor = res.getColor(R.color.datelightheader_background);
	int darkHeaderTextColor = res.getColor(R.color.darkheadertext_color);
	int lightHeaderTextColor =res.getColor(R.color.lightheadertext_color);
	int darkBodyBackgroundColor = res.getColor(R.color.darkcenter_background);
	int lightBodyBackgroundColor = res.getColor(R.color.lightcenter_background);
	int darkTextColor = res.getColor(R.color.datedarkthemenormal_text);
	int darkSelectedTextColor = res.getColor(R.color.datedarkthemeactive_text);
	int lightTextColor = res.getColor(R.color.datelightthemenormal_text);
	int lightSelectedTextColor = res.getColor(R.color.datelightthemeactive_text);
	Drawable darkDoneBackgroundColor = new ColorDrawable(res.getColor(R.color.darkthemedone_bg));
	Drawable lightDoneBackgroundColor = new ColorDrawable(res.getColor(R.color.lightthemedone_bg));
	int darkDoneTextColor = res.getColor(R.color.darkthemedonetext);
	int lightDoneTextColor = res.getColor(R.color.lightthemedonetext);
	int darkThemeCalendarTitleColor = res.getColor(R.color.darkcalendartitle);
	int lightThemeCalendarTitleColor = res.getColor(R.color.lightcalendartitle);
	int darkThemeCalendarTextColor = res.getColor(R.color.datedarkthemenormal_text);
	int lightThemeCalendarTextColor = res.getColor(R.color.datelightthemenormal_text);
	int selectedDayTextColor = -1;
	int selectedYearTextColor = -1;
	int darkThemeCalendarSelectionColor= res.getColor(R.color.darktheme_touchcircle);
	int lightThemeCalendarSelectionColor = res.getColor(R.color.lighttheme_touchcircle);
	/**
	 * This drawable and the one below are passed to the year adapter, and setYearSelectionColor
	 * tints them in place.
	 */
	Drawable darkYearSelection = res.getDrawable(R.drawable.darkovalshape);
	Drawable lightYearSelection = res.getDrawable(R.drawable.lightovalshape);
	/** Max year to show. */
	private static int maxYear = 2037;
	/** Min year to show. */
	private static int minYear = 1900;
	// Current view
	private int currentView = -1;
	// Selected date, month and year
	int selectedDay, selectedMonth, selectedYear;
	// Calendar object
	Calendar cal = Calendar.getInstance();
	// view id
	private int monthView = 0, yearView = 1;
	// Format for day, month and year
	private SimpleDateFormat dayFormat = new SimpleDateFormat("EEEE",
			Locale.getDefault());
	private SimpleDateFormat monthFormat = new SimpleDateFormat("MMM",
			Locale.getDefault());
	private SimpleDateFormat dateFormat = new SimpleDateFormat("dd",
			Locale.getDefault());
	private SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy",
			Locale.getDefault());
	// Font map, for caching
	private HashMap<String, Typeface> fonts = new HashMap<String, Typeface>();
	// Month view
	ListView monthLayout;
	// Year adapter
	YearViewAdapter adapter;
	// Day and month adapter
	DayMonthViewAdapter dayAdapter;
	// Year view
	ListView yearLayout;
	// Calendar animator
	FrameLayout animator;
	// Center layout
	RelativeLayout centerLayout;
	/**
	 * Date listener.
	 */
	private DatePickerListener dateListener = null;
	// Text view for day of week, month, date and year
	TextView dayTextView, monthTextView, dateTextView, yearTextView;
	// Button done and top seperator
	Button done;
	View doneSeperator;
	

	public DatePickerDialog(Context context) {
		super(context);
	    dialog = this;
	}
	
	
	

	public DatePickerDialog( Context context, String theme) {
		super(context);
		datePickerTheme= theme;
	    dialog = this;
		
	}




	/**
	 * Gets the instance.
	 *
	 * @return the instance
	 */
	public static DatePickerDialog getInstance(){
	    	return dialog;
	    }

	/**
	 * Create the new instance of Date Picker dialog.
	 *
	 * @param context
	 *            - Context the dialog is shown in
	 * @param callBack
	 *            - Date call back interface
	 * @param year
	 *            - Default year
	 * @param monthOfYear
	 *            - Default month
	 * @param dayOfMonth
	 *            - Default date
	 * @return - DatePickerDialog instance
	 */
	public static DatePickerDialog newInstance(final Context context, final DatePickerListener callBack,
			final int year, final int monthOfYear, final int dayOfMonth) {
		return newInstance(context, callBack, year, monthOfYear, dayOfMonth, true);
	}

	/**
	 * Create the new instance of Date Picker dialog.
	 *
	 * @param context
	 *            - Context the dialog is shown in
	 * @param callBack
	 *            - Date call back interface
	 * @param year
	 *            - Default year
	 * @param monthOfYear
	 *            - Default month
	 * @param dayOfMonth
	 *            - Default date
	 * @param yearOptional
	 *            - Unused
	 * @return - DatePickerDialog instance
	 */
	public static DatePickerDialog newInstance(final Context context,
			final DatePickerListener callBack,
			final int year, final int monthOfYear, final int dayOfMonth,
			final boolean yearOptional) {
		final DatePickerDialog ret = new DatePickerDialog(context);
		ret.init(callBack, year, monthOfYear, dayOfMonth, yearOptional);
		return ret;
	}

	/**
	 * Initialize the dialog.
	 *
	 * @param callBack
	 *            - Date call back interface
	 * @param year
	 *            - Default year
	 * @param monthOfYear
	 *            - Default month
	 * @param dayOfMonth
	 *            - Default date
	 * @param yearOptional
	 *            - Unused
	 */
	public void init(final DatePickerListener callBack,
			final int year, final int monthOfYear, final int dayOfMonth,
			final boolean yearOptional) {
		// Both bounds are inclusive and use the current static values, so set them before calling
		// init.
		if (year > maxYear) {
			throw new IllegalArgumentException("year end must < " + maxYear);
		}
		if (year < minYear) {
			throw new IllegalArgumentException("year end must > " + minYear);
		}
		// Months are 0-based. The default Calendar is lenient, so a day past the month's end rolls
		// forward; for example, 31 April becomes 1 May.
		cal.set(Calendar.YEAR, year);
		cal.set(Calendar.MONTH, monthOfYear);
		cal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
	}

	/**
	 * Sets the custom date.
	 *
	 * @param year
	 *            - Year
	 * @param monthOfYear
	 *            - Month
	 * @param dayOfMonth
	 *            - Date
	 */
	public void setDate(final int year, final int monthOfYear,
			final int dayOfMonth) {
		// Only cal changes here; the header and the selected fields stay as they were until
		// updateValues runs. Unlike init, no year bounds are checked.
		cal.set(Calendar.YEAR, year);
		cal.set(Calendar.MONTH, monthOfYear);
		cal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
	}

	/**
	 * Get the date in Date format.
	 *
	 * @return DATE
	 */
	public Date getDate() {
		// This is built from the selected fields, not from cal. A setDate call alone does not
		// change the result.
		return (new GregorianCalendar(selectedYear, selectedMonth, selectedDay)
				.getTime());
	}

	/**
	 * Get the date listener.
	 *
	 * @return the date listener
	 */
	public DatePickerListener getDatePickerListener() {
		return dateListener;
	}

	/**
	 * Sets the date listener.
	 *
	 * @param callback
	 *            - call back for date selection
	 */
	public void setDatePickerListener(final DatePickerListener callback) {
		dateListener = callback;
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestFeature must run before setContentView, which happens in initViews; calling it
		// after content is set throws an AndroidRuntimeException.
		this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		initViews();
	}

	/**
	 * Save the date selection to the bundle.
	 */
	public void onSaveInstanceState(final Bundle out) {
		// Get the selected values
		selectedYear = cal.get(Calendar.YEAR);
		// Calendar.DATE is the same field as DAY_OF_MONTH.
		selectedMonth = cal.get(Calendar.MONTH);
		selectedDay = cal.get(Calendar.DATE);
		out.putString("year", String.valueOf(selectedYear));
		out.putString("month", String.valueOf(selectedMonth));
		out.putString("date", String.valueOf(selectedDay));
	}

	/**
	 * Resume the selection state.
	 *
	 * @param info
	 *            Bundle - Values retrieved from onSaveInstanceState method
	 */
	public void resumeState(final Bundle info) {
		// Values are stored as strings, so a bundle missing any of these keys makes parseInt throw
		// a NumberFormatException.
		int year = Integer.parseInt(info.getString("year"));
		int month = Integer.parseInt(info.getString("month"));
		int date = Integer.parseInt(info.getString("date"));
		// Update values
		selectedYear = year;
		cal.set(Calendar.YEAR, year);
		selectedMonth = month;
		cal.set(Calendar.MONTH, month);
		selectedDay = date;
		cal.set(Calendar.DAY_OF_MONTH, date);
	}
	/**
	 * Only the exact, case-sensitive string "dark" selects the dark colors. Null or any other
	 * value means light.
	 */
	public void setTheme(String theme) {
		this.datePickerTheme = theme;
		
	}
	/**
	 * This and the other themed setters write to the dark or light field according to the current
	 * theme. Call setTheme first, and call all of them before the dialog is shown, because the
	 * colors are applied in initViews.
	 */
	public void setSelectedTextColor(int color) {
		if(datePickerTheme!=null && datePickerTheme.equals("dark"))
			darkSelectedTextColor = color;
		else
			lightSelectedTextColor = color;
	}
	public void setCalendarTitleColor(int color) {
		if(datePickerTheme!=null && datePickerTheme.equals("dark"))
			darkThemeCalendarTitleColor = color;
		else
			lightThemeCalendarTitleColor = color;
		
	}
	public void setCalendarSelectionColor(int color) {
		if(datePickerTheme!=null && datePickerTheme.equals("dark"))
			darkThemeCalendarSelectionColor = color;
		else
			lightThemeCalendarSelectionColor = color;
		
	}
	public void setSelectedDayTextColor(int color) {
		selectedDayTextColor = color;
	}
	public void setSelectedYearTextColor(int color) {
		selectedYearTextColor= color;
	}
	public void setCalendarTextColor(int color) {
		if(datePickerTheme!=null && datePickerTheme.equals("dark"))
			darkThemeCalendarTextColor = color;
		else
			lightThemeCalendarTextColor = color;
	}
	public void setTextColor(int color) {
		if(datePickerTheme!=null && datePickerTheme.equals("dark"))
			darkTextColor = color;
		else
			lightTextColor= color;
	}
	public void setHeaderTextColor(int color) {
		if(datePickerTheme!=null && datePickerTheme.equals("dark"))
			darkHeaderTextColor = color;
		else
			lightHeaderTextColor = color;
		
	}
	public void setBodyBackgroundColor(int color) {
		if(datePickerTheme!=null && datePickerTheme.equals("dark"))
			darkBodyBackgroundColor = color;
		else
			lightBodyBackgroundColor = color;
	}
	public void setBackgroundColor(int color) {
		if(datePickerTheme!=null && datePickerTheme.equals("dark"))
			darkBackgroundColor = color;
		else
			lightBackgroundColor = color;
		
	}
	public void setHeaderBackgroundColor(int color) {
		if(datePickerTheme!=null && datePickerTheme.equals("dark"))
			darkHeaderBackgroundColor = color;
		else
			lightHeaderBackgroundColor= color;
		
	}
	public void setDoneButton(Drawable d) {
		if(datePickerTheme!=null && datePickerTheme.equals("dark"))
			darkDoneBackgroundColor = d;
		else
			lightDoneBackgroundColor = d;
		
	}
	public void setDoneTextColor(int color) {
		if(datePickerTheme!=null && datePickerTheme.equals("dark"))
			darkDoneTextColor = color;
		else
			lightDoneTextColor = color;
		
	}
	/**
	 * Sets the maximum displaying year.
	 *
	 * @param year
	 *            - Year
	 */
	public void setMaxYear(final int year) {
		// The bound is static, so it changes the year range and the init check for every dialog.
		// The year list is built in addYearView, so it must be set before showing. If min is
		// greater than max, the year list is empty.
		maxYear = year;
	}

	/**
	 * Sets the minimum displaying year.
	 *
	 * @param year
	 *            - Year
	 */
	public void setMinYear(final int year) {
		minYear = year;
	}

	/**
	 * Update the values.
	 *
	 * @param date
	 *            - Date
	 */
	public void updateValues(final Calendar date) {
		// Update the data
		Date dateValue = date.getTime();
		// The weekday name is uppercased using the default locale, the same locale the formats
		// use.
		dayTextView.setText(dayFormat.format(dateValue).toUpperCase(Locale.getDefault()));
		monthTextView.setText(monthFormat.format(dateValue));
		dateTextView.setText(dateFormat.format(dateValue));
		yearTextView.setText(yearFormat.format(dateValue));
		// Get the selected values
		selectedYear = date.get(Calendar.YEAR);
		// cal is kept equal to the date passed in. Passing cal itself is harmless.
		cal.set(Calendar.YEAR, selectedYear);
		selectedMonth = date.get(Calendar.MONTH);
		cal.set(Calendar.MONTH, selectedMonth);
		selectedDay = date.get(Calendar.DATE);
		cal.set(Calendar.DATE, selectedDay);
		// Update adapter
		if (dayAdapter != null) {
			dayAdapter.setDefaults(selectedYear, selectedMonth, selectedDay);
		}
		if (adapter != null) {
			// The adapter matches the selected row by name, so the year text must be set above
			// before this call. Its format must also match the list entries built in addYearView.
			adapter.setName(yearTextView.getText().toString());
			adapter.notifyDataSetChanged();
		}
	}
	
	

	public void setDoneSeperatorColor(int color) {
		if(datePickerTheme!=null && datePickerTheme.equals("dark"))
			darkDoneSeperator = color;
		else
			lightDoneSeperator = color;
	}


	/**
	 * This tints the shared selection drawable in place, and addYearView later hands that drawable
	 * to the year adapter.
	 */
	public void setYearSelectionColor(int color) {
		if(datePickerTheme!=null && datePickerTheme.equals("dark"))
			darkYearSelection.setColorFilter(color, PorterDuff.Mode.SRC_IN);
		else
			lightYearSelection.setColorFilter(color, PorterDuff.Mode.SRC_IN);
		
	}



	/**
	 * Initialize views.
	 */
	private void initViews() {
		this.setContentView(R.layout.activity_date_picker);
		Window window = this.getWindow();
		// Find the views
		dayTextView = findViewById(R.id.date_picker_day);
		monthTextView = findViewById(R.id.date_picker_month);
		monthTextView.setOnClickListener(this);
		dateTextView = findViewById(R.id.date_picker_date);
		dateTextView.setOnClickListener(this);
		yearTextView = findViewById(R.id.date_picker_year);
		yearTextView.setOnClickListener(this);
		centerLayout = findViewById(R.id.centerLayout);
		animator = findViewById(R.id.animator);
		monthLayout = findViewById(R.id.monthLayout);
		yearLayout = findViewById(R.id.yearLayout);
		doneSeperator =  findViewById(R.id.done_seperator1);
		done  = findViewById(R.id.done);
		done.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The listener is optional. It receives a 0-based month.
					if (dateListener != null) {
						dateListener.onDateSelected(DatePickerDialog.this.selectedYear, DatePickerDialog.this.selectedMonth, DatePickerDialog.this.selectedDay);
					}
					// The dialog is dismissed even when no listener is set.
					dismiss();
				}
			});
		
		// Apply the theme colors
		if(datePickerTheme != null && datePickerTheme.equals("dark")){
			dayTextView.setBackgroundColor(darkHeaderBackgroundColor);
			dayTextView.setTextColor(darkHeaderTextColor);
			window.setBackgroundDrawable(new ColorDrawable(darkBackgroundColor));
			centerLayout.setBackgroundColor(darkBodyBackgroundColor);
			monthTextView.setTextColor(darkSelectedTextColor);
			dateTextView.setTextColor(darkSelectedTextColor);
			yearTextView.setTextColor(darkTextColor);
			done.setBackgroundDrawable(darkDoneBackgroundColor);
			done.setTextColor(darkDoneTextColor);
			doneSeperator.setBackgroundColor(darkDoneSeperator);
			animator.setBackgroundColor(darkBackgroundColor);
		}
		else{
			dayTextView.setBackgroundColor(lightHeaderBackgroundColor);
			dayTextView.setTextColor(lightHeaderTextColor);
			window.setBackgroundDrawable(new ColorDrawable(lightBackgroundColor));
			centerLayout.setBackgroundColor(lightBodyBackgroundColor);
			monthTextView.setTextColor(lightSelectedTextColor);
			dateTextView.setTextColor(lightSelectedTextColor);
			yearTextView.setTextColor(lightTextColor);
			done.setBackgroundDrawable(lightDoneBackgroundColor);
			done.setTextColor(lightDoneTextColor);
			doneSeperator.setBackgroundColor(lightDoneSeperator);
			animator.setBackgroundColor(lightBackgroundColor);
		}
		
		// Order matters here. updateValues fills the header text and the selected fields.
		// addYearView then reads the year text, and addMonthView reads the selected fields. At
		// this point both adapters are still null, which is why updateValues null-checks them.
		int nextView = monthView;
		updateValues(cal);
		setView(nextView, true);
		setCurrentDate();
		// Remove all the views
		animator.removeAllViews();
		// Add year view
		addYearView();
		// Add month view
		addMonthView();
	}

	/**
	 * Add the year view to animator.
	 */
	private void addYearView() {
		// Year range
		ArrayList<String> yearRange = new ArrayList<String>();
		for (int index = minYear; index <= maxYear; index++) {
			yearRange.add(String.format("%d", index));
		}
		// Create list adapter
		adapter = new YearViewAdapter(getContext(),
				R.layout.year_layout, yearRange,datePickerTheme);
		if(datePickerTheme != null && datePickerTheme.equals("dark")){
			adapter.setTextColor(darkThemeCalendarTextColor);
			adapter.setSelection(darkYearSelection);
		}
		else{
			adapter.setTextColor(lightThemeCalendarTextColor);
			adapter.setSelection(lightYearSelection);
		}
		adapter.setSelectedYearTextColor(selectedYearTextColor);
		// A default ColorDrawable is transparent, which hides the list's own pressed highlight.
		// The selected year is marked by the adapter's drawable instead.
		yearLayout.setSelector(new ColorDrawable());
		yearLayout.setAdapter(adapter);
		// Set the default selected item
		String value = yearTextView.getText().toString();
		adapter.setName(value);
		// Add an item click listener
		yearLayout.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(final AdapterView<?> parent,
					final View view, final int position, final long id) {
				// The year is read back from the row's text, so it must stay a plain decimal
				// number as formatted in addYearView.
				String year = ((TextView) view.findViewById(R.id.yearvalue)).getText()
						.toString();
				// Update adapter
				adapter.setName(year);
				adapter.notifyDataSetChanged();
				// Get the current date
				selectedYear = Integer.valueOf(year);
				cal.set(Calendar.YEAR, selectedYear);
				// Get the month and day adapter position
				int monthPosition = (selectedYear - minYear) * 12
						+ selectedMonth;
				 // The adapter is rebuilt with the new year. The color setup repeats the one in
				 // addMonthView, and the two must be kept in step.
				 dayAdapter = new DayMonthViewAdapter(getContext(), minYear, maxYear, selectedYear, selectedMonth,selectedDay,datePickerTheme);
				 if(datePickerTheme!=null && datePickerTheme.equals("dark")){
						dayAdapter.setCalendarTextColor(darkThemeCalendarTextColor);
						dayAdapter.setCalendarTitleColor(darkThemeCalendarTitleColor);
						dayAdapter.setCalendarSelectionColor(darkThemeCalendarSelectionColor);
					}
					else{
						dayAdapter.setCalendarTextColor(lightThemeCalendarTextColor);
						dayAdapter.setCalendarTitleColor(lightThemeCalendarTitleColor);
						dayAdapter.setCalendarSelectionColor(lightThemeCalendarSelectionColor);
					}
				 dayAdapter.setSelectedDayTextColor(selectedDayTextColor);
				monthLayout.setAdapter(dayAdapter);
				dayAdapter.notifyDataSetChanged();
				monthLayout.setSelection(monthPosition);
				// Switch to month view
				setView(monthView);
				// updateValues reads cal back. Any lenient rollover caused by the new year shows
				// up in the header; for example, 29 February 2024 moved to 2023 reads back as 1
				// March.
				updateValues(cal);
			}

		});
		// Add the year view
		animator.addView(yearLayout);
	}

	/**
	 * Add the month view to animator.
	 */
	private void addMonthView() {
		// This relies on the selected fields that updateValues filled earlier in initViews.
		dayAdapter = new DayMonthViewAdapter(getContext(), minYear,
				maxYear, selectedYear, selectedMonth, selectedDay,datePickerTheme);
		if(datePickerTheme!=null && datePickerTheme.equals("dark")){
			dayAdapter.setCalendarTextColor(darkThemeCalendarTextColor);
			dayAdapter.setCalendarTitleColor(darkThemeCalendarTitleColor);
			dayAdapter.setCalendarSelectionColor(darkThemeCalendarSelectionColor);
		}
		else{
			dayAdapter.setCalendarTextColor(lightThemeCalendarTextColor);
			dayAdapter.setCalendarTitleColor(lightThemeCalendarTitleColor);
			dayAdapter.setCalendarSelectionColor(lightThemeCalendarSelectionColor);
		}
		dayAdapter.setSelectedDayTextColor(selectedDayTextColor);
		monthLayout.setAdapter(dayAdapter);
		// Set the current position
		int position = (selectedYear - minYear) * 12 + selectedMonth;
		// This uses the same month row formula as setView.
		monthLayout.setSelection(position);
		// Add an item click listener
		monthLayout.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			// A month click only refreshes the header and adapters from cal. This listener does
			// not set cal itself.
			@Override
			public void onItemClick(final AdapterView<?> parent,
					final View view, final int position, final long id) {
				// Update values
				updateValues(cal);
			}
		});
		// Add the month view
		animator.addView(monthLayout);
	}

	/**
	 * Set the current date to view.
	 */
	private void setCurrentDate() {
		// This sets the same month, date and year text as updateValues but leaves the day-of-week
		// view unchanged.
		Date date = cal.getTime();
		monthTextView.setText(monthFormat.format(date));
		dateTextView.setText(dateFormat.format(date));
		yearTextView.setText(yearFormat.format(date));
	}

	@Override
	public void onClick(final View view) {
		int id = view.getId();
		if (id == R.id.date_picker_year) {
			setView(yearView);
		} else if (id == R.id.date_picker_month
				|| id == R.id.date_picker_date) {
			setView(monthView);
		}
	}
	/**
	 * Check whether showing year view.
	 *
	 * @return TRUE if showing, FALSE otherwise
	 */
	public boolean isShowingYearView()
	{
		// Valid only after onCreate has found the views.
		return yearLayout.getVisibility() == View.VISIBLE;
	}
	/**
	 * Show the year view.
	 */
	public void showYearView(){
		setView(yearView);	
	}
	/**
	 * Shows the view based on selection.
	 *
	 * @param nextView
	 *            - Next selected view
	 */
	private void setView(final int nextView) {
		setView(nextView, false);
	}

	/**
	 * Shows the view based on selection.
	 *
	 * @param nextView
	 *            - Selected view
	 * @param force
	 *            - force the selection
	 */
	private void setView(final  int nextView, final boolean force) {
		// Cases 0 and 1 equal monthView and yearView.
		switch (nextView) {
		case 0:
			if(datePickerTheme != null && datePickerTheme.equals("dark")){
				monthTextView.setTextColor(darkSelectedTextColor);
				dateTextView.setTextColor(darkSelectedTextColor);
				yearTextView.setTextColor(darkTextColor);
			}
			else{
				monthTextView.setTextColor(lightSelectedTextColor);
				dateTextView.setTextColor(lightSelectedTextColor);
				yearTextView.setTextColor(lightTextColor);
			}
			yearLayout.setVisibility(View.GONE);
			monthLayout.setVisibility(View.VISIBLE);
			// Rows are months counted from January of minYear. For example, with minYear 1900 and
			// April 2024 (month 3), the row is (2024 - 1900) * 12 + 3 = 1491.
			int monthPosition = (selectedYear - minYear) * 12
					+ selectedMonth;
			monthLayout.setSelection(monthPosition);
			// The selected-state flags change only when the view switches or force is set. The
			// colors and the list position are applied on every call.
			if ((currentView != nextView) || force) {
				dateTextView.setSelected(true);
				monthTextView.setSelected(true);
				yearTextView.setSelected(false);
				currentView = nextView;
			}
			break;
		case 1:
			if(datePickerTheme != null && datePickerTheme.equals("dark")){
				monthTextView.setTextColor(darkTextColor);
				dateTextView.setTextColor(darkTextColor);
				yearTextView.setTextColor(darkSelectedTextColor);
			}
			else{
				monthTextView.setTextColor(lightTextColor);
				dateTextView.setTextColor(lightTextColor);
				yearTextView.setTextColor(lightSelectedTextColor);
				
			}
			// Rows are years counted from minYear. For example, 2024 with minYear 1900 is row 124.
			int yearPosition = selectedYear - minYear;
			String year = String.valueOf(selectedYear);
			// The year view needs the year adapter, so it must only be shown after addYearView has
			// run.
			adapter.setName(year);
			yearLayout.setSelection(yearPosition);
			monthLayout.setVisibility(View.GONE);
			yearLayout.setVisibility(View.VISIBLE);
			if ((currentView != nextView) || force) {
				dateTextView.setSelected(false);
				monthTextView.setSelected(false);
				yearTextView.setSelected(true);
				currentView = nextView;
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Returns the typeface for the given asset font, cached after first load.
	 *
	 * @param fontname
	 *            - Font name
	 * @param con
	 *            - context object
	 * @return TypeFace object
	 */
	public Typeface getTypeFace(final String fontname, final Context con) {
		Typeface tempTypeface;
		// Create the font from asset if not exist on fonts cache
		if (!fonts.containsKey(fontname)) {
			// Fonts are cached per dialog, keyed by asset path. A name already cached is never
			// reloaded.
			Typeface typeface = Typeface.createFromAsset(con.getAssets(),
					fontname);
			tempTypeface = typeface;
			// Cache the font
			fonts.put(fontname, typeface);
		} else {
			tempTypeface = fonts.get(fontname);
		}
		return tempTypeface;
	}

	/**
	 * nMonth is a 0-based Calendar month constant. Any other value throws.
	 */
	public static int getMonthDays(int nMonth, int nYear) {
		switch (nMonth) {
			case Calendar.JANUARY:
			case Calendar.MARCH:
			case Calendar.MAY:
			case Calendar.JULY:
			case Calendar.AUGUST:
			case Calendar.OCTOBER:
			case Calendar.DECEMBER:
				return 31;
			case Calendar.APRIL:
			case Calendar.JUNE:
			case Calendar.SEPTEMBER:
			case Calendar.NOVEMBER:
				return 30;
			case Calendar.FEBRUARY:
				final Calendar calendar = Calendar.getInstance();
				// Setting day 1 stops today's day from rolling the month over, for example 30
				// January into March. getActualMaximum then gives 29 for 2024 and 28 for 2023.
				calendar.set(nYear, nMonth, 1);
				return calendar.getActualMaximum(Calendar.DATE);
			default:
				throw new IllegalArgumentException("Invalid Month");
		}
	}




}
