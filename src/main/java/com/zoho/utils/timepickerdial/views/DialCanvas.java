/*
 * Draws a round time-picker dial and keeps it in step with an hour field and a minute field found
 * in the surrounding layout, so a time can be picked by touch or typed in. The dial starts in hour
 * mode. Touching the dial turns the touch point into an angle, then a sector, then a marker value.
 * That value is written into the matching field, and the view redraws. Lifting the finger in hour
 * mode switches the dial to minutes. Tapping or editing a field moves the needle back to match the
 * text. The view's hour/minute flag and `CircularPlotter.isPlottingHour` are always set together.
 * The theme, the colours and `setTimeVars` must be set before the first size change, because
 * `init` reads them only then.
 */
package com.zoho.utils.timepickerdial.views;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvodex.sdp.msp.R;
import com.zoho.utils.timepickerdial.helper.CircularPlotter;

public class DialCanvas extends View {
    /**
     * Always `this` once `initTimeViews` has run; listeners use it to attach the dial's own touch
     * listener and to start the fade animation.
     */
    DialCanvas mSelfInstance;
    /**
     * Last sector computed by `determineSector`, kept within 0–11 in hour mode and 0–59 in minute
     * mode.
     */
    int mSectorNumber;
    Point mPlotPoint;
    Point mTouchPoint;
    /**
     * Display density, used to turn dp offsets into pixels for label placement and for the
     * inner/outer ring margin.
     */
    float mSCALE;
    EditText mHourEditText, mMinuteEditText;
    Button mSetButton;
    LinearLayout mTimePanel;
    Paint mDialCirclePaint, mInnerTimeMarkerPaint, mOuterTimeMarkerPaint, mTouchCirclePaint, mTouchInnerCirclePaint, mRadiusLinePaint;
    InputMethodManager mInputMethodMgr;
    /**
     * mPointTime is the marker value under the finger, mPointAngle is its angle on the dial, and
     * mTransientMinute holds the minute shown when the dial flips from hours to minutes.
     */
    int mTimeHour, mTimeMinute, mTransientMinute, mPointTime, mPointAngle, mTouchCircleRadius;
    boolean mIsPlottingHours;
    /**
     * True when the last touch fell on the outer ring, so the hour needle is plotted at the outer
     * radius; `init` resets it to false.
     */
    boolean mHasCrossedInnerCircle = true;
    /**
     * Set only for the one touch event that ends hour mode, so that event places the needle at the
     * stored minute instead of at the finger.
     */
    boolean mChangeToMinuteDial = false;
    int mDialCanvasWidth, mDialCanvasHeight;
    int mDialRadius, mInnerRadius, mOuterRadius;
    Point mDialCentre, mInnerCircleEnd;
    /**
     * mIsTouchingScreen is true only while an ACTION_MOVE is being handled, or after a typed value
     * is applied; it decides whether the hour-mode touch circle gets a centre dot.
     */
    boolean mIs24HourFormat = true, mIsTouchingScreen = false;
    /**
     * Recomputed on every draw by `plotTouchCircle`; it is not read anywhere else.
     */
    boolean mInnerCircleNeeded = false;
    Animation mFadeIn;
    Resources mResources;
    /**
     * Labels for the inner hour ring, the outer 24-hour ring and the minute ring, twelve each, in
     * the order `CircularPlotter.plot` lays them out.
     */
    String[] mMorningHours, mEveningHours, mMinuteMarkers;
    /**
     * Any value other than "dark", including null, selects the light colour set everywhere in this
     * class.
     */
    String dialTheme = null;
    /**
     * Colour values stay 0 until the matching setter is called, and each setter fills only the
     * dark or the light field, depending on `dialTheme` at the time of the call.
     */
    int darkDialBackground,darkTouchCircle,darkRadiusLine,darkThemeTextColor,darkThemeInnerColor,darkThemeOuterColor,darkThemeTextSelColor,lightDialBackground,lightTouchCircle,lightRadiusLine,lightThemeTextColor,lightThemeInnerColor,lightThemeOuterColor,lightThemeTextSelColor;

    /**
     * Every constructor fills the same label arrays and starts in hour mode;
     * `setWillNotDraw(false)` makes sure `onDraw` is called for this View.
     */
    public DialCanvas(Context context) {
        super(context);
        mMorningHours = new String[]{" 1", " 2", " 3", " 4", " 5", " 6", " 7", " 8", " 9", "10", "11", "12"};
        mEveningHours = new String[]{"13", "14", "15", "16", "17", "18", "19", "20", "21", "22", "23", "00"};
        mMinuteMarkers = new String[]{"05", "10", "15", "20", "25", "30", "35", "40", "45", "50", "55", "00"};
        mIsPlottingHours = true;
        setWillNotDraw(false);
        setClickable(true);
    }

    public DialCanvas(Context context, AttributeSet attrs) {
        super(context, attrs);
        mMorningHours = new String[]{" 1", " 2", " 3", " 4", " 5", " 6", " 7", " 8", " 9", "10", "11", "12"};
        mEveningHours = new String[]{"13", "14", "15", "16", "17", "18", "19", "20", "21", "22", "23", "00"};
        mMinuteMarkers = new String[]{"05", "10", "15", "20", "25", "30", "35", "40", "45", "50", "55", "00"};
        mIsPlottingHours = true;
        setWillNotDraw(false);
        setClickable(true);
    }

