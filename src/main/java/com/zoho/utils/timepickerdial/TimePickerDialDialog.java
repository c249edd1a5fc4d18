/*
 * Shows a dialog with a clock dial for picking a time and returns the pick as a string. Callers
 * configure it before it is first shown: the setters store the time, format, period, theme and
 * colour values in fields. onCreate then builds the views once, pushes the chosen theme's colours
 * and the stored time into the DialCanvas, and wires up the AM/PM and Done controls. The Done
 * button reads the dial's time and adds the AM/PM text in 12-hour mode. It passes the result to
 * the TimePickerListener, may show it in a toast, and then dismisses the dialog. An inner
 * TextWatcher on the hour and minute fields vibrates on edits that are spaced far enough apart.
 */
package com.zoho.utils.timepickerdial;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calvodex.sdp.msp.R;
import com.zoho.utils.timepickerdial.views.AmPmIndicator;
import com.zoho.utils.timepickerdial.views.DialCanvas;

/**
 * Mobile Time Picker Class file that shows the selection dialog to the user and
 * to retrieve back the selections made.
 */

public class TimePickerDialDialog extends Dialog {

    /**
     * Constant String literal to fetch time value as bundle
     */
    public static final String KEY_TIME = "time_array_int";

    /**
     * Constant String literal to fetch hour value as bundle
     */
    public static final String KEY_TIME_HOUR = "time_hour";

    /**
     * Constant String literal to fetch minute value as bundle.
     */
    public static final String KEY_TIME_MINUTE = "time_minute";

    /**
     * Period requested through setPeriod. initViews reads it once to decide which side indicator
     * to click; after that, the displayed indicator text holds the period, not this field.
     */
    String mAmOrPm = "AM";

    /**
     * In a declaration with several names, the initialiser binds only to the last one. So only
     * mIsTimeToastEnabled starts true, and the other three flags start false until a setter
     * changes them.
     */
    boolean mIsShowingHours, mIsVibrationEnabled, mIs24HourFormat, mIsTimeToastEnabled = true;

    Button mSetButton;

    /**
     * Optional; when it is null, the Done button still toasts and dismisses but reports the time
     * to no one.
     */
    TimePickerListener mTimePickerListener;

    /**
     * UI Elements
     **/

    /**
     * View objects to holds widgets those represents time - hour, minute.
     */
    EditText mHourEditView, mMinuteEditView;

    /**
     * View object represents Clock view.
     */
    DialCanvas mPickerDial;

    /**
     * Separator between the Time views and Buttons
     */
    View doneSeparator;

    /**
     * View objects represent AM & PM view.
     **/
    AmPmIndicator mAmPmIndicator,mAmPmIndicatorLeft, mAmPmIndicatorRight;

    /**
     * View objects to holds widgets those represents time indicator - colon.
     **/
    TextView colonSeperator;

    FrameLayout timeDialLayout;

    LinearLayout timeLayout;

    /**
     * Field initialisers run after the Dialog constructor has stored the context, so getContext()
     * is usable here. Every colour below is resolved once, at construction.
     */
    Resources res = getContext().getResources();

    /**
     * Each colour exists as a dark and a light pair. A setter overwrites one field of the pair
     * depending on dialTheme at the moment it is called, and initViews reads the field that
     * matches dialTheme at creation.
     */
    int darkDoneSeperator = res.getColor(R.color.darkdone_separator_bar);
    int lightDoneSeperator = res.getColor(R.color.lightdone_separator_bar);

    int darkThemeTextColor = res.getColor(R.color.darkthemenormal_text);
    int darkThemeTextSelColor = res.getColor(R.color.darkthemeactive_text);
    int lightThemeTextColor = res.getColor(R.color.lightthemenormal_text);
    int lightThemeTextSelColor = res.getColor(R.color.lightthemeactive_text);

    int darkHeaderBackground = res.getColor(R.color.darkdial_background);
    int lightHeaderBackground = res.getColor(R.color.lightheader_background);

