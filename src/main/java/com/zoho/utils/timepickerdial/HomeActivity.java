package com.zoho.utils.timepickerdial;

import android.app.Activity;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.calvodex.sdp.msp.R;

public class HomeActivity extends Activity {


	Button invoker;
	TimePickerDialDialog picker;
	boolean isPickerShowing = false;

	
	/**
	 * Sample start state: 9:43 AM, with the hour dial shown first.
	 */
	boolean mIs24HourTimeFormat = false;
	boolean mIsShowingHours = true;
	String mAmOrPm = "AM";
	int[] mTime = {9, 43};

	
	private final String mKEY_IS_PICKER_SHOWING = "key_is_picker_showing";
	private final String mKEY_TIME = "key_array_time";
	private final String mKEY_AM_OR_PM = "key_am_or_pm";
	private final String mKEY_IS_SHOWING_HOUR = "key_is_showing_hour";


	
	private final boolean mEnableVibration = true;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		/** If user has selected a time using picker */
		if (savedInstanceState != null) { // if orientation changed
			/** retrieving last time the user selected in case user selected a time and rotated his phone to a different orientation */
			if ((mTime = savedInstanceState.getIntArray(mKEY_TIME)) == null) {
				// A bundle without a saved time array falls back to 0:00.
				mTime = new int[] {0, 0};
			}

			/** whether picker was showing on orientation changed */
			isPickerShowing = savedInstanceState.getBoolean(mKEY_IS_PICKER_SHOWING);

			/** if in AM or PM mode  */
			mAmOrPm = savedInstanceState.getString(mKEY_AM_OR_PM);
		}

		/** no title bar */
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		/** sample invoker Button layout */
		setContentView(R.layout.invoker_main);
	}

	@Override
	protected void onResume() {
		super.onResume();

		/** if 24 hour time format is selected in phone settings */
		mIs24HourTimeFormat = DateFormat.is24HourFormat(getApplicationContext());

		/** creating an instance of picker */
		if (picker != null) {
			picker.dismiss();
		}
		picker = new TimePickerDialDialog(this);

		/** setting the pre-existing time in the picker */
		picker.setTime(mTime[0], mTime[1]);

		/** set if 24 hour time format is to be used in picker */
		picker.setIs24HourFormat(mIs24HourTimeFormat);

		/** setting picker's period (AM or PM) */
		picker.setPeriod(mAmOrPm);

		/** vibrate incase user selects a time */
		picker.setIsVibrationEnabled(mEnableVibration);

		/** setting if hours are to be showed by default or minutes */
		picker.setIsShowingHours(mIsShowingHours);

		/** initialize stuff */
		init();

		/** if picker was already showing and user rotated the phone to a different orientation, then make it appear again */
		if (isPickerShowing) {
			// Reopens the picker after a recreation if it was showing when state was saved.
			picker.show();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

		/** remember whether the picker is showing */
		isPickerShowing = picker.isShowing();
	}

	@Override
	protected void onStop() {
		super.onStop();

		/** dismiss the picker on activity stop */
		if (picker != null) {
			isPickerShowing = picker.isShowing();
			picker.dismiss();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		if (picker != null) {
			/** parsing time from picker (hr:min am|pm) into integers */
			String time = picker.getTime(); // format of time is hr:min am|pm
			if (time != null) {
				// Splits on a colon or a space; for example, "9:43 AM" gives ["9", "43", "AM"].
				// Only hour and minute go into mTime, and the period is saved separately from
				// getPeriod.
				final String[] hour_min = time.split(":|\\ ");
				mTime[0] = Integer.parseInt(hour_min[0]);
				mTime[1] = Integer.parseInt(hour_min[1]);
			}

			/** storing integers in time and the rest of the stuff into bundle before orientation change happens */
			outState.putIntArray(mKEY_TIME, mTime);
			outState.putBoolean(mKEY_IS_PICKER_SHOWING, isPickerShowing);
			outState.putString(mKEY_AM_OR_PM, picker.getPeriod());
			outState.putBoolean(mKEY_IS_SHOWING_HOUR, picker.isPlottingHours());
		}
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// Runs before onResume, so these restored values reach the picker created there. The
		// hour-or-minute mode is restored only here.
		super.onRestoreInstanceState(savedInstanceState);

		/** retrieved data from bundle */
		final int[] savedTime = savedInstanceState.getIntArray(mKEY_TIME); // time in int array (hr and min values)
		if (savedTime != null) {
			mTime = savedTime;
		}
		isPickerShowing = savedInstanceState.getBoolean(mKEY_IS_PICKER_SHOWING); // if picker was showing
		mAmOrPm = savedInstanceState.getString(mKEY_AM_OR_PM); // whether it was PM or AM when picker was open
		mIsShowingHours = savedInstanceState.getBoolean(mKEY_IS_SHOWING_HOUR); // whether we were plotting hours or minutes in picker
	}

	/** setting listeners or stuff */
	private void init() {
		invoker = findViewById(R.id.invoker);
		invoker.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				picker.show();
				isPickerShowing = picker.isShowing();
			}
		});

		/** setting up listeners so that you can make use of picked time */
		picker.setTimePickerListener(new TimePickerListener() {
			@Override
			public void timePicked(String timeAsString) {
				/* make use of time as string here */
				Log.e("TimeValue", timeAsString);
			}
		});

		// Picked times are reported only through the listener, with no toast.
		picker.setTimeToastEnabled(false);
	}
}