    public DialCanvas(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mMorningHours = new String[]{" 1", " 2", " 3", " 4", " 5", " 6", " 7", " 8", " 9", "10", "11", "12"};
        mEveningHours = new String[]{"13", "14", "15", "16", "17", "18", "19", "20", "21", "22", "23", "00"};
        mMinuteMarkers = new String[]{"05", "10", "15", "20", "25", "30", "35", "40", "45", "50", "55", "00"};
        mIsPlottingHours = true;
        setWillNotDraw(false);
        setClickable(true);
    }
    /**
     * Same as the three-argument constructor, but also sets the theme, so the colour setters
     * called afterwards fill the matching colour set.
     */
    public DialCanvas(Context context, AttributeSet attrs, int defStyle,String theme) {
        super(context, attrs, defStyle);
        mMorningHours = new String[]{" 1", " 2", " 3", " 4", " 5", " 6", " 7", " 8", " 9", "10", "11", "12"};
        mEveningHours = new String[]{"13", "14", "15", "16", "17", "18", "19", "20", "21", "22", "23", "00"};
        mMinuteMarkers = new String[]{"05", "10", "15", "20", "25", "30", "35", "40", "45", "50", "55", "00"};
        mIsPlottingHours = true;
        setWillNotDraw(false);
        setClickable(true);
        dialTheme = theme;
    }