    int darkThemeBackground = res.getColor(R.color.darkpicker_background);
    int lightThemeBackground = res.getColor(R.color.picker_background);

    int darkDialBackground = res.getColor(R.color.darkdial_background);
    int lightDialBackground = res.getColor(R.color.dial_background);

    int darkTouchCircle = res.getColor(R.color.darktouchcircle);
    int darkRadiusLine = res.getColor(R.color.darkradiusline);

    int lightTouchCircle = res.getColor(R.color.lighttouchcircle);
    int lightRadiusLine = res.getColor(R.color.lightradiusline);

    int darkThemeInnerTimeColor = res.getColor(R.color.dark_inner_marker_text);
    int darkThemeOuterTimeColor = res.getColor(R.color.dark_outer_marker_text);

    int lightThemeInnerTimeColor = res.getColor(R.color.inner_marker_text);
    int lightThemeOuterTimeColor = res.getColor(R.color.outer_marker_text);

    int darkThemeAMPMTextColor = res.getColor(R.color.darkampmnormal_text);
    int darkThemeAMPMActiveColor = res.getColor(R.color.darkampmactive_text);
    int lightThemeAMPMTextColor = res.getColor(R.color.lightampmnormal_text);
    int lightThemeAMPMActiveColor = res.getColor(R.color.lightampmactive_text);

    int darkThemeAMPMIndicatorColor = res.getColor(R.color.darkampmactive_text);
    int lightThemeAMPMIndicatorColor = res.getColor(R.color.lightampmactive_text);

    /**
     * Null, or any value other than exactly "dark", selects the light colours everywhere in this
     * class. The value is also handed unchanged to DialCanvas.setTheme.
     */
    String dialTheme =null;

    int lightampmActiveCircleColor = res.getColor(R.color.light_active_indicator);
    int lightampmDefaultCircleColor = res.getColor(R.color.light_normal_indicator);

    int darkampmActiveCircleColor = res.getColor(R.color.dark_active_indicator);
    int darkampmDefaultCircleColor = res.getColor(R.color.dark_normal_indicator);

    Drawable darkThemeDoneButton = new ColorDrawable(res.getColor(R.color.dark_done_background));
    Drawable lightThemeDoneButton = new ColorDrawable(res.getColor(R.color.light_done_background));

    int darkThemeDoneText = res.getColor(R.color.dark_done_text_color);
    int lightThemeDoneText = res.getColor(R.color.light_done_text_color);

    /**
     * Time stored by setTime and pushed into the dial in onCreate; before creation, these fields
     * are the only record of the requested time.
     */
    int mHour = 0;

    int mMinute = 0;

    public TimePickerDialDialog(Context context) {
        super(context);
    }

    /**
     * Equivalent to calling setTheme right after the one-argument constructor. Because the theme
     * is already set, the colour setters called afterwards write to the dark or light pair as
     * intended.
     */
    public TimePickerDialDialog(Context context, String theme) {
        super(context);
        dialTheme = theme;
    }

    /**
     * Dialog runs onCreate the first time it is shown, so every setter meant to shape the dialog
     * must be called before show(). The title feature must be requested before setContentView,
     * which is why requestFeature comes ahead of initViews. setTime runs after initViews so that
     * the dial exists to receive the values.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        initViews();
        setTime(mHour, mMinute, mIs24HourFormat, mIsShowingHours);
    }

    public TimePickerListener getTimePickerListener() {
        return mTimePickerListener;
    }

    public void setTimePickerListener(TimePickerListener timePickerListener) {
        this.mTimePickerListener = timePickerListener;
    }

    public boolean isIsTimeToastEnabled() {
        return mIsTimeToastEnabled;
    }

    public void setTimeToastEnabled(boolean mIsTimeToastEnabled) {
        this.mIsTimeToastEnabled = mIsTimeToastEnabled;
    }

    /**
     * Only stores the values, which reach the dial in onCreate. A call made after the dialog has
     * been created changes nothing on screen.
     */
    public void setTime(int hour, int minute) {
        mHour = hour;
        mMinute = minute;
    }

