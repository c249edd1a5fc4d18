/*
 * Provides an auto-complete field with a Roboto typeface chosen by the fontType XML attribute. The
 * asset path is fonts/Roboto-<fontType>.ttf, defaulting to Medium, so fontType Light gives
 * fonts/Roboto-Light.ttf. The typeface comes from SDPUtil.INSTANCE.getTypeFace and is skipped in
 * the layout editor preview. hideKeyboard closes the soft keyboard for this view's window.
 */
package com.calvodex.sdp.msp.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

import com.calvodex.sdp.msp.R;
import com.calvodex.sdp.msp.util.SDPUtil;

public class RobotoAutoCompleteTextView extends AppCompatAutoCompleteTextView {

	public RobotoAutoCompleteTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray param = context.obtainStyledAttributes(attrs, R.styleable.Roboto);
        String fontType = param.getString(R.styleable.Roboto_fontType);
        if(fontType == null)
            fontType = "Medium";
        String fontName = "fonts/Roboto-" + fontType + ".ttf";
        param.recycle();
        setFont(context, fontName);
	}

    protected void setFont(Context context, String fontName) {
        if (!isInEditMode()) {
            Typeface tf = SDPUtil.INSTANCE.getTypeFace(fontName);
            setTypeface(tf);
        }
    }

    public void hideKeyboard()
    {
        InputMethodManager imm=(InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindowToken(), 0);
    }
}