    /**
     * All geometry and the field wiring are built here rather than in a constructor, because they
     * need the measured size and an attached parent; they are rebuilt on every size change.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        initTimeViews();
        init();
    }

    /**
     * Expects the parent's parent to be a LinearLayout that holds views with ids hourEdit,
     * minuteEdit, time and done_btn; a different layout throws a ClassCastException or a
     * NullPointerException here.
     */
    private void initTimeViews() {
        if (mSelfInstance == null)
            mSelfInstance = this;
        LinearLayout parentView = ((LinearLayout) getParent().getParent());
        mHourEditText = parentView.findViewById(R.id.hourEdit);
        mMinuteEditText = parentView.findViewById(R.id.minuteEdit);
        mTimePanel = parentView.findViewById(R.id.time);
        mSetButton = parentView.findViewById(R.id.done_btn);

        // Each field gets its own touch and focus listener, while a single key listener is shared
        // by both fields and tells them apart by view id.
        mHourEditText.setOnTouchListener(new TimeViewOnTouchListener());
        mMinuteEditText.setOnTouchListener(new TimeViewOnTouchListener());

        // Fields start out not focusable, so a tap only switches dial mode; a long click turns
        // them into editable number fields.
        mHourEditText.setFocusable(false);
        mMinuteEditText.setFocusable(false);

        mHourEditText.setOnLongClickListener(new TimeViewOnLongClickListener());
        mMinuteEditText.setOnLongClickListener(new TimeViewOnLongClickListener());

        TimeViewKeyListener timeKeyListener = new TimeViewKeyListener();

        mHourEditText.setOnKeyListener(timeKeyListener);
        mMinuteEditText.setOnKeyListener(timeKeyListener);

        mHourEditText.setOnEditorActionListener(timeKeyListener);
        mMinuteEditText.setOnEditorActionListener(timeKeyListener);

        mHourEditText.setOnFocusChangeListener(new TimeViewFocusChangeListener());
        mMinuteEditText.setOnFocusChangeListener(new TimeViewFocusChangeListener());

        mHourEditText.setCursorVisible(false);
        mMinuteEditText.setCursorVisible(false);

        // Any touch on the dial makes both fields uneditable again; returning false lets the event
        // go on to `onTouchEvent`.
        mSelfInstance.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mHourEditText.setFocusable(false);
                mMinuteEditText.setFocusable(false);
                mHourEditText.setCursorVisible(false);
                mMinuteEditText.setCursorVisible(false);
                return false;
            }
        });

    }

    /**
     * Rebuilds the paints and geometry from the current size and colour fields, then places the
     * needle at the stored time through `setTime`.
     */
    private void init() {
        mResources = getResources();

        mDialCirclePaint = new Paint();
        mInnerTimeMarkerPaint = new Paint();
        mOuterTimeMarkerPaint = new Paint();
        mTouchCirclePaint = new Paint();
        mTouchInnerCirclePaint = new Paint();
        mRadiusLinePaint = new Paint();
        mDialCentre = new Point();
        mTouchPoint = new Point();
        mInnerCircleEnd = new Point();
        mPlotPoint = new Point();

        mSCALE = getContext().getResources().getDisplayMetrics().density;

        // The theme is checked separately for each paint; a colour that was never set stays 0,
        // which is a fully transparent colour.
        if(dialTheme != null && dialTheme.equals("dark")) {
            mDialCirclePaint.setColor(darkDialBackground);
        }else{
            mDialCirclePaint.setColor(lightDialBackground);
        }
        mDialCirclePaint.setAntiAlias(true);

        if(dialTheme != null && dialTheme.equals("dark")) {
            mInnerTimeMarkerPaint.setColor(darkThemeInnerColor);
        }else{
            mInnerTimeMarkerPaint.setColor(lightThemeInnerColor);
        }
        mInnerTimeMarkerPaint.setTextSize(mResources.getDimension(R.dimen.timemarker_inner_text_size));
        mInnerTimeMarkerPaint.setAntiAlias(true);

        mOuterTimeMarkerPaint.setTextSize(mResources.getDimension(R.dimen.timemarker_outer_text_size));

        if(dialTheme != null && dialTheme.equals("dark")) {
            mOuterTimeMarkerPaint.setColor(darkThemeOuterColor);
            mOuterTimeMarkerPaint.setShadowLayer(1f, 0f, 0f, Color.BLACK);
            mTouchCirclePaint.setColor(darkTouchCircle);
            mRadiusLinePaint.setColor(darkRadiusLine);
        }else {
            mOuterTimeMarkerPaint.setColor(lightThemeOuterColor);
            mTouchCirclePaint.setColor(lightTouchCircle);
            mRadiusLinePaint.setColor(lightRadiusLine);
        }
        mOuterTimeMarkerPaint.setAntiAlias(true);

        // Alpha 80 makes the touch circle translucent over its label; the inner dot paint copies
        // the colour but is opaque.
        mTouchCirclePaint.setAlpha(80);
        mTouchCirclePaint.setAntiAlias(true);

        mTouchInnerCirclePaint.set(mTouchCirclePaint);
        mTouchInnerCirclePaint.setAlpha(255);

        // The touch circle is sized from the outer label text size, so it grows with the label
        // dimension. For example, a text size of 40px gives a radius of 41.
        mTouchCircleRadius = (int) (mOuterTimeMarkerPaint.getTextSize() + 1);

        mRadiusLinePaint.setStyle(Paint.Style.STROKE);
        mRadiusLinePaint.setStrokeWidth(2);
        mRadiusLinePaint.setAntiAlias(true);

        mDialCanvasHeight = getHeight();
        mDialCanvasWidth = getWidth();

        // With a 800×900 view, the dial radius is 400 and the centre is (400,450). That gives an
        // outer ring radius of 300 and an inner ring radius of 200.
        mDialRadius = (Math.min(mDialCanvasWidth, mDialCanvasHeight)) / 2;
        mDialCentre.set((mDialCanvasWidth/2), (mDialCanvasHeight/2));


        mOuterRadius = mDialRadius - mDialRadius/4;
        mInnerRadius = mDialRadius - mDialRadius/2;
        mHasCrossedInnerCircle = false;

        mFadeIn = AnimationUtils.loadAnimation(getContext(), R.anim.fade_in);

        // This point on the inner circle at angle 0 is the reference arm used when the touch angle
        // is measured in `determineSector`.
        float point[] = CircularPlotter.getCircumPoint(mDialCentre.x, mDialCentre.y, mInnerRadius, 0);
        mInnerCircleEnd.set((int)point[0], (int)point[1]);

        mInputMethodMgr = (InputMethodManager) getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);

        // Here mTimeHour/mTimeMinute are whatever `setTimeVars` or earlier input left, or 0 if
        // neither ran.
        setTime(mTimeHour, mTimeMinute);
    }

    /**
     * Drawing order matters: the background circle goes first, then the labels, then the needle on
     * top. Hour mode draws both hour rings, and minute mode draws only the minute ring.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        drawDialCircle(canvas);
        if(mIsPlottingHours) {
            plotMorningMarkers(canvas);
            plotEveningMarkers(canvas);
        }else {
            plotMinuteMarkers(canvas);
        }

        drawNeedle(canvas);
    }

    /**
     * Handles every touch on the dial: it places the needle, writes the picked value into the
     * active field, and flips hours to minutes on lift.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mTouchPoint.set((int)event.getX(), (int)event.getY());
        // A down touch outside the dial radius is ignored. A move or lift is still handled there,
        // so a drag that started on the dial can leave it.
        if(getDistance(mDialCentre, mTouchPoint) > mDialRadius && event.getAction() != MotionEvent.ACTION_MOVE && event.getAction() != MotionEvent.ACTION_UP)
            return false;

        if(event.getAction() == MotionEvent.ACTION_MOVE) {
            mIsTouchingScreen = true;
        }else {
            mIsTouchingScreen = false;
        }

        // ACTION_UP on hour plotting (so we need to change to minute dial)
        if(mIsPlottingHours && event.getAction() == MotionEvent.ACTION_UP) {
            mIsPlottingHours = false;
            CircularPlotter.isPlottingHour = false;
            mChangeToMinuteDial = true;
            mTransientMinute = Integer.parseInt(mMinuteEditText.getText().toString());
            mSelfInstance.startAnimation(mFadeIn);
            if(dialTheme != null && dialTheme.equals("dark")) {
                mMinuteEditText.setTextColor(darkThemeTextSelColor);
                mHourEditText.setTextColor(darkThemeTextColor);
            }else {
                mMinuteEditText.setTextColor(lightThemeTextSelColor);
                mHourEditText.setTextColor(lightThemeTextColor);
            }

            mHourEditText.setFocusable(false);
            mMinuteEditText.setFocusable(false);

        }

        // update the needle position
        if(!mChangeToMinuteDial) {
            mTouchPoint.set((int)event.getX(), (int)event.getY());
            mPointTime = getTimeMarker();
            mPointAngle = getAngleForTime(mPointTime);
            float point[];
            // In hour mode the ring used follows where the finger is, which `getTimeMarker`
            // records in mHasCrossedInnerCircle.
            if(mIsPlottingHours) {    // if finger touch in the outer circle, then plot using outer radius
                if(mHasCrossedInnerCircle)
                    point = CircularPlotter.getCircumPoint(mDialCentre.x, mDialCentre.y, mOuterRadius, mPointAngle);
                else
                    point = CircularPlotter.getCircumPoint(mDialCentre.x, mDialCentre.y, mInnerRadius, mPointAngle);

            }
            else
                point = CircularPlotter.getCircumPoint(mDialCentre.x, mDialCentre.y, mOuterRadius, mPointAngle);

            mPlotPoint.set((int)point[0], (int)point[1]);

        } else {    // for changing from hour dial to minute dial
            mPointAngle = getAngleForTime(mTransientMinute);
            mPointTime = mTransientMinute;
            float point[] = CircularPlotter.getCircumPoint(mDialCentre.x, mDialCentre.y, mOuterRadius, mPointAngle);
            mPlotPoint.set((int)point[0], (int)point[1]);
        }

        // The assignment inside `format` also stores the picked value in mTimeHour or mTimeMinute.
        // The else branch ends the one-shot flip and clears the flag for the next event.
        if(mIsPlottingHours)
            mHourEditText.setText(String.format("%02d", mTimeHour = mPointTime));															// update the time text in the edit text
        else if(!mChangeToMinuteDial)
            mMinuteEditText.setText(String.format("%02d", mTimeMinute = mPointTime));														// update the time text in the edit text
        else {
            mMinuteEditText.setText(String.format("%02d", mTransientMinute));														// update the time text in the edit text
            mTimeMinute = mTransientMinute;
            mChangeToMinuteDial = false;
        }

        this.postInvalidate();

        return true;
    }
    /**
     * Only changes which colour set later setters and draws use; paints already built keep their
     * colours until `init` runs again.
     */
    public void setTheme(String theme){
         dialTheme = theme;
    }
    /**
     * The colour setters below all write to the dark or the light field chosen by the current
     * theme. `setTheme` has to be called first, or the colours land in the light set.
     */
    public void setDialBackground(int color){
        if(dialTheme!= null && dialTheme.equals("dark")) {
            darkDialBackground = color;
        }else{
            lightDialBackground = color;
        }
    }
    public void setTouchCircle(int color){
        if(dialTheme!= null && dialTheme.equals("dark")) {
            darkTouchCircle = color;
        }else{
            lightTouchCircle = color;
        }
    }
    public void setRadiusLine(int color){
        if(dialTheme!= null && dialTheme.equals("dark")) {
            darkRadiusLine = color;
        }else{
            lightRadiusLine = color;
        }
    }
    public void setTextColor(int color){
        if(dialTheme!= null && dialTheme.equals("dark")) {
            darkThemeTextColor = color;
        }else{
            lightThemeTextColor = color;
        }
    }
    public void setSelectedTextColor(int color){
        if(dialTheme!= null && dialTheme.equals("dark")) {
            darkThemeTextSelColor = color;
        }else{
            lightThemeTextSelColor = color;
        }
    }
    public void setInnerTimeColor(int color){
        if(dialTheme!= null && dialTheme.equals("dark")) {
            darkThemeInnerColor = color;
        }else{
            lightThemeInnerColor = color;
        }
    }
    public void setOuterTimeColor(int color){
        if(dialTheme!= null && dialTheme.equals("dark")) {
            darkThemeOuterColor = color;
        }else{
            lightThemeOuterColor = color;
        }
    }

    /**
     * Builds "HH:MM" from the field text, not from mTimeHour/mTimeMinute. It falls back to "12:00"
     * only while the fields are not yet wired, and it throws NumberFormatException if a field
     * holds non-digits.
     */
    public String getTime() {
        if(mHourEditText == null || mMinuteEditText == null || mHourEditText.getText() == null || mMinuteEditText.getText() == null)
            return "12:00";
        return String.format("%02d", Integer.parseInt(mHourEditText.getText().toString())) + ":" + String.format("%02d", Integer.parseInt(mMinuteEditText.getText().toString()));
    }

    public boolean getIsPlottingHours() {
        return mIsPlottingHours;
    }

    /**
     * Only stores the values; they take effect when `init` runs on the next size change, which
     * calls `setTime`.
     */
    public void setTimeVars(int hour, int minute, boolean is24Hours, boolean plotHours) {
        mTimeHour = hour;
        mTimeMinute = minute;
        mIs24HourFormat = is24Hours;
        mIsPlottingHours = plotHours;
        CircularPlotter.isPlottingHour = plotHours;
    }

    public boolean isPlottingHours() {
        return mIsPlottingHours;
    }

    /**
     * Places the needle for the given time and fills both fields. In 24-hour mode, hours 1–12 sit
     * on the inner ring, while 0 and 13–23 sit on the outer ring. For example, hour 15 gives
     * hourOfDay 15, which uses the outer ring at the angle for 15 % 12 = 3.
     */
    private void setTime(int hour, int minute) {
        float point[];
        if(mIsPlottingHours) {
            int hourOfDay = hour % 24;
            mPointAngle = getAngleForTime(hourOfDay);
            if(hourOfDay == 0 || hourOfDay > 12 || !mIs24HourFormat)
                point = CircularPlotter.getCircumPoint(mDialCentre.x, mDialCentre.y, mOuterRadius, mPointAngle);
            else
                point = CircularPlotter.getCircumPoint(mDialCentre.x, mDialCentre.y, mInnerRadius, mPointAngle);
        } else {
            mPointAngle = getAngleForTime(minute % 60);
            point = CircularPlotter.getCircumPoint(mDialCentre.x, mDialCentre.y, mOuterRadius, mPointAngle);
        }

        mPlotPoint.set((int)point[0], (int)point[1]);

        // Range checks run after the angle is computed, so they affect only the field text. For
        // example, hour 25 is shown as "00".
        if(hour < 0 || hour > 23)
            hour = 0;
        if(minute < 0 || minute > 59)
            minute = 0;

        mHourEditText.setText(String.format("%02d", hour));
        mMinuteEditText.setText(String.format("%02d", minute));

        // The field that matches the current mode gets the selected text colour, and the other
        // field gets the normal colour.
        if(mIsPlottingHours) {
            if(dialTheme != null && dialTheme.equals("dark")) {
                mHourEditText.setTextColor(darkThemeTextSelColor);
                mMinuteEditText.setTextColor(darkThemeTextColor);
            }else{
                mHourEditText.setTextColor(lightThemeTextSelColor);
                mMinuteEditText.setTextColor(lightThemeTextColor);
            }
        }else {
            if(dialTheme != null && dialTheme.equals("dark")) {
                mHourEditText.setTextColor(darkThemeTextColor);
                mMinuteEditText.setTextColor(darkThemeTextSelColor);
            }else{
                mHourEditText.setTextColor(lightThemeTextColor);
                mMinuteEditText.setTextColor(lightThemeTextSelColor);
            }
        }
        this.postInvalidate();
    }

    private void drawDialCircle(Canvas canvas) {
        int radius = mDialRadius;
        // The background disc is 10% smaller than the dial radius. For example, a radius of 400
        // gives a disc of 360, which leaves room for the outer labels.
        radius = radius - (radius / 10);
        canvas.drawCircle(mDialCentre.x, mDialCentre.y, radius, mDialCirclePaint);
    }

    private void plotMorningMarkers(Canvas canvas) {
        canvas.drawCircle(mDialCentre.x, mDialCentre.y, 2, mInnerTimeMarkerPaint);
        // Text is offset from the centre by dp amounts and rounded with +0.5, so each label's
        // baseline lands near its marker point. Inner labels shift 11dp left, while outer labels
        // shift 9dp.
        float startX = (mDialCentre.x - 11 * mSCALE) + 0.5f;
        float startY = (mDialCentre.y + 5 * mSCALE) + 0.5f;
        if(mIs24HourFormat) {
            // In 12-hour mode the 1–12 labels move out to the outer ring, and `plotEveningMarkers`
            // draws nothing.
            CircularPlotter.plot(canvas, startX, startY, mInnerRadius, mMorningHours, mInnerTimeMarkerPaint);
        }
        else {
            CircularPlotter.plot(canvas, startX, startY, mOuterRadius, mMorningHours, mInnerTimeMarkerPaint);
        }
    }

    private void plotEveningMarkers(Canvas canvas) {
        if(mIs24HourFormat) {
            canvas.drawCircle(mDialCentre.x, mDialCentre.y, 2, mOuterTimeMarkerPaint);
            float startX = (mDialCentre.x - 9 * mSCALE) + 0.5f;
            float startY = (mDialCentre.y + 5 * mSCALE) + 0.5f;
            CircularPlotter.plot(canvas, startX, startY, mOuterRadius, mEveningHours, mOuterTimeMarkerPaint);
        }
    }

    private void plotMinuteMarkers(Canvas canvas) {
        canvas.drawCircle(mDialCentre.x, mDialCentre.y, 2, mOuterTimeMarkerPaint);
        float startX = (mDialCentre.x - 9 * mSCALE) + 0.5f;
        float startY = (mDialCentre.y + 5 * mSCALE) + 0.5f;
        CircularPlotter.plot(canvas, startX, startY, mOuterRadius, mMinuteMarkers, mOuterTimeMarkerPaint);
    }

    private void drawNeedle(Canvas canvas) {
        plotRadiusLine(canvas);
        plotTouchCircle(canvas);
    }

    /**
     * The needle angle and ring come from the field text, not from the touch. This keeps the
     * needle in line with typed or clamped values.
     */
    private void plotRadiusLine(Canvas canvas) {
        int hour = Integer.parseInt(mHourEditText.getText().toString());
        int minute = Integer.parseInt(mMinuteEditText.getText().toString());

        float point[];

        int angle;
        if(mIsPlottingHours)
            angle = getAngleForTime(hour);
        else
            angle = getAngleForTime(minute);

        // Each branch pulls the end back by the touch circle radius, so the line stops at the
        // circle's edge. For example, an outer radius of 300 and a touch radius of 41 give a line
        // of length 259.
        if(!mIs24HourFormat) {
            int radius = mOuterRadius - mTouchCircleRadius;
            point = CircularPlotter.getCircumPoint(mDialCentre.x, mDialCentre.y, radius, angle);
        } else if(mIsPlottingHours) {
            if(hour == 0 || hour > 12) {
                int radius = mOuterRadius - mTouchCircleRadius;
                point = CircularPlotter.getCircumPoint(mDialCentre.x, mDialCentre.y, radius, angle);
            } else {
                int radius = mInnerRadius - mTouchCircleRadius;
                point = CircularPlotter.getCircumPoint(mDialCentre.x, mDialCentre.y, radius, angle);
            }
        } else {
            int radius = mOuterRadius - mTouchCircleRadius;
            point = CircularPlotter.getCircumPoint(mDialCentre.x, mDialCentre.y, radius, angle);
        }

        canvas.drawLine(mDialCentre.x, mDialCentre.y, point[0], point[1], mRadiusLinePaint);
    }

    /**
     * The touch circle is drawn at mPlotPoint. The centre dot is shown in minute mode when the
     * angle is not a multiple of 30, and in hour mode only while a move or typed value is being
     * applied.
     */
    private void plotTouchCircle(Canvas canvas) {
        canvas.drawCircle(mPlotPoint.x, mPlotPoint.y, mTouchCircleRadius, mTouchCirclePaint);
        if(!mIsPlottingHours) {
            if(mPointAngle % 30 == 0)
                mInnerCircleNeeded = false;
            else
                mInnerCircleNeeded = true;
        } else if (mIsTouchingScreen) {
            mInnerCircleNeeded = true;
        } else {
            mInnerCircleNeeded = false;
        }

        if(mInnerCircleNeeded)
            canvas.drawCircle(mPlotPoint.x, mPlotPoint.y, mTouchCircleRadius / 4, mTouchInnerCirclePaint);
    }


    /**
     * Plain Euclidean distance in pixels, used for the ring test and the triangle sides in
     * `getTimeAngle`.
     */
    private double getDistance(Point p1, Point p2) {
        return Math.sqrt(Math.pow((p1.x - p2.x), 2) + Math.pow((p1.y-p2.y), 2));
    }

    /**
     * Uses the law of cosines to find the angle at p1 between the arms to p2 and p3. The result is
     * always between 0 and 180 degrees, so a second step is needed to tell the two sides apart.
     */
    private int getTimeAngle(Point p1, Point p2, Point p3) {
        double a = getDistance(p1, p2);
        double b = getDistance(p1, p3);
        double c = getDistance(p2, p3);

        return (int)Math.toDegrees(Math.acos((Math.pow(a, 2) + Math.pow(b, 2) - Math.pow(c, 2))/(2*a*b)));
    }

    /**
     * Opens the 0–180 angle out to 0–360 by checking which side of the centre the touch is on. For
     * example, 90 degrees with the touch above the centre becomes 270.
     */
    private int getCompleteAngle(Point p1, Point p2, Point p3) {
        int angle = getTimeAngle(p1, p2, p3);
        return mTouchPoint.y < mDialCentre.y?360-angle:angle;
    }

    /**
     * Turns the current touch into a marker value. In 24-hour hour mode, a touch beyond the inner
     * radius plus a 5dp margin moves to the outer ring. There, 3 becomes 15 and 12 becomes 0,
     * matching the "00" label.
     */
    private int getTimeMarker() {
        int sector = determineSector();
        int hour = CircularPlotter.getSectorValue(sector);
        double distance = getDistance(mDialCentre, mTouchPoint);

        if(mIs24HourFormat) {
            if(distance > (mInnerRadius + (5*mSCALE + 0.5f))) {
                mHasCrossedInnerCircle = true;
                if(mIsPlottingHours)
                    hour = hour == 12?0:hour+12;
            } else {
                mHasCrossedInnerCircle = false;
            }
        } else {
            mHasCrossedInnerCircle = true;
        }

        return hour;
    }

    // Sector of the dial under the touch point
    private int determineSector() {
        int sectorWidth = mIsPlottingHours?30:6;
        double calcAngle = getCompleteAngle(mDialCentre, mInnerCircleEnd, mTouchPoint);
        int sector = ((int)(mIsPlottingHours?round(calcAngle, 30):round(calcAngle, 5))) / sectorWidth;
        if(mIsPlottingHours)
            mSectorNumber = sector % 12;
        else
            mSectorNumber = sector % 60;
        return mSectorNumber;
    }

    /**
     * Rounds to the nearest multiple, with half rounding up. For example, 47 with multiple 30 has
     * remainder 17, and 17 ≥ 15 gives 77 − 17 = 60. With multiple 5, 47 has remainder 2, and 2 ≥ 2
     * gives 52 − 2 = 50.
     */
    private double round(double number, int multiple) {
        int remainder = (int)number % multiple;
        number = remainder >= (multiple/2) ? number + multiple : number;
        return number - remainder;
    }

    /**
     * Reduces the value to the 12-position hour dial or the 60-position minute dial before asking
     * `CircularPlotter` for its angle, so 15 and 3 share one angle.
     */
    private int getAngleForTime(int time) {
        return CircularPlotter.getAngleForTime(mIsPlottingHours?time%12:time%60);
    }

    /**
     * Applies a typed value once the user confirms. It hides the keyboard, makes the fields
     * uneditable again, clamps and reformats the text, then moves the needle to the new value.
     */
    private class TimeViewKeyListener implements OnKeyListener, TextView.OnEditorActionListener {
        EditText editText;
        String text;
        int value;
        float[] plotPoint;
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if(event.getAction() == KeyEvent.ACTION_DOWN) {           // action down
                // Only the down half of Enter or Back is handled, so a key press is applied once.
                // Returning false lets the field's normal key handling still run.
                if(keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_BACK) {         // check for enter or back button pressed
                    mInputMethodMgr.hideSoftInputFromWindow(getWindowToken(), 0);
                    mHourEditText.setFocusable(false);
                    mMinuteEditText.setFocusable(false);
                    mHourEditText.clearFocus();
                    mMinuteEditText.clearFocus();
                    editText = (EditText) v;
                    text = editText.getText().toString();         // get the time entered
                    // An empty hour, or "00", becomes "12" in 12-hour mode and "00" in 24-hour
                    // mode; an empty minute becomes "00".
                    if((text == null || text.length() == 0 || text.equals("00")) && editText.getId() == R.id.hourEdit)
                        text = mIs24HourFormat?"00":"12";
                    else if(text == null || text.length() == 0)
                        text = "00";
                    value = Integer.parseInt(text);

                    if(editText.getId() == R.id.hourEdit) {
                        if(value > 23)
                            value = 0;
                        editText.setText(String.format("%02d", mTimeHour = value));
                    }
                    else {
                        if(value > 59)
                            value = 0;
                        editText.setText(String.format("%02d", mTimeMinute = value));
                    }

                    // Setting this makes the next draw show the centre dot of the touch circle.
                    mIsTouchingScreen = true;
                    mPointAngle = getAngleForTime(value);
                    // Ring choice follows the same rules as `setTime`, so a typed hour lands where
                    // a touched hour would.
                    if(mIs24HourFormat) {
                        if(mIsPlottingHours) {
                            if(value == 0 || value > 12)
                                plotPoint = CircularPlotter.getCircumPoint(mDialCentre.x, mDialCentre.y, mOuterRadius, getAngleForTime(value));
                            else
                                plotPoint = CircularPlotter.getCircumPoint(mDialCentre.x, mDialCentre.y, mInnerRadius, getAngleForTime(value));
                        } else {
                            plotPoint = CircularPlotter.getCircumPoint(mDialCentre.x, mDialCentre.y, mOuterRadius, getAngleForTime(value));
                        }
                    } else {
                        plotPoint = CircularPlotter.getCircumPoint(mDialCentre.x, mDialCentre.y, mOuterRadius, getAngleForTime(value));
                    }

                    mPlotPoint.set((int)plotPoint[0], (int)plotPoint[1]);

                    postInvalidate();
                }
            }
            return false;
        }

        /**
         * Handles Done, Next and Go from the soft keyboard, and Back. In 12-hour mode a typed hour
         * of 0 or above 12 becomes 12; in 24-hour mode above 23 becomes 0.
         */
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if(actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_ACTION_GO || event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                mInputMethodMgr.hideSoftInputFromWindow(getWindowToken(), 0);
                mHourEditText.setFocusable(false);
                mMinuteEditText.setFocusable(false);
                mHourEditText.clearFocus();
                mMinuteEditText.clearFocus();
                editText = (EditText) v;
                text = editText.getText().toString();         // get the time entered
                if(text == null || text.length() == 0)
                    text = mIs24HourFormat?"00":"12";
                value = Integer.parseInt(text);

                if(editText.getId() == R.id.hourEdit) {
                    if(mIs24HourFormat) {
                        if(value > 23)
                            value = 0;
                    } else {
                        if(value == 0 || value > 12)
                            value = 12;
                    }
                    editText.setText(String.format("%02d", mTimeHour = value));
                }
                else {
                    if(value > 59)
                        value = 0;
                    editText.setText(String.format("%02d", mTimeMinute = value));
                }
            }
            // This block runs even for other editor actions, so it reuses `value` as last stored
            // in this listener.
            mIsTouchingScreen = true;
            mPointAngle = getAngleForTime(value);
            if(mIs24HourFormat) {
                if(mIsPlottingHours) {
                    if(value == 0 || value > 12)
                        plotPoint = CircularPlotter.getCircumPoint(mDialCentre.x, mDialCentre.y, mOuterRadius, getAngleForTime(value));
                    else
                        plotPoint = CircularPlotter.getCircumPoint(mDialCentre.x, mDialCentre.y, mInnerRadius, getAngleForTime(value));
                } else {
                    plotPoint = CircularPlotter.getCircumPoint(mDialCentre.x, mDialCentre.y, mOuterRadius, getAngleForTime(value));
                }
            } else {
                plotPoint = CircularPlotter.getCircumPoint(mDialCentre.x, mDialCentre.y, mOuterRadius, getAngleForTime(value));
            }

            mPlotPoint.set((int)plotPoint[0], (int)plotPoint[1]);

            postInvalidate();
            return false;
        }
    }

    /**
     * A tap on the field of the inactive mode switches the dial to that mode and puts the needle
     * at the field's current value. A tap on the field already active changes nothing here.
     */
    private class TimeViewOnTouchListener implements OnTouchListener {
        String text;
        int time;
        float[] plotPoint;
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if(v.getId() == R.id.hourEdit) {
                // return if we are still scrolling bcoz it mat be a long touch doing nothing or tyring to set currsor pos
                if(event.getAction() == MotionEvent.ACTION_MOVE)
                    return false;
                // The colours swap so the hour field shows as selected, and the minute field is
                // locked again before the needle moves to the typed hour.
                if(!mIsPlottingHours) {
                    mIsPlottingHours = true;
                    CircularPlotter.isPlottingHour = true;
                    if(dialTheme != null && dialTheme.equals("dark")) {
                        mHourEditText.setTextColor(darkThemeTextSelColor);
                        mMinuteEditText.setTextColor(darkThemeTextColor);
                    }else {
                        mHourEditText.setTextColor(lightThemeTextSelColor);
                        mMinuteEditText.setTextColor(lightThemeTextColor);
                    }

                    mMinuteEditText.setFocusable(false);
                    mMinuteEditText.setCursorVisible(false);

                    text = mHourEditText.getText().toString();
                    if(text == null || text.length() == 0)
                        text = "00";
                    time = Integer.parseInt(text);
                    if(time > 24)
                        time = 0;
                    mPointAngle = getAngleForTime(time);
                    if(mIs24HourFormat) {
                        if(time == 0 || time > 12)
                            plotPoint = CircularPlotter.getCircumPoint(mDialCentre.x, mDialCentre.y, mOuterRadius, mPointAngle);
                        else
                            plotPoint = CircularPlotter.getCircumPoint(mDialCentre.x, mDialCentre.y, mInnerRadius, mPointAngle);
                    } else {
                        plotPoint = CircularPlotter.getCircumPoint(mDialCentre.x, mDialCentre.y, mOuterRadius, mPointAngle);
                    }
                    mPlotPoint.set((int)plotPoint[0], (int)plotPoint[1]);

                    // The fade marks the change of dial, and any open keyboard is hidden when it
                    // was shown implicitly.
                    mSelfInstance.startAnimation(mFadeIn);
                    mInputMethodMgr.hideSoftInputFromWindow(getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY | InputMethodManager.HIDE_NOT_ALWAYS);
                    postInvalidate();
                }
            } else if(v.getId() == R.id.minuteEdit) {
                // return if we are still scrolling bcoz it mat be a long touch doing nothing or tyring to set currsor pos
                if(event.getAction() == MotionEvent.ACTION_MOVE)
                    return false;
                // This mirrors the hour branch: the minute value goes on the outer ring, and
                // anything above 59 is shown at 0.
                if(mIsPlottingHours) {
                    mIsPlottingHours = false;
                    CircularPlotter.isPlottingHour = false;
                    if(dialTheme != null && dialTheme.equals("dark")) {
                        mMinuteEditText.setTextColor(darkThemeTextSelColor);
                        mHourEditText.setTextColor(darkThemeTextColor);
                    }else{
                        mMinuteEditText.setTextColor(lightThemeTextSelColor);
                        mHourEditText.setTextColor(lightThemeTextColor);
                    }

                    mHourEditText.setFocusable(false);
                    mHourEditText.setCursorVisible(false);

                    text = mMinuteEditText.getText().toString();
                    if(text == null || text.length() == 0)
                        text = "00";
                    time = Integer.parseInt(text);
                    if(time > 59)
                        time = 0;
                    mPointAngle = getAngleForTime(time);
                    plotPoint = CircularPlotter.getCircumPoint(mDialCentre.x, mDialCentre.y, mOuterRadius, mPointAngle);
                    mPlotPoint.set((int)plotPoint[0], (int)plotPoint[1]);

                    mSelfInstance.startAnimation(mFadeIn);
                    mInputMethodMgr.hideSoftInputFromWindow(getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY | InputMethodManager.HIDE_NOT_ALWAYS);
                    postInvalidate();
                }
            }
            // Returning false keeps the field's own touch handling, so a long press can still
            // reach `TimeViewOnLongClickListener`.
            return false;
        }
    }

    /**
     * A long press makes the pressed field focusable in touch mode with a numeric keyboard and a
     * visible cursor. Returning false lets the field's normal long-press handling still run.
     */
    private class TimeViewOnLongClickListener implements OnLongClickListener {

        @Override
        public boolean onLongClick(View v) {
            if(v.getId() == R.id.hourEdit) {
                mHourEditText.setFocusableInTouchMode(true);
                mHourEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
                mHourEditText.setCursorVisible(true);

            } else if(v.getId() == R.id.minuteEdit) {
                mMinuteEditText.setFocusableInTouchMode(true);
                mMinuteEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
                mMinuteEditText.setCursorVisible(true);
            }
            return false;
        }

    }

    /**
     * When a field loses focus, this clamps its text, pads it to two digits and stores it. Empty
     * text counts as 0. Out-of-range hours become 0 in both the 12-hour and 24-hour modes, and
     * minutes outside 0–59 become 0.
     */
    private class TimeViewFocusChangeListener implements View.OnFocusChangeListener {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if(!hasFocus) {
                if(v.getId() == R.id.hourEdit) {
                    int hour ;
                    EditText et = (EditText)v;
                    String text = et.getText().toString();
                    if(text == null || text.length() == 0)
                        text = "0";
                    hour = Integer.parseInt(text);
                    if(mIs24HourFormat) {
                        if(hour < 0 || hour > 23)
                            hour = 0;
                    } else {
                        if(hour < 0 || hour > 12)
                            hour = 0;
                    }

                    // The field is made unfocusable again so the next tap switches modes instead
                    // of opening the keyboard; the assignment inside `format` also updates the
                    // stored time.
                    et.setFocusable(false);
                    et.setText(String.format("%02d", mTimeHour = hour));
                }
                else if(v.getId() == R.id.minuteEdit) {
                    int minute;
                    EditText et = (EditText)v;
                    String text = et.getText().toString();
                    if(text == null || text.length() == 0)
                        text = "0";
                    minute = Integer.parseInt(text);
                    if(minute < 0 || minute > 59)
                        minute = 0;

                    et.setFocusable(false);
                    et.setText(String.format("%02d", mTimeMinute = minute));
                }
            }
        }

    }

}