    public void setIs24HourFormat(boolean is24HourFormat) {
        mIs24HourFormat = is24HourFormat;
    }

    /**
     * Null is ignored and keeps the previous period. Any non-null string is stored, and initViews
     * treats anything other than "AM" or "PM" as AM in 12-hour mode.
     */
    public void setPeriod(String period) {
        if (period != null) {
            mAmOrPm = period;
        }
    }

    public void setIsVibrationEnabled(boolean isVibrationEnabled) {
        mIsVibrationEnabled = isVibrationEnabled;
    }

    public void setIsShowingHours(boolean isShowingHours) {
        this.mIsShowingHours = isShowingHours;
    }

    /**
     * Must be called before the colour setters, because each of them checks dialTheme when called.
     * Colours set before switching to "dark" land in the light fields and are then never used.
     */
    public void setTheme(String theme) {
        dialTheme = theme;
    }

    /**
     * Like the setters below, this writes only the field for the current theme, and the value is
     * applied when initViews runs. Calls made after creation do not repaint anything.
     */
    public void setSelectedTextColor(int selectedTextColor) {
        if(dialTheme != null && dialTheme.equals("dark"))
            darkThemeTextSelColor = selectedTextColor;
        else
            lightThemeTextSelColor = selectedTextColor;
    }

    public void setTextColor(int textColor) {
        if(dialTheme != null && dialTheme.equals("dark"))
            darkThemeTextColor = textColor;
        else
            lightThemeTextColor = textColor;
    }

    public void setBackgroundColor(int backgroundColor) {
        if(dialTheme != null && dialTheme.equals("dark"))
            darkThemeBackground = backgroundColor;
        else
            lightThemeBackground = backgroundColor;
    }

    public void setTouchCircle(int touchCircleColor) {
        if(dialTheme != null && dialTheme.equals("dark"))
            darkTouchCircle = touchCircleColor;
        else
            lightTouchCircle = touchCircleColor;
    }

    public void setRadiusLine(int radiusLineColor) {
        if(dialTheme != null && dialTheme.equals("dark"))
            darkRadiusLine = radiusLineColor;
        else
            lightRadiusLine = radiusLineColor;
    }

    public void setDialInnerTextColor(int dialInnerTextColor) {
        if(dialTheme != null && dialTheme.equals("dark"))
            darkThemeInnerTimeColor = dialInnerTextColor;
        else
            lightThemeInnerTimeColor = dialInnerTextColor;
    }

    public void setDialOuterTextColor(int dialOuterTextColor) {
        if(dialTheme != null && dialTheme.equals("dark"))
            darkThemeOuterTimeColor = dialOuterTextColor;
        else
            lightThemeOuterTimeColor = dialOuterTextColor;
    }

    public void setHeaderBackgroundColor(int headerBackgroundColor) {
        if(dialTheme != null && dialTheme.equals("dark"))
            darkHeaderBackground = headerBackgroundColor;
        else
            lightHeaderBackground = headerBackgroundColor;
    }

    public void setDialBackgroundColor(int dialBackgroundColor) {
        if(dialTheme != null && dialTheme.equals("dark"))
            darkDialBackground = dialBackgroundColor;
        else
            lightDialBackground = dialBackgroundColor;
    }

    public void setAMPMTextColor(int amPmTextColor) {
        if(dialTheme != null && dialTheme.equals("dark"))
            darkThemeAMPMTextColor = amPmTextColor;
        else
            lightThemeAMPMTextColor = amPmTextColor;
    }

    public void setSelectedAMPMTextColor(int amPmSelectedTextColor) {
        if(dialTheme != null && dialTheme.equals("dark"))
            darkThemeAMPMActiveColor = amPmSelectedTextColor;
        else
            lightThemeAMPMActiveColor = amPmSelectedTextColor;
    }

    public void setSelectedAMPMCircleColor(int amPmIndicatorActiveColor) {
        if(dialTheme != null && dialTheme.equals("dark"))
            darkampmActiveCircleColor = amPmIndicatorActiveColor;
        else
            lightampmActiveCircleColor = amPmIndicatorActiveColor;
    }

