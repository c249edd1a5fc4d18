/*
 * Provides an edit field with a Roboto typeface picked by the fontType XML attribute, loaded from
 * fonts/Roboto-<fontType>.ttf with Medium as the default, for example fonts/Roboto-Bold.ttf for
 * Bold. Loading is skipped in the layout editor preview. Two helpers hide and show the soft
 * keyboard through InputMethodManager.
 */
package com.calvodex.sdp.msp.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.AppCompatEditText;

import com.calvodex.sdp.msp.R;
import com.calvodex.sdp.msp.util.SDPUtil;

public class RobotoEditText extends AppCompatEditText {

	public RobotoEditText(Context context, AttributeSet attrs) {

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

    public void showKeyboard()
    {
        InputMethodManager imm=(InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard's current state, so calling this while the keyboard
        // is already showing hides it.
        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
    }
	
	
}
