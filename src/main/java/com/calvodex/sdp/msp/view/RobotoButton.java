/*
 * Reads the fontType attribute as the button inflates and sets the matching Roboto typeface from
 * the app's assets through SDPUtil.
 */
package com.calvodex.sdp.msp.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import com.calvodex.sdp.msp.R;
import com.calvodex.sdp.msp.util.SDPUtil;

/**
 * A button in the Roboto weight named by the Roboto styleable (Medium when absent), like
 * RobotoTextView.
 */
public class RobotoButton extends AppCompatButton {

	public RobotoButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray param = context.obtainStyledAttributes(attrs, R.styleable.Roboto);
		String fontType = param.getString(R.styleable.Roboto_fontType);
		if (fontType == null)
			fontType = "Medium";
		param.recycle();
		// The layout editor's preview skips the asset load and keeps the default font.
		if (!isInEditMode()) {
			// A fontType of Bold, for example, loads fonts/Roboto-Bold.ttf.
			Typeface tf = SDPUtil.INSTANCE.getTypeFace("fonts/Roboto-" + fontType + ".ttf");
			setTypeface(tf);
		}
	}
}
