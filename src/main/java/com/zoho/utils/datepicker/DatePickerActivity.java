/*
 * Hosts a date picker dialog in an activity with no title bar, opening the dialog when the invoker
 * button is tapped and logging the chosen date. A boolean tracks whether the dialog is visible. It
 * is refreshed on pause, stop and destroy, and saved to the instance-state bundle along with the
 * dialog's own state. On resume it reopens the dialog after the activity is recreated.
 */
package com.zoho.utils.datepicker;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.calvodex.sdp.msp.R;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class DatePickerActivity extends Activity {

    DatePickerDialog	picker;
    Button			invoker;
    /**
     * Decides whether onResume reshows the dialog; it is read back from the bundle in both
     * onCreate and onRestoreInstanceState.
     */
    boolean			showing	= false;
    private final String	isPickerShowing = "key_is_picker_showing";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(savedInstanceState != null) {
            showing = savedInstanceState.getBoolean(isPickerShowing);
        }
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.datepicker_main);
        picker = new DatePickerDialog(this, "dark");
        // Only a fresh start seeds today's date; after recreation the dialog restores its own
        // saved state instead.
        if(savedInstanceState == null) {
            Calendar calendar = Calendar.getInstance();
            // Calendar.MONTH is zero-based, so March is passed as 2.
            int year = calendar.get(Calendar.YEAR), month = calendar.get(Calendar.MONTH), day = calendar.get(Calendar.DAY_OF_MONTH);
            picker.setDate(year, month, day);
        }
        else {
            picker.resumeState(savedInstanceState);
        }
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(showing) {
            picker.show();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        showing = picker.isShowing();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if(picker != null) {
            showing = picker.isShowing();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the dialog's window from outliving the destroyed activity.
        if(picker != null) {
            picker.dismiss();
            showing = picker.isShowing();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Reads visibility from the dialog directly rather than the cached flag, so the saved
        // value matches the current state.
        outState.putBoolean(isPickerShowing, picker.isShowing());
        picker.onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        showing = savedInstanceState.getBoolean(isPickerShowing);
    }

    private void init() {
        this.invoker = findViewById(R.id.dateinvoker);
        this.invoker.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                picker.show();
                showing = picker.isShowing();
            }
        });
        this.picker.setDatePickerListener(new DatePickerListener() {

            @Override
            public void onDateSelected(int year, int month, int date) {
                // GregorianCalendar treats the month as zero-based.
                Log.e("Selected Date", new GregorianCalendar(year, month, date).getTime().toString());
            }
        });
    }
}