    public void setAMPMCircleColor(int amPmIndicatorDefaultColor) {
        if(dialTheme != null && dialTheme.equals("dark"))
            darkampmDefaultCircleColor = amPmIndicatorDefaultColor;
        else
            lightampmDefaultCircleColor = amPmIndicatorDefaultColor;
    }

    /**
     * The drawable is handed to the Done button as its background in initViews.
     */
    public void setDoneButton(Drawable doneButtonDrawable) {
        if(dialTheme != null && dialTheme.equals("dark"))
            darkThemeDoneButton = doneButtonDrawable;
        else
            lightThemeDoneButton = doneButtonDrawable;
    }

    public void setDoneTextColor(int textColor) {
        if(dialTheme != null && dialTheme.equals("dark"))
            darkThemeDoneText = textColor;
        else
            lightThemeDoneText = textColor;
    }

    /**
     * Unlike the public setTime, this also updates the format and hours flags and forwards
     * everything to the dial once it exists. onCreate calls it with the stored fields, so the
     * fields are rewritten with their own values and the dial receives them.
     */
    private void setTime(int hour, int minute, boolean is24HourFormat, boolean isShowingHours) {
        mHour = hour;
        mMinute = minute;
        mIs24HourFormat = is24HourFormat;
        mIsShowingHours = isShowingHours;
        if (mPickerDial != null) {
            mPickerDial.setTimeVars(hour, minute, is24HourFormat, isShowingHours);
        }
    }

    /**
     * Method used to return the time value selected by the user.
     * @return time returns hour:minute format formatted String of time value
     */
    public String getTime() {
        // Before onCreate there is no dial, so null is returned. In 12-hour mode a space and the
        // indicator's text are appended, so the dial's string gains " AM" or " PM" according to
        // the last side chosen.
        if (mPickerDial != null) {
            String time = mPickerDial.getTime();
            if (!mIs24HourFormat)
                time = time + " " + mAmPmIndicator.getText().toString();
            return time;
        } else {
            return null;
        }
    }

    /**
     * Method used to return the AM or PM selected by the user.
     *
     * @return AM/PM
     */
    public String getPeriod() {
        // Before creation this returns "AM" regardless of setPeriod. Afterwards it returns the
        // indicator's text; in 24-hour mode that is the stored period string, even though the
        // indicator is hidden.
        if (mAmPmIndicator != null)
            return mAmPmIndicator.getText().toString();
        return "AM";
    }

    /**
     * Method used to check whether hours are being displayed currently.
     *
     * @return False if minutes are being displayed, else true.
     */
    public boolean isPlottingHours() {
        // Reports hours before creation, when no dial exists yet.
        if (mPickerDial != null)
            return mPickerDial.getIsPlottingHours();
        return true;
    }

    /**
     * Method to apply the radius line color of the time picker
     *
     * @param lineColor integer contains the Hex value of the color to be applied
     */
    public void setRadiusLineColor(int lineColor) {
        // Writes the same fields as setRadiusLine, so whichever of the two is called last wins.
        if(dialTheme != null && dialTheme.equals("dark"))
            darkRadiusLine = lineColor;
        else
            lightRadiusLine = lineColor;
    }

    /**
     * Method to apply Touch circle color of the time picker
     *
     * @param touchCircleColor integer contains the Hex value of the color to be applied
     */
    public void setTouchCircleColor(int touchCircleColor) {
        // Writes the same fields as setTouchCircle, so whichever of the two is called last wins.
        if(dialTheme != null && dialTheme.equals("dark"))
            darkTouchCircle = touchCircleColor;
        else
            lightTouchCircle = touchCircleColor;
    }

    /**
     * Method to set the color of the separator between the Views and Buttons in the time picker.
     *
     * @param doneSeperatorColor integer of the defined color value to be applied
     */
    public void setDoneSeperatorColor(int doneSeperatorColor) {
        // Applied to the separator view in initViews; later calls have no visible effect.
        if(dialTheme != null && dialTheme.equals("dark"))
            darkDoneSeperator = doneSeperatorColor;
        else
            lightDoneSeperator = doneSeperatorColor;
    }

