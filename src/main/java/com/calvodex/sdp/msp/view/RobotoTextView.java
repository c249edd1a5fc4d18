/*
 * Provides a TextView with a Roboto typeface from fonts/Roboto-<fontType>.ttf, where fontType
 * comes from XML and defaults to Medium. The typeface is fetched through
 * SDPUtil.INSTANCE.getTypeFace except in the layout editor preview.
 */
package com.calvodex.sdp.msp.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.calvodex.sdp.msp.R;
import com.calvodex.sdp.msp.util.SDPUtil;

public class RobotoTextView extends TextView {

	public RobotoTextView(Context context, AttributeSet attrs) {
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
	
	/**
	 * Sets the given text as the view's content.
	 */
	public void setNotes(String notes){
		this.setText(notes);
	}
	
	

}
