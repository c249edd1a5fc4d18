/*
 * Binds a list of year strings to rows inflated from R.layout.year_layout, each showing one
 * TextView. The row whose text equals the string given to setName gets the selection drawable as
 * background and the selected text color, and every other row gets no background and the plain
 * text color. Colors, drawable and selected name are plain fields read on each getView call, so a
 * change shows only when rows are bound again.
 */
package com.zoho.utils.datepicker.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.calvodex.sdp.msp.R;

import java.util.ArrayList;

public class YearViewAdapter extends ArrayAdapter<String> {
    private ArrayList<String> years;
    String selectedYear;

    Drawable yearSelection;
    int selectedTextColor;
    int textColor;
    String pickerTheme;

    public YearViewAdapter(Context context, int textViewResourceId, ArrayList<String> objects, String pickerTheme) {
        super(context, textViewResourceId, objects);
        // getView reads each row's text from this list by position.
        this.years = objects;
        this.pickerTheme = pickerTheme;
    }



    public void setSelectedYearTextColor(int selectedYearTextColor) {
        this.selectedTextColor = selectedYearTextColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setSelection(Drawable what) {
        this.yearSelection = what;
    }

    public void setName(String what) {
        this.selectedYear = what;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View viewElement = convertView;
        final ViewHolder lisItemHolder;
        String year = years.get(position);
        // New rows are inflated and their TextView is cached in a ViewHolder tag; recycled rows
        // reuse the cached one without another findViewById.
        if (viewElement == null) {
            lisItemHolder = new ViewHolder();
            View listItemView = LayoutInflater.from(getContext()).inflate(R.layout.year_layout, parent, false);
            iniListItems(listItemView, lisItemHolder);
            viewElement = listItemView;
            listItemView.setTag(lisItemHolder);
        } else
            lisItemHolder = (ViewHolder) viewElement.getTag();

        try {
            lisItemHolder.yearname.setText(year);
            // Both branches set background and color, because a recycled row may still carry the
            // highlight from an earlier year.
            if (selectedYear.equals(year)) {
                lisItemHolder.yearname.setBackgroundDrawable(yearSelection);
                lisItemHolder.yearname.setTextColor(selectedTextColor);
            } else {
                lisItemHolder.yearname.setBackgroundDrawable(null);
                lisItemHolder.yearname.setTextColor(textColor);
            }

        } catch (Exception e) {
            // If selectedYear is still null, equals throws; the exception is logged and the row
            // keeps its new text but no new styling.
            Log.d("Error--->", e.getMessage());
        }

        return viewElement;
    }

    private void iniListItems(View itemView, ViewHolder holder) {
        holder.yearname = itemView.findViewById(R.id.yearvalue);
    }

    public static class ViewHolder {
        TextView yearname;

    }
}