    /**
     * Method to set the color of the TextView indicating the AM and PM indicator displayed in the time picker
     *
     * @param textColor the integer value of the defined color to be applied
     */
    public void setAMPMIndicatorTextColor(int textColor) {
        // Colours the central AM/PM text, separately from the side indicators' normal and active
        // text colours.
        if(dialTheme != null && dialTheme.equals("dark"))
            darkThemeAMPMIndicatorColor = textColor;
        else
            lightThemeAMPMIndicatorColor = textColor;
    }

    /**
     * The layout must be set before any findViewById call can succeed. Every dark-or-light choice
     * in this method, in the click listener and in the dial uses the same test on dialTheme, so
     * they always agree on the theme.
     */
    private void initViews() {

        setContentView(R.layout.timepicker_dial_main);
        timeLayout = findViewById(R.id.time);
        mHourEditView = findViewById(R.id.hourEdit);
        colonSeperator = findViewById(R.id.colon_separator);
        mMinuteEditView = findViewById(R.id.minuteEdit);
        timeDialLayout = findViewById(R.id.time_dial);
        mPickerDial = findViewById(R.id.dial_canvas);
        mPickerDial.setTheme(dialTheme);

        if(dialTheme != null && dialTheme.equals("dark"))
        {
            mPickerDial.setDialBackground(darkDialBackground);
            mPickerDial.setTextColor(darkThemeTextColor);
            mPickerDial.setSelectedTextColor(darkThemeTextSelColor);
            mPickerDial.setInnerTimeColor(darkThemeInnerTimeColor);
            mPickerDial.setOuterTimeColor(darkThemeOuterTimeColor);
            mPickerDial.setTouchCircle(darkTouchCircle);
            mPickerDial.setRadiusLine(darkRadiusLine);
        }
        else
        {
            mPickerDial.setDialBackground(lightDialBackground);
            mPickerDial.setTextColor(lightThemeTextColor);
            mPickerDial.setSelectedTextColor(lightThemeTextSelColor);
            mPickerDial.setInnerTimeColor(lightThemeInnerTimeColor);
            mPickerDial.setOuterTimeColor(lightThemeOuterTimeColor);
            mPickerDial.setTouchCircle(lightTouchCircle);
            mPickerDial.setRadiusLine(lightRadiusLine);
        }

        doneSeparator = findViewById(R.id.done_separator);
        mSetButton = findViewById(R.id.done_btn);
        mSetButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // getTime is evaluated separately for the listener and for the toast; nothing
                // changes the dial between the two calls, so both get the same string.
                if (mTimePickerListener != null) {
                    mTimePickerListener.timePicked(getTime());
                }
                if (mIsTimeToastEnabled) {
                    Toast.makeText(
                            getContext(),
                            getTime(),
                            Toast.LENGTH_SHORT).show();
                }
                // Dismissal comes last so the views are still in place while getTime reads them.
                dismiss();
            }
        });

        mAmPmIndicator = findViewById(R.id.amPmIndicator);
        mAmPmIndicator.setBackgroundCircle(false);

        // The initial text is the stored period. In 12-hour mode, the performClick below
        // overwrites it with "AM" or "PM".
        mAmPmIndicator.setText(mAmOrPm);

        if(dialTheme != null && dialTheme.equals("dark"))
            mAmPmIndicator.setTextColor(darkThemeAMPMIndicatorColor);
        else
            mAmPmIndicator.setTextColor(lightThemeAMPMIndicatorColor);

        mAmPmIndicatorLeft = findViewById(R.id.AmPmIndicatorLeft);
        mAmPmIndicatorRight = findViewById(R.id.AmPmIndicatorRight);

        // In 24-hour mode all three indicators are hidden and no click listener is attached, so
        // the stored period text is never normalised.
        if (mIs24HourFormat) {
            mAmPmIndicator.setClickable(false);
            mAmPmIndicator.setVisibility(View.GONE);

            mAmPmIndicatorLeft.setClickable(false);
            mAmPmIndicatorLeft.setVisibility(View.GONE);

            mAmPmIndicatorRight.setClickable(false);
            mAmPmIndicatorRight.setVisibility(View.GONE);
        } else {
            // One listener instance serves both sides and tells them apart by view id.
            AmPmIndicatorSideOnClickListener amPmOnClickListener = new AmPmIndicatorSideOnClickListener();
            mAmPmIndicatorLeft.setOnClickListener(amPmOnClickListener);
            mAmPmIndicatorRight.setOnClickListener(amPmOnClickListener);

            // performClick runs the listener immediately, setting the text and highlight colours
            // as if the user had tapped. Example: setPeriod("pm") fails both case-sensitive
            // checks, falls to the last branch, and the dialog opens on AM.
            if (mAmOrPm.equals("AM"))
                mAmPmIndicatorLeft.performClick();
            else if (mAmOrPm.equals("PM"))
                mAmPmIndicatorRight.performClick();
            else
                mAmPmIndicatorLeft.performClick();
        }

        // The watcher is attached only when vibration was enabled before creation. A single shared
        // instance watches both fields, so its last text and timestamp are shared between hour and
        // minute edits.
        if (mIsVibrationEnabled) {
            TimeViewTextWatcher textWatcher = new TimeViewTextWatcher();
            mHourEditView.addTextChangedListener(textWatcher);
            mMinuteEditView.addTextChangedListener(textWatcher);
        }

        // The window background below is painted with the picker background colour, so the area
        // around the layout matches the chosen theme.
        Window window = getWindow();

        if(dialTheme != null && dialTheme.equals("dark"))
        {
            timeLayout.setBackgroundColor(darkHeaderBackground);

            mHourEditView.setTextColor(darkThemeTextColor);

            mMinuteEditView.setTextColor(darkThemeTextColor);

            colonSeperator.setTextColor(darkThemeTextColor);

            timeDialLayout.setBackgroundColor(darkThemeBackground);

            doneSeparator.setBackgroundColor(darkDoneSeperator);

            mSetButton.setBackgroundDrawable(darkThemeDoneButton);

            mSetButton.setTextColor(darkThemeDoneText);

            window.setBackgroundDrawable(new ColorDrawable(darkThemeBackground));
        }

        else
        {
            timeLayout.setBackgroundColor(lightHeaderBackground);

            mHourEditView.setTextColor(lightThemeTextColor);

            mMinuteEditView.setTextColor(lightThemeTextColor);

            colonSeperator.setTextColor(lightThemeTextColor);

            timeDialLayout.setBackgroundColor(lightThemeBackground);

            mSetButton.setBackgroundDrawable(lightThemeDoneButton);

            doneSeparator.setBackgroundColor(lightDoneSeperator);

            mSetButton.setTextColor(lightThemeDoneText);

            window.setBackgroundDrawable(new ColorDrawable(lightThemeBackground));
        }

    }

    /**
     * Makes the tapped side the active period: it sets the central text and swaps the active and
     * default circle and text colours between the two sides. Views with any other id are ignored.
     */
    private class AmPmIndicatorSideOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.AmPmIndicatorLeft) {
                mAmPmIndicator.setText("AM");

                if(dialTheme != null && dialTheme.equals("dark"))
                {
                    mAmPmIndicatorLeft.setCircleColor(darkampmActiveCircleColor);
                    mAmPmIndicatorRight.setCircleColor(darkampmDefaultCircleColor);

                    mAmPmIndicatorLeft.setTextColor(darkThemeAMPMActiveColor);
                    mAmPmIndicatorRight.setTextColor(darkThemeAMPMTextColor);
                }
                else
                {
                    mAmPmIndicatorLeft.setCircleColor(lightampmActiveCircleColor);
                    mAmPmIndicatorRight.setCircleColor(lightampmDefaultCircleColor);

                    mAmPmIndicatorLeft.setTextColor(lightThemeAMPMActiveColor);
                    mAmPmIndicatorRight.setTextColor(lightThemeAMPMTextColor);
                }
            } else if (v.getId() == R.id.AmPmIndicatorRight) {
                mAmPmIndicator.setText("PM");

                if(dialTheme != null && dialTheme.equals("dark"))
                {
                    mAmPmIndicatorRight.setCircleColor(darkampmActiveCircleColor);
                    mAmPmIndicatorLeft.setCircleColor(darkampmDefaultCircleColor);

                    mAmPmIndicatorRight.setTextColor(darkThemeAMPMActiveColor);
                    mAmPmIndicatorLeft.setTextColor(darkThemeAMPMTextColor);
                }

                else
                {
                    mAmPmIndicatorRight.setCircleColor(lightampmActiveCircleColor);
                    mAmPmIndicatorLeft.setCircleColor(lightampmDefaultCircleColor);

                    mAmPmIndicatorRight.setTextColor(lightThemeAMPMActiveColor);
                    mAmPmIndicatorLeft.setTextColor(lightThemeAMPMTextColor);
                }
            }
        }
    }

    /**
     * Vibrates when the text in the hour or minute field changes, limited by how much time has
     * passed since the previous change.
     */
    private class TimeViewTextWatcher implements TextWatcher {

        /**
         * The four timings are parsed from string resources when the watcher is built. A
         * non-numeric value makes Integer.parseInt throw, and onCreate fails. Intervals are
         * compared against differences of currentTimeMillis, and durations are passed to Vibrator,
         * both in milliseconds.
         */
        private final int mVIBRATE_DURATION_LONG = Integer.parseInt(getContext().getApplicationContext().getResources().getString(R.string.vibrate_duration_long));
        private final int mVIBRATE_DURATION_SHORT = Integer.parseInt(getContext().getApplicationContext().getResources().getString(R.string.vibrate_duration_short));
        private final int mMAX_VIBRATE_INTERVAL = Integer.parseInt(getContext().getApplicationContext().getResources().getString(R.string.vibrate_max_interval));
        private final int mINACTIVE_INTERVAL_LONG = Integer.parseInt(getContext().getApplicationContext().getResources().getString(R.string.long_inactive_period));

        Vibrator mVibrator;

        /**
         * Starts empty, so the first non-empty text set into either field counts as a change.
         */
        String mOldText = new String();

        /**
         * Taken at construction, so the first change is timed from dialog creation.
         */
        long mOldTime = System.currentTimeMillis();

        boolean mCanVibrate = false;

        int mVibrateDuration = mVIBRATE_DURATION_LONG;

        long mInterval = 0;

        public TimeViewTextWatcher() {
            // The service lookup can give null; afterTextChanged then only keeps track of the text
            // and never vibrates.
            mVibrator = (Vibrator) getContext().getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Text identical to the previous value is not a change: it neither vibrates nor
            // restarts the timer.
            if (mVibrator != null && !mOldText.equals(editable.toString())) {
                // Example with illustrative settings, max interval 50 and long inactive 1000: a
                // change 30 ms after the last one is silent, one 400 ms after vibrates for the
                // short duration, and one 2000 ms after vibrates for the long duration.
                mInterval = System.currentTimeMillis() - mOldTime;
                if (mInterval > mMAX_VIBRATE_INTERVAL)
                    mCanVibrate = true;
                else
                    mCanVibrate = false;

                if (mInterval >= mINACTIVE_INTERVAL_LONG)
                    mVibrateDuration = mVIBRATE_DURATION_LONG;
                else
                    mVibrateDuration = mVIBRATE_DURATION_SHORT;

                if (mCanVibrate)
                    mVibrator.vibrate(mVibrateDuration);
                // The timer restarts on every real change, whether or not it vibrated, so a run of
                // quick edits keeps the whole run silent.
                mOldTime = System.currentTimeMillis();
            }
            // Updated even when there is no vibrator or the text is unchanged, so the next
            // comparison always uses the latest text from either field.
            mOldText = editable.toString();
        }
    }
}
