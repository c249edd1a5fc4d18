package com.zoho.utils.datepicker.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.zoho.utils.datepicker.DatePickerDialog;

/**
 * TextView that uses the Roboto Regular font
 */
public class RobotoTextView extends TextView {
    /**
     * Inflated from XML and applies Roboto Regular from the assets path.
     */
    public RobotoTextView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        setFont(context, "fonts/Roboto-Regular.ttf");
    }

    /**
     * Sets font in the current view
     * @param context Context
     * @param font Path of the font file
     */
    protected void setFont(final Context context, String font) {
        // In the layout editor the font lookup is skipped and the default typeface kept.
        if (isInEditMode()) return;
        Typeface tf = DatePickerDialog.getInstance().getTypeFace(font, context);
        setTypeface(tf);
    }

    public void setNotes(String notes){
        this.setText(notes);
    }
}
